package message;

/**
 * A message received on a tagged stream, as net.obvara.StreamCallback hands it on; each kind of
 * stream message implements it.
 */
public interface StreamMessage {
}
