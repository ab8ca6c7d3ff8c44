/*
 * Immutable data holder for a connection event: connected flag, event name and type.
 */
package com.zenvavan.glocomgo.pw.events

data class ConnectionStateEvent(
    val connected: Int,
    val event: String,
    val type: String
)
