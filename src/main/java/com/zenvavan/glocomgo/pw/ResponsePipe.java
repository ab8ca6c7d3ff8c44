package com.zenvavan.glocomgo.pw;

/**
 * Where the old connection's response listeners register.
 */
public interface ResponsePipe {

    void registerListener(PwResponseListener listener);

    void unregisterListener(PwResponseListener listener);
}
