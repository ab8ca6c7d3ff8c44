package message;

/**
 * A message received on a tagged stream, as StreamCallback hands it on; each kind of
 * stream message implements it.
 */
public interface StreamMessage {
}
