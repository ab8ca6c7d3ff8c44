package media.buffer;

import androidx.media3.common.Metadata;

/**
 * Decodes a {@link DecoderInput} into an output.
 */
public interface Decoder {

    /**
     * Decodes the provided input.
     */
    Metadata decode(DecoderInput input);
}
