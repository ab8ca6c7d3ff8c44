package media.buffer;

import java.nio.ByteBuffer;

import s4.l0_2;

/**
 * Base class for decoders that require an array-backed {@link ByteBuffer} input.
 */
public abstract class ByteBufferDecoder implements Decoder {

    @Override
    public final l0_2 decode(DecoderInput input) {
        ByteBuffer inputData = v4.a_2.f(input.z);
        // Subclasses may index buffer.array() from zero, so data must start at position zero with
        // no array offset.
        v4.a_2.a(
                inputData.position() == 0 && inputData.hasArray() && inputData.arrayOffset() == 0);
        return decodeBuffer(input, inputData);
    }

    protected abstract l0_2 decodeBuffer(DecoderInput input, ByteBuffer buffer);
}
