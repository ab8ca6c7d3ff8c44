package app.chat.action

/** The outcome of a chat action sent to the PBX, as a coroutine resumes with it. */
interface ChatActionResult

/** The PBX answered the action with success. */
object ChatActionSuccess : ChatActionResult

/** No answer, an answer for another action, or an unsuccessful answer. */
object ChatActionFailure : ChatActionResult
