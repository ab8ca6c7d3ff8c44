package com.zenvavan.glocomgo.pw;

/**
 * The JSON body of a command of the old connection; the same as {@link app.conference.PwCommand}.
 */
public class PwCommandBody extends app.conference.PwCommand {

    public PwCommandBody(String actionName) {
        super(actionName);
    }
}
