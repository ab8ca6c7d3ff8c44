package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/**
 * Simple Kotlin function class that cancels the command
 * when invoked.
 */
class CancelOnAbortTwo(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    /**
     * The error is not read, and each call cancels the command unconditionally.
     */
    fun cancelOnFailure(error: Throwable?) {
        command.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelOnFailure(error)
    }
}
