package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/** A helper class to make sure we cancel the [PwCommand], if there is one, when invoked */
class CancelIfActive(private val command: PwCommand<*>?) : (Throwable?) -> Unit {
    /**
     * When the command is null this does nothing, and the error is never inspected.
     */
    fun cancelIfActive(error: Throwable?) {
        command?.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelIfActive(error)
    }
}
