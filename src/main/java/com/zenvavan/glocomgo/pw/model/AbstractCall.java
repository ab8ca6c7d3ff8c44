package com.zenvavan.glocomgo.pw.model;

/**
 * A call or a conference on the PBX: both are known by their uid and dialled number.
 */
public abstract class AbstractCall {

    public abstract String getUid();

    public abstract String getNumber();
}
