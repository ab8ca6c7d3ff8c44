package app.meeting3

/**
 * How a recurring meeting ends: after [value] occurrences (COUNT), on the date [value] in UTC
 * millis (DATE), or never (no type).
 */
data class RecurrenceEnd(val type: RecurrenceEndType? = null, val value: Long? = null) {
    /** The end date in UTC millis when the type is DATE. */
    val dateMillis: Long? get() = value
}
