package chat

import app.chat.model.SendResult
import app.chat.model.SendSmsAction

/** The server took the SMS: its answer to the send. */
data class SendSuccess(val response: SendSmsAction) : SendResult
