package media.buffer;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * Input for {@link Decoder Decoders}.
 */
public final class DecoderInput extends DecoderInputBuffer {

    /**
     * Timestamp of this input, in microseconds as the name's suffix indicates.
     */
    public long timeUs;

    public DecoderInput() {
        super(1);
    }
}
