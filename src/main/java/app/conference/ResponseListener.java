package app.conference;

import bj.o_2;

public interface ResponseListener {
    void onResponse(o_2 jsonObject);
    /**
     * Receives the message object of a timed-out request, which is the action id passed to
     * startTimeout.
     */
    void onEvent(Object eventId);
}
