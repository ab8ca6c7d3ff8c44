package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/** A helper class to make sure we cancel the [PwCommand], if there is one, when invoked */
class CancelIfActiveRetry(private val command: PwCommand<*>?) : (Throwable?) -> Unit {
    /**
     * Does nothing when no command was given. Otherwise it cancels the command whatever the error
     * is.
     */
    fun cancelIfActive(error: Throwable?) {
        command?.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelIfActive(error)
    }
}
