package com.zenvavan.glocomgo.ui.sms

import androidx.recyclerview.widget.RecyclerView

/**
 * Day headers of a message list read by position: the day's timestamp, a key that is the same
 * for all rows of one day, and the label shown (today, yesterday or the date).
 */
interface DateHeaderProvider {
    fun getHeaderDate(position: Int): Long

    fun getHeaderId(position: Int): String

    fun getHeaderLabel(position: Int): String

    fun getHeaderViewHolder(parent: RecyclerView?): RecyclerView.ViewHolder?

    fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int)
}
