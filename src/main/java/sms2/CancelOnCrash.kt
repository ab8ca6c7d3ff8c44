/*
 * Wraps a PwCommand as a (Throwable?) -> Unit function that cancels it on every call, ignoring the
 * error.
 */
package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/** Cancels the given [PwCommand] when invoked. */
class CancelOnCrash(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    fun cancelOnFailure(error: Throwable?) {
        command.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelOnFailure(error)
    }
}
