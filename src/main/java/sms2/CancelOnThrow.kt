package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/**
 * Simple Kotlin function helper class that cancels the PwCommand
 * when invoked with an error.
 */
class CancelOnThrow(private val command: PwCommand<*>) : (Throwable?) -> Unit {
    /**
     * The error argument is ignored, so any call cancels the command, even one with null.
     */
    fun cancelOnFailure(e: Throwable?) {
        command.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnFailure(e)
    }
}
