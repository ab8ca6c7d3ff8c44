package com.zenvavan.glocomgo.pw.model;

import cj.c_2;

/**
 * Holds the block and next values as integers.
 */
public class CallerIdStatusResponse extends PwResponse {

    @c_2("block")
    private int block;

    @c_2("next")
    private int next;

}
