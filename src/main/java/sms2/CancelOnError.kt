package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/** A Kotlin function type for cancelling the command when invoked with an error */
class CancelOnError(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    /**
     * Cancels the command whatever the error is, including null.
     */
    fun cancelOnFailure(error: Throwable?) {
        command.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelOnFailure(error)
    }
}
