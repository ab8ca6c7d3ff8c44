package com.zenvavan.glocomgo.pw.model;


/**
 * Outcome of "start_conf", posted to the screen that started the conference.
 */
public class StartConferenceResponse extends PwResponse {
}
