package app.chat.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.model.MessageInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import java.text.DateFormat
import java.util.Date

/**
 * The "info" sheet of a chat message: who sent it and what it says, then who it was delivered to
 * and who has seen it once chat_action_message_info answers (or the reason it could not be had).
 */
class MessageInfoDialog : BottomSheetDialogFragment() {

    private var statusView: TextView? = null
    private var deliveredView: TextView? = null
    private var seenView: TextView? = null

    /** The sheet is on screen and its views can take a result. */
    val isReady: Boolean
        get() = isAdded && view != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_message_info, container, false)
        view.findViewById<TextView>(R.id.message_info_sender).text = arguments?.getString(ARG_NAME)
        view.findViewById<TextView>(R.id.message_info_content).text = arguments?.getString(ARG_CONTENT)
        statusView = view.findViewById(R.id.message_info_status)
        deliveredView = view.findViewById(R.id.message_info_delivered)
        seenView = view.findViewById(R.id.message_info_seen)
        return view
    }

    override fun onDestroyView() {
        statusView = null
        deliveredView = null
        seenView = null
        super.onDestroyView()
    }

    fun showMessageInfo(messageInfo: MessageInfo) {
        statusView?.visibility = View.GONE
        deliveredView?.text = receipts(messageInfo.delivered)
        seenView?.text = receipts(messageInfo.seen)
    }

    /** Shows a line in place of the receipts, such as why they could not be fetched. */
    fun showSessionName(name: String) {
        statusView?.visibility = View.VISIBLE
        statusView?.text = name
    }

    private fun receipts(list: List<MessageInfo.Receipt>): String {
        if (list.isEmpty()) return "-"
        val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        return list.joinToString("\n") { receipt ->
            val name = App.getInstance().getExtensionByAccountId(receipt.userId)?.name ?: receipt.userId
            "$name  ${format.format(Date(receipt.timestamp / 1_000_000))}"
        }
    }

    companion object {
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_CONTENT = "ARG_CONTENT"

        @JvmStatic
        fun newInstance(name: String?, content: String?): MessageInfoDialog {
            val dialog = MessageInfoDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_NAME, name)
                putString(ARG_CONTENT, content)
            }
            return dialog
        }
    }
}
