/*
 * A stand-in for the native SIP stack (pjsua): the error that its calls throw, carrying the pj
 * status code (for example 171140 "session already terminated", 171141 "invalid session state",
 * 70004 "invalid argument", 70013 "invalid operation").
 */
package org.pjsip.utils;

public class PjSipException extends Exception {
    private final int code;

    public PjSipException (int code, String message) {
        super (message);
        this.code = code;
    }

    public int getCode () {
        return code;
    }

    @Override
    public String toString () {
        return "PjSipException{code=" + code + ", message=" + getMessage () + '}';
    }
}
