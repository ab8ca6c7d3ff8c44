package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/**
 * A simple Kotlin function helper class that adds the ability
 * to cancel the [PwCommand] when invoked with an error.
 */
class CancelOnFailure(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    /**
     * The error is ignored, and the command is cancelled even when the argument is null.
     */
    fun cancelOnFailure(e: Throwable?) {
        command.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnFailure(e)
    }
}
