package com.zenvavan.glocomgo.pw.events;


/**
 * "event_block_callerid": caller id blocking of an extension changed.
 */
public class BlockCallerIdEvent extends CallerIdBlockEvent {
}
