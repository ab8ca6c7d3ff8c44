/*
 * Checks a decoder input before handing it to the subclass. The data must be non-null and
 * array-backed, with position 0 and array offset 0, so that decodeBuffer can read the backing
 * array starting at index 0. Any other buffer fails the argument check before decoding begins.
 */
package media.buffer;

import java.nio.ByteBuffer;

import androidx.media3.common.Metadata;

/**
 * Base class for decoders that require an array-backed {@link ByteBuffer} input.
 */
public abstract class ByteBufferDecoder implements Decoder {

    @Override
    public final Metadata decode(DecoderInput input) {
        ByteBuffer inputData = androidx.media3.common.util.Assertions.checkNotNull(input.data);
        androidx.media3.common.util.Assertions.checkArgument(
                inputData.position() == 0 && inputData.hasArray() && inputData.arrayOffset() == 0);
        return decodeBuffer(input, inputData);
    }

    protected abstract Metadata decodeBuffer(DecoderInput input, ByteBuffer buffer);
}
