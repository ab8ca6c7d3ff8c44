package com.zenvavan.glocomgo.pw;

/**
 * A command of the old connection that can be run blocking or queued.
 */
public interface PwAction {

    Object execute() throws Exception;

    void enqueue(PwCommand.Callback callback);
}
