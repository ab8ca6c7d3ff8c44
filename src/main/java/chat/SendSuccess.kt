package chat

import app.chat.model.SendResult
import app.chat.model.SendSmsAction

/** The PBX accepted the message (sms_action_send_sms answered with success); carries the answer. */
data class SendSuccess(val response: SendSmsAction) : SendResult
