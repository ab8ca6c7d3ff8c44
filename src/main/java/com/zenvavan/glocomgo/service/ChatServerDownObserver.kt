/*
 * Observable flag for chat server outage; changing it always notifies observers, even when the
 * value stays the same.
 */
package com.zenvavan.glocomgo.service

import java.util.Observable

class ChatServerDownObserver(private var isServerDown: Boolean) : Observable() {

    var isChatServerDown: Boolean
        get() = isServerDown
        set(value) {
            this.isServerDown = value
            setChanged()
            notifyObservers()
        }
}
