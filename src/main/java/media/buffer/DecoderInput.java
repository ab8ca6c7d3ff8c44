package media.buffer;

import y4.h_2;

/**
 * Input for {@link Decoder Decoders}.
 */
public final class DecoderInput extends h_2 {

    /**
     * Timestamp of this input, in microseconds as the name's suffix indicates.
     */
    public long timeUs;

    public DecoderInput() {
        super(1);
    }
}
