package sms2

import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand

/**
 * Simple Kotlin function class whose command, if there is one,
 * is cancelled when invoked.
 */
class CancelIfActiveTwo(private val command: PwCommand<*>?) : (Throwable?) -> Unit {
    /**
     * With a null command nothing happens, and the error argument is ignored.
     */
    fun cancelIfActive(error: Throwable?) {
        command?.cancel()
    }

    override fun invoke(error: Throwable?) {
        cancelIfActive(error)
    }
}
