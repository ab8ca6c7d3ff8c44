/*
 * Runs subtitle decoding through a fixed pool of ten input buffers and two output buffers. A
 * caller takes an empty input buffer with e(), fills it and hands it back with f(), which queues
 * it in a priority queue ordered by InputBuffer.compareTo unless its time B is before the start
 * time set through c(). b() then drains queued buffers whose time is not past the position set
 * through d(), letting the subclass decode each one via decodeInputBuffer, isSubtitleAvailable and
 * createSubtitle. Output buffers come back to their pool through the releaser each one holds, and
 * flush returns every queued or held input buffer to its pool and resets the position and sequence
 * counter.
 */
package subtitle;

import i6.j_2;
import i6.k_2;
import i6.l_2;
import i6.o_2;
import i6.p_2;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import v4.v0_2;

import y4.i_2;

abstract class AbstractSubtitleDecoder implements k_2 {
    /**
     * The buffer handed out by e() and not yet returned through f(); at most one is out at a time.
     */
    private InputBuffer currentInputBuffer;
    private long positionUs;
    private long nextInputSequence;
    /**
     * Every input buffer is always in exactly one place: this pool, currentInputBuffer, or
     * queuedInputBuffers.
     */
    private final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
    private final ArrayDeque<p_2> availableOutputBuffers;
    private final PriorityQueue<InputBuffer> queuedInputBuffers;
    private long startTimeUs;

    public AbstractSubtitleDecoder() {
        // Ten input buffers exist for the decoder's lifetime; once all are queued or held, e()
        // returns null until b() or flush releases some.
        for (int i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new InputBuffer());
        }
        this.availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            // Each output buffer gets releaseOutputBuffer as its releaser, so calling s() on it
            // puts it back into this pool.
            this.availableOutputBuffers.add(new OutputBuffer(this::releaseOutputBuffer));
        }
        this.queuedInputBuffers = new PriorityQueue<>();
        // No start time set yet
        this.startTimeUs = -9223372036854775807L;
    }

    private void releaseInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.j();
        this.availableInputBuffers.add(inputBuffer);
    }

    @Override
    public void flush() {
        this.nextInputSequence = 0L;
        this.positionUs = 0L;
        // Output buffers already handed out are not reclaimed here, and startTimeUs is kept across
        // the flush.
        while (!this.queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(v0_2.k(this.queuedInputBuffers.poll()));
        }
        if (this.currentInputBuffer != null) {
            releaseInputBuffer(this.currentInputBuffer);
            this.currentInputBuffer = null;
        }
    }

    @Override
    public o_2 e() throws l_2 {
        v4.a_2.h(this.currentInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        this.currentInputBuffer = this.availableInputBuffers.pollFirst();
        return this.currentInputBuffer;
    }

    @Override
    public p_2 b() throws l_2 {
        // With no free output buffer, b() returns null before touching the queue, so the caller
        // must release outputs before decoding can continue.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        while (!this.queuedInputBuffers.isEmpty()) {
            // The queue head is its smallest element, so if the head is still in the future
            // nothing else is ready either, and the loop stops without consuming it.
            if (v0_2.k(this.queuedInputBuffers.peek()).B > this.positionUs) {
                return null;
            }
            InputBuffer inputBuffer = v0_2.k(this.queuedInputBuffers.poll());
            // An input whose n() is true is not decoded; an output buffer gets h(4) and is
            // returned immediately.
            if (inputBuffer.n()) {
                p_2 outputBuffer = v0_2.k(this.availableOutputBuffers.pollFirst());
                outputBuffer.h(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decodeInputBuffer(inputBuffer);
            // When the subclass reports no subtitle, the input is released and the loop moves on,
            // so one call can consume several inputs; for example with position 100 and queued
            // times 50, 80 and 120, input 50 yields nothing, input 80 yields an output stamped 80,
            // and input 120 stays queued.
            if (isSubtitleAvailable()) {
                j_2 subtitle = createSubtitle();
                p_2 outputBuffer = v0_2.k(this.availableOutputBuffers.pollFirst());
                outputBuffer.t(inputBuffer.B, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }

    @Override
    public void f(o_2 subtitleInputBuffer) throws l_2 {
        v4.a_2.a(subtitleInputBuffer == this.currentInputBuffer);
        InputBuffer inputBuffer = (InputBuffer) subtitleInputBuffer;
        // With a start time set, inputs timed before it go straight back to the pool without a
        // sequence number; with no start time set, every input is queued.
        if (this.startTimeUs != -9223372036854775807L && inputBuffer.B < this.startTimeUs) {
            releaseInputBuffer(inputBuffer);
        } else {
            // The sequence number rises by one for each queued input, so buffers with equal times
            // keep their queueing order; flush resets it to 0.
            inputBuffer.sequenceNumber = this.nextInputSequence;
            this.nextInputSequence++;
            this.queuedInputBuffers.add(inputBuffer);
        }
        this.currentInputBuffer = null;
    }

    protected void releaseOutputBuffer(p_2 outputBuffer) {
        outputBuffer.j();
        this.availableOutputBuffers.add(outputBuffer);
    }

    @Override
    public void a() {
    }

    @Override
    public final void c(long timeUs) {
        // Only affects inputs passed to f() afterwards; buffers already queued stay queued.
        this.startTimeUs = timeUs;
    }

    @Override
    public void d(long positionUs) {
        this.positionUs = positionUs;
    }

    protected abstract j_2 createSubtitle();

    protected abstract void decodeInputBuffer(o_2 inputBuffer);

    /**
     * Draws from the same pool b() uses and returns null when both output buffers are out.
     */
    protected final p_2 getAvailableOutputBuffer() {
        return this.availableOutputBuffers.pollFirst();
    }

    protected final long getPositionUs() {
        return this.positionUs;
    }

    protected abstract boolean isSubtitleAvailable();

    private static final class InputBuffer extends o_2 implements Comparable<InputBuffer> {
        private long sequenceNumber;

        // Unflagged buffers come first, then ordered by time and by queueing order
        @Override
        public int compareTo(InputBuffer other) {
            boolean explicitlyEnabled = n();
            boolean explicitlyEnabled2 = other.n();
            if (explicitlyEnabled != explicitlyEnabled2) {
                return !n() ? -1 : 1;
            }

            // For example two unflagged buffers both at time 10 with sequence numbers 3 and 5 give
            // a time difference of 0, then a sequence difference of -2, so the first sorts before
            // the second.
            long result = this.B - other.B;
            if (result == 0) {
                result = this.sequenceNumber - other.sequenceNumber;
                if (result == 0) {
                    return 0;
                }
            }

            return result <= 0 ? -1 : 1;
        }
    }

    private static final class OutputBuffer extends p_2 {
        /**
         * Set once at construction to the owning decoder's releaseOutputBuffer.
         */
        private i_2.a_2<OutputBuffer> releaser;

        public OutputBuffer(i_2.a_2<OutputBuffer> releaser) {
            this.releaser = releaser;
        }

        @Override
        public final void s() {
            // Hands this buffer back to its decoder's pool instead of discarding it.
            this.releaser.a(this);
        }
    }
}
