package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/** A helper class for cancelling a [PwCommand] when invoked */
class CancelOnAbort(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    /**
     * Cancels whatever the error value is, since the error is never read.
     */
    fun cancelOnFailure(error: Throwable?) {
        command.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelOnFailure(error)
    }
}
