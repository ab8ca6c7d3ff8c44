package app.recurrence

/** The end types of a recurrence, under the name the recurrence dialog uses. */
typealias RecurrenceEndType = app.meeting3.RecurrenceEnd2
