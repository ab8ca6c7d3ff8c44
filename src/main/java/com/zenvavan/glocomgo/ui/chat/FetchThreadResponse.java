/*
 * Gson model of a response holding a single thread under the "thread" key. Its equals, hashCode
 * and toString are all based on that one field.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.PwResponse;

import kotlin.jvm.internal.Intrinsics;

public final class FetchThreadResponse extends PwResponse {

    public FetchThreadResponse() {
        super();
    }

    @SerializedName("thread")
    private ThreadResponse thread;

    public final ThreadResponse getThread() {
        return this.thread;
    }

    public String toString() {
        return "FetchThreadResponse(threadResponse=" + this.thread + ")";
    }

    public int hashCode() {
        return this.thread.hashCode();
    }

    /**
     * Returns true for the same object, or for another FetchThreadResponse whose thread is
     * null-safely equal.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FetchThreadResponse) {
                FetchThreadResponse other = (FetchThreadResponse)o;
                if (Intrinsics.areEqual(this.thread, other.thread)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
