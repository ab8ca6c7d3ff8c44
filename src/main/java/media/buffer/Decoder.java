package media.buffer;

import s4.l0_2;

/**
 * Decodes a {@link DecoderInput} into an output.
 */
public interface Decoder {

    /**
     * Decodes the provided input.
     */
    l0_2 decode(DecoderInput input);
}
