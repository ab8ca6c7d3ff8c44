package com.zenvavan.glocomgo.pw;

/**
 * The answer to "init" on the old connection; the same as {@link app.conference.InitResponse}.
 */
public class InitResponse extends app.conference.InitResponse {
}
