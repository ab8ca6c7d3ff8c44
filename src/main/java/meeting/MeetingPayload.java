package meeting;

/**
 * The payload of a request to the meeting connector (a new meeting, a log-in ...); Gson writes
 * the subclass's fields as the request's "payload" object.
 */
public abstract class MeetingPayload {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
