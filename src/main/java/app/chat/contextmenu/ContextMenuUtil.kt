/*
 * Builds the items of the app's long-press context menus for chats, participants, recent calls,
 * search results and SMS, each as a ContextMenuItem that pairs a localized title with a click
 * listener. Every public factory only picks the title and wires the listener to one private
 * handler, so nothing runs until the item is clicked. Handlers then show a confirmation
 * AlertDialog, start an activity, call a lambda from the caller, post a PwEvents object on the
 * default EventBus, or launch a GlobalScope coroutine for database work. Toggle items (mute, pin,
 * mark read) choose their title from the same session state the handler reads later. Several chat
 * actions first check for a network connection and, where shown, a chat service, and show a Toast
 * instead of acting when the check fails.
 */
package app.chat.contextmenu

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.chat.ChatMessage
import app.chat.ChatSession
import app.chat.MessageWrapper
import app.chat.RecentCall
import app.chat.action.AssignAdminAction
import app.chat.action.FetchMessageInfo
import app.chat.info.MessageInfoDialog
import app.chat.model.MessageInfo
import app.chatinfo.ui.ContactItem
import app.call.ui.CallbackDialogs
import app.search.SearchResult
import sendemail.ui.SendEmailBottomSheet
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.recent.RecentIntentsHolder
import app.recent.RecentsFragment
import app.sms.SmsConversation
import app.sms2.SmsMessageWithSlide
import app.ui.recent.RecentCallNavigator
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager
import com.zenvavan.glocomgo.ui.chat.ChatMessagesAdapter
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.share.ShareActivity
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import sms.SmsConversationWithLastMessage

/**
 * Holds no state of its own. Each listener closure captures the factory's arguments, so any
 * property of a captured object is read twice: once when the title is chosen and again when the
 * item is clicked. For example, chat.pinnedTimestamp is read in createPinChatOption and read again
 * in togglePinChat.
 */
object ContextMenuUtil {

    /**
     * The two callbacks reach the dialog buttons unchanged. They run only after the user confirms,
     * and they never run for a failed or scheduled message, because that path deletes at once
     * without a dialog.
     */
    fun createDeleteMessageOption(
        context: Context,
        chatMessage: ChatMessage,
        onDeleteForMeClick: () -> Unit,
        onDeleteForEveryoneClick: () -> Unit
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.delete)).apply {
            setListener { view ->
                showDeleteMessageDialog(chatMessage, context, onDeleteForMeClick, onDeleteForEveryoneClick, view)
            }
        }
    }

    /**
     * Deletion of this kind of conversation goes straight to the Room database on Dispatchers.IO
     * in deleteSmsConversation, not through smsManager.
     */
    fun createDeleteSmsConversationOption(
        context: Context,
        sms: SmsConversation
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.sms_delete_conversation)).apply {
            setListener { view ->
                confirmDeleteSmsConversation(context, sms, view)
            }
        }
    }

    /**
     * On click it only hands recent.remoteNumber to the NumberPickListener. Placing the call, or
     * offering the number for editing, is left to that listener.
     */
    fun createCallOption(
        callback: RecentsFragment.NumberPickListener,
        fragment: Fragment, recent: RecentCall
    ): ContextMenuItem {

        return ContextMenuItem(fragment.getString(R.string.edit_and_call)).apply {
            setListener { view ->
                callFromRecent(callback, recent, view)
            }
        }
    }

    /**
     * Same flow as createCallOption, but the number goes to a
     * RecentCallNavigator.NumberSelectedCallback instead.
     */
    fun createEditAndCallOption(
        fragment: Fragment, recent: RecentCall,
        callback: RecentCallNavigator.NumberSelectedCallback
    ): ContextMenuItem {

        return ContextMenuItem(fragment.getString(R.string.edit_and_call)).apply {
            setListener { view ->
                callFromRecentCallback(callback, recent, view)
            }
        }
    }

    /**
     * Forwards plain text through ShareActivity as a text/plain ACTION_SEND. See
     * forwardTextToShare.
     */
    fun createForwardTextOption(context: Context, message: String): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.forward)).apply {
            setListener { view -> forwardTextToShare(context, message, view) }
        }
    }

    /**
     * Forwards a whole chat message, including file path, message info and voice flag when
     * present, through ShareActivity. See forwardMessageToShare.
     */
    fun createForwardMessageOption(context: Context, msg: ChatMessage): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.forward)).apply {
            setListener { view -> forwardMessageToShare(context, msg, view) }
        }
    }

    /**
     * The requestCode goes to the fragment's startActivityForResult, so the contacts app's result
     * comes back to that same fragment.
     */
    fun createAddToContactsOption(
        fragment: Fragment,
        number: String, requestCode: Int
    ): ContextMenuItem {

        return ContextMenuItem(fragment.getString(R.string.add_to_contacts)).apply {
            setListener { view ->
                openAddToContacts(number, fragment, requestCode, view)
            }
        }
    }

    /**
     * onInfoClick must create and return the dialog that will receive the fetched info. It is
     * called only when the device has a network connection.
     */
    fun createMessageInfoOption(
        context: Context,
        chatMessage: ChatMessage,
        onInfoClick: () -> MessageInfoDialog
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.info)).apply {
            setListener { view ->
                showMessageInfo(onInfoClick, chatMessage, context, view)
            }
        }
    }

    /**
     * The title is formatted with item.name, while the confirmation text may say "yourself"
     * instead, as chosen in confirmAssignAdmin.
     */
    fun createAssignAdminOption(
        context: Context, item: ContactItem
        , sessionId: String
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.assign_as_admin, item.name)).apply {
            setListener { view ->
                confirmAssignAdmin(item, context, sessionId, view)
            }
        }
    }

    /**
     * Picks "mark read" when the session is marked unread or has unread messages, and "mark
     * unread" otherwise. For example, unreadCount 3 gives "mark read", and unreadCount 0 with
     * markedUnread false gives "mark unread". The click handler never looks at cwr, so the
     * callback alone decides what changes.
     */
    fun createMarkUnreadOption(
        context: Context, cwr: ChatSession
        , callback: () -> Void?
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.session_mark_unread)).apply {
            if (cwr.markedUnread || cwr.unreadCount > 0) {
                setTitle(context.getString(R.string.session_mark_read))
            }
            setListener { view ->
                markSessionUnread(context, callback, view)
            }
        }
    }

    /**
     * A null session keeps the "mute" title, and its click does nothing after the network check.
     */
    fun createMuteOption(context: Context, chatSession: ChatSession?): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.mute)).apply {
            if (chatSession?.muted == true) {
                setTitle(context.getString(R.string.unmute))
            }
            setListener { view ->
                toggleMuteChat(context, chatSession, view)
            }
        }
    }

    fun createCallParticipantOption(context: Context, item: ContactItem)
            : ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.chat_participant_call, item.name))
            .apply {
                setListener { view -> callParticipant(item, context, view) }
            }
    }

    /**
     * A null listener makes the click do nothing. Otherwise the wrapper is passed whole to
     * onPinMessage.
     */
    fun createPinCallOption(
        context: Context, cme: MessageWrapper
        , callAction: ChatMessagesAdapter.ChatMessageListener?
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.pin)).apply {
            setListener { view -> pinCallRecord(callAction, cme, view) }
        }
    }

    fun createCallUsingCallbackOption(context: Context, item: ContactItem)
            : ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.call_using_callback, item.name))
            .apply {
                setListener { view -> callUsingCallback(item, context, view) }
            }
    }

    /**
     * notifyPinSession runs before the pin or unpin event is posted, and only when the chat
     * service is present and the network is up.
     */
    fun createPinChatOption(
        context: Context
        , chat: ChatSession
        , notifyPinSession: () -> Void?
    ): ContextMenuItem {
        return ContextMenuItem(context.getString(R.string.pin_chat_session)).apply {
            // A pinnedTimestamp above zero selects the "unpin" title, matching the test in togglePinChat.
            if (chat.pinnedTimestamp > 0L) {
                setTitle(context.getString(R.string.unpin_chat_session))
            }
            setListener { view -> togglePinChat(context, notifyPinSession, chat, view) }
        }
    }

    fun createChatParticipantOption(context: Context, item: ContactItem): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.chat_participant_chat_with, item.name))
            .apply {
                setListener { view -> openChat(item, context, view) }
        }
    }

    fun createKickParticipantOption(context: Context, item: ContactItem
        , sessionId: String
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.chat_participant_kick, item.name))
            .apply {
                setListener { view -> confirmKickParticipant(item, context, sessionId, view) }
            }
    }

    /**
     * toastMessage is passed to Utils.copyToClipboard together with the text to copy.
     */
    fun createCopyOption(context: Context, stringToCopy: String, toastMessage: String): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.copy)).apply {
            setListener { view -> copyToClipboard(context, toastMessage, stringToCopy, view) }
        }
    }

    /**
     * The toggleReply lambda does the actual reply work. The handler only logs and calls it.
     */
    fun createReplyOption(context: Context, toggleReply: () -> Void?): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.reply)).apply {
            setListener { view -> onReplyClicked(toggleReply, view) }
        }
    }

    /**
     * The lambda decides what sheet to show. The handler only calls it.
     */
    fun createCopyBySelectOption(context: Context, bottomSheet: () -> Unit): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.copy_by_selecting)).apply {
            setListener { view -> openBottomSheet(bottomSheet, view) }
        }
    }

    /**
     * The number must resolve to a known extension with a non-empty userId. Otherwise the click
     * does nothing.
     */
    fun createSendMessageOption(context: Context, number: String): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.send_message)).apply {
            setListener { view -> sendMessageToNumber(number, context, view) }
        }
    }

    /**
     * Copies through the same Utils.copyToClipboard call as createCopyOption. Only the menu title
     * differs.
     */
    fun createCopyLinkOption(context: Context, linkToCopy: String, toastLabel: String): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.copy_link)).apply {
            setListener { view -> copyLinkToClipboard(context, toastLabel, linkToCopy, view) }
        }
    }

    /**
     * Uses the ContextMenuItem constructor that takes the listener as a trailing lambda, instead
     * of apply and setListener. The list must not be empty when the item is clicked.
     */
    fun createEmailOption(
        context: Context
        , supportFragmentManager: FragmentManager
        , emailList: List<String>
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.email_send)) {
            view -> emailContacts(emailList, supportFragmentManager, context, view)
        }
    }

    /**
     * The thread is created by the listener's onThreadCreated. A null listener makes the item do
     * nothing.
     */
    fun createThreadOption(
        context: Context, cme: MessageWrapper
        , chatMessageListener: ChatMessagesAdapter.ChatMessageListener?
    ): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.create_thread)).apply {
            setListener { view -> createThread(chatMessageListener, cme, view) }
        }
    }

    /**
     * Which screen opens depends on the result's source. See viewDialerResult.
     */
    fun createViewDetailsOption(context: Context, dialerSearchResult: SearchResult): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.view_details)) {
                view -> viewDialerResult(dialerSearchResult, context, view)
        }
    }

    /**
     * This conversation type is deleted through smsManager by its sessionId, unlike
     * createDeleteSmsConversationOption, which uses the Room DAOs.
     */
    fun createDeleteSmsOption(context: Context, sms: SmsConversationWithLastMessage): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.sms_delete_conversation)).apply {
            setListener { view -> confirmDeleteSms(context, sms, view) }
        }
    }

    /**
     * Deletes one SMS message, identified by its uid within its sessionId, after the user
     * confirms.
     */
    fun createDeleteSmsMessageOption(context: Context, sms: SmsMessageWithSlide): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.delete)).apply {
            setListener { view -> confirmDeleteMessage(context, sms, view) }
        }
    }

    /**
     * Opens the directory screen for the extension found from the participant's subtitle.
     */
    fun createViewParticipantOption(context: Context, item: ContactItem): ContextMenuItem {

        return ContextMenuItem(context.getString(R.string.chat_participant_view, item.name)).apply {
            setListener { view -> viewParticipantDetails(item, context, view) }
        }
    }

    /**
     * The session may be null. The dialog still shows, and deletion is skipped later in
     * deleteChatSession.
     */
    fun createDeleteChatOption(context: Context, chatSession: ChatSession?): ContextMenuItem
    {
        return ContextMenuItem(context.getString(R.string.delete)).apply {
            setListener { view -> confirmDeleteChat(chatSession, context, view) }
        }
    }

    /**
     * Asks for confirmation, then posts a KickChatParticipant event. Whatever subscribes to that
     * event does the removal.
     */
    private fun confirmKickParticipant(
        participant: ContactItem,
        context: Context?,
        sessionId: String?,
        view: View?
    ) {
        // A participant without an id gets no dialog, so the event never carries a null
        // participant id from here.
        participant.id ?: return
        val htmlMessage = context?.getString(
            R.string.kick_participant_confirm,
            participant.name
        )
        // The message is parsed as HTML in legacy mode, so any tags in the
        // kick_participant_confirm resource show as formatting rather than literal text.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.confirm)
            .setMessage(HtmlCompat.fromHtml(htmlMessage!!, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(R.string.yes) { di: DialogInterface?, i: Int ->
                kickParticipant(sessionId, participant, di, i)
            }
            .setNegativeButton(R.string.no) { di: DialogInterface, _: Int -> di.dismiss() }
            .create().show()
    }

    /**
     * Always deletes only for the current user (forEveryone false). It runs the caller's callback
     * before posting the event, so the UI can react first.
     */
    private fun deleteMessageAndInvoke(
        onDeleteClick: () -> Unit,
        sessionId: String?,
        messageUid: String?,
        timestamp: Long,
        di: DialogInterface?,
        i: Int
    ) {
        onDeleteClick.invoke()
        deleteChatMessage(sessionId, messageUid, timestamp, false)
    }

    /**
     * The kick itself is done by subscribers of this event. Here it is only posted with the
     * session id and participant id.
     */
    private fun kickParticipant(
        sessionId: String?,
        participant: ContactItem,
        di: DialogInterface?,
        which: Int
    ) {
        EventBus.getDefault().post(
            PwEvents.KickChatParticipant(sessionId, participant.id)
        )
    }

    /**
     * Passes straight to Utils.copyToClipboard, which is given the toast text as well.
     */
    private fun copyToClipboard(
        context: Context,
        toastMessage: String,
        stringToCopy: String,
        view: View?
    ) {
        Utils.copyToClipboard(context, toastMessage, stringToCopy)
    }

    /**
     * Logs under the "ChatFragment" tag, then calls the caller's reply action.
     */
    private fun onReplyClicked(calledAction: () -> Void?, view: View?) {
        Logger.debug(
            "ChatFragment",
            "Reply button clicked!"
        )
        calledAction.invoke()
    }

    private fun openBottomSheet(calledAction: () -> Unit, view: View?) {
        calledAction.invoke()
    }

    /**
     * Turns a phone number into a chat. It finds the extension, reads its userId, then opens the
     * existing chat for that userId or starts a new one by name.
     */
    private fun sendMessageToNumber(
        phoneNumber: String?,
        context: Context,
        view: View?
    ) {
        // An unknown number, or an extension with an empty userId on the next check, ends here
        // without opening anything.
        val extension = App.getInstance().getExtension(phoneNumber) ?: return
        val identifier = extension.userId
        if (TextUtils.isEmpty(identifier)) {
            return
        }
        // look up an existing chat on a background thread, then open it on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            // Looks up an existing chat by its remote userId. This is a database read, which is
            // why it runs on Dispatchers.IO.
            val recipient = App.roomDb.getChatDao().findByRemote(identifier)
            withContext(Dispatchers.Main) {
                // A row whose remote is null is treated like no row, so startChatByName is used
                // with the userId.
                if (recipient?.remote != null) {
                    val chatName = recipient.id
                    ChatActivity.startChat(context, chatName)
                } else {
                    ChatActivity.startChatByName(context, identifier)
                }
            }
        }
    }

    private fun copyLinkToClipboard(
        context: Context,
        toastMessage: String,
        stringToCopy: String,
        view: View?
    ) {
        Utils.copyToClipboard(context, toastMessage, stringToCopy)
    }

    private fun emailContacts(
        emails: List<String>,
        fragmentManager: FragmentManager,
        context: Context,
        view: View?
    ) {
        // More than one address opens a picker bottom sheet. Exactly one sends directly.
        if (emails.size > 1) {
            SendEmailBottomSheet.FACTORY.createWithEmails(emails).show(fragmentManager, null)
        } else {
            // first() throws NoSuchElementException on an empty list, so callers must supply at
            // least one address.
            utils.SendEmailUtils().sendEmail(emails.first(), context)
        }
    }

    private fun createThread(
        chatMessageListener: ChatMessagesAdapter.ChatMessageListener?,
        message: MessageWrapper,
        view: View?
    ) {
        chatMessageListener?.let {
            // For a message of type "file", the body is passed as null and only fileName describes
            // it. Other types pass their body as text.
            it.onThreadCreated(
                message.message.sessionId,
                message.message.uid,
                message.sender.userId,
                message.message.fileName,
                if ("file" == message.message.type) null else message.message.body
            )
        }
    }

    private fun viewDialerResult(
        dialerSearchResult: SearchResult, context: Context,
        view: View?
    ) {
        // Extension results open the extension screen by userId. Local and central phone-book
        // results both open the contact screen with the same true flag. Any other source, or a
        // missing extension or contactInfo, opens nothing.
        when (dialerSearchResult.type) {
            SearchResult.Source.EXTENSION -> dialerSearchResult.extension?.let {
                context.startActivity(
                    DirectoryItemActivity.extensionIntent(context, it.userId)
                )
            }

            SearchResult.Source.LOCAL_PHONE_BOOK ->
                dialerSearchResult.contactInfo?.let {
                    context.startActivity(
                        DirectoryItemActivity.contactIntent(
                            context, it, true
                        )
                    )
                }

            SearchResult.Source.CENTRAL_PHONE_BOOK ->
                dialerSearchResult.contactInfo?.let {
                    context.startActivity(
                        DirectoryItemActivity.contactIntent(
                            context, it, true
                        )
                    )
                }

            else -> {}
        }
    }

    private fun viewParticipantDetails(
        participant: ContactItem,
        context: Context,
        view: View?
    ) {
        // Name and subtitle must both be present. The subtitle is used as the extension number,
        // and no matching extension means nothing opens.
        participant.name ?: return
        participant.subtitle ?: return
        val extension = App.getInstance().getExtension(participant.subtitle) ?: return
        context.startActivity(DirectoryItemActivity.extensionIntent(context, extension.userId))
    }

    private fun confirmDeleteSms(
        context: Context,
        sms: SmsConversationWithLastMessage,
        view: View?
    ) {
        // Confirmation comes first. Only the Delete button calls deleteSms, and Cancel just
        // dismisses.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.sms_delete_conversation)
            .setMessage(R.string.delete_sms_conversation_confirmation)
            .setPositiveButton(R.string.delete) { di, i -> deleteSms(sms, di, i) }
            .setNegativeButton(R.string.cancel) { di, i -> di.dismiss() }
            .create().show()
    }

    private fun deleteSms(sms: SmsConversationWithLastMessage, di: DialogInterface, i: Int) {
        // launch with no dispatcher runs on Dispatchers.Default. The single sessionId is wrapped
        // in a list because smsManager deletes conversations in batches.
        GlobalScope.launch {
            App.getInstance().appContainer.smsManager.deleteSmsConversations(arrayListOf(sms.sessionId))
        }
    }

    private fun confirmDeleteMessage(
        context: Context,
        sms: SmsMessageWithSlide,
        view: View?
    ) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_message)
            .setMessage(R.string.delete_message_confirmation)
            .setPositiveButton(R.string.delete) { di, i -> deleteMessage(sms, di, i) }
            .setNegativeButton(R.string.cancel) { di, i -> di.dismiss() }
            .create().show()
    }

    /**
     * The uid is wrapped in a one-item list, and the message's sessionId tells smsManager which
     * conversation it belongs to.
     */
    private fun deleteMessage(sms: SmsMessageWithSlide, di: DialogInterface, i: Int) {
        GlobalScope.launch {
            App.getInstance().appContainer.smsManager.deleteMessages(arrayListOf(sms.uid), sms.sessionId)
        }
    }

    private fun confirmDeleteChat(
        chatSession: ChatSession?,
        context: Context,
        view: View?
    ) {
        // A "chat" session names the other side in the message. A "group_chat" session uses a
        // generic message. A null session or any other type gets an empty message, but the dialog
        // still shows.
        val message = when {
            chatSession?.type.equals("chat") -> {
                context.getString(
                    R.string.delete_chat_with,
                    chatSession?.remoteExtensionName
                )
            }

            chatSession?.type.equals("group_chat") -> {
                context.getString(R.string.delete_chat_confirm)
            }

            else -> {
                ""
            }
        }
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_chat)
            .setMessage(message)
            .setPositiveButton(R.string.delete) { di, i ->
                deleteChatSession(context, chatSession, di, i)
            }
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .create().show()
    }

    private fun deleteChatSession(
        context: Context,
        chatSession: ChatSession?,
        di: DialogInterface?,
        i: Int
    ) {
        // The network check comes before the null check, so a null session still gets the offline
        // Toast when offline.
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(
                context,
                context.getString(R.string.check_network_connection),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        chatSession ?: return
        // Only the sessionId is posted. Subscribers to DeleteChatSession do the deletion.
        EventBus.getDefault().post(PwEvents.DeleteChatSession(chatSession.sessionId))
    }

    private fun showDeleteMessageDialog(
        chatMessage: ChatMessage,
        context: Context,
        onDeleteForMeClick: () -> Unit,
        onDeleteForEveryoneClick: () -> Unit,
        view: View?
    ) {
        // A message that failed to send or is only scheduled is removed through ChatSyncManager at
        // once. No confirmation is shown, no server event is posted, and neither callback runs.
        if (Objects.equals(chatMessage.status, "failed")
            || Objects.equals(chatMessage.status, "scheduled")
        ) {
            val msg = ChatMessagesDeletedEvent()
            msg.sessionId = chatMessage.sessionId
            msg.messageUids = ArrayList(listOf(chatMessage.uid))
            ChatSyncManager.getInstance().enqueueDeletedMessages(msg, true)
            return
        }
        // Every other message needs the chat service and a network connection. Otherwise a Toast
        // is shown and no dialog opens.
        if (App.getInstance().pwService == null
            || !App.getInstance().isNetworkConnected()
        ) {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_SHORT).show()
            return
        }
        // The positive "delete for myself" button opens a second confirmation, not an immediate
        // delete.
        val builder = AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_message)
            .setPositiveButton(R.string.delete_for_myself) { di, i ->
                deleteMessageForMe(context, chatMessage, onDeleteForMeClick, di, i)
            }
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
        // For outgoing messages, Cancel moves to the neutral button and the negative button
        // becomes "delete for everyone", giving three buttons. Incoming messages keep only "delete
        // for myself" and Cancel.
        if (chatMessage.isOutgoing) {
            builder.setNeutralButton(
                R.string.cancel
            ) { di, _ -> di.dismiss() }
            builder.setNegativeButton(
                R.string.delete_for_everyone
            ) { di, i ->
                deleteMessageForEveryone(onDeleteForEveryoneClick, chatMessage, di, i)
            }
        }
        builder.create().show()
    }

    /**
     * Deleting for everyone has no second confirmation. The callback runs, then an event with
     * forEveryone true and the message's sentTimestamp is posted.
     */
    private fun deleteMessageForEveryone(
        onDeleteForEveryoneClick: () -> Unit, chatMessage: ChatMessage, di: DialogInterface?, i: Int
    ) {
        onDeleteForEveryoneClick.invoke()
        deleteChatMessage(
            chatMessage.sessionId,
            chatMessage.uid, chatMessage.sentTimestamp, true
        )
    }

    /**
     * onDeleteForMeClick is passed on and runs only if the user also confirms the second dialog.
     */
    private fun deleteMessageForMe(
        context: Context,
        chatMessage: ChatMessage,
        onDeleteForMeClick: () -> Unit, di: DialogInterface?, i: Int
    ) {
        showDeleteForMeDialog(
            context,
            chatMessage.sessionId,
            chatMessage.uid, chatMessage.sentTimestamp, onDeleteForMeClick
        )
    }

    /**
     * PwEvents.DeleteChatMessage takes its arguments in a different order from this method: the
     * forEveryone flag comes before the timestamp.
     */
    private fun deleteChatMessage(
        sessionId: String?,
        messageUid: String?,
        timestamp: Long,
        forEveryone: Boolean
    ) {
        val deleteChatMessage =
            PwEvents.DeleteChatMessage(sessionId, messageUid, forEveryone, timestamp)
        EventBus.getDefault().post(deleteChatMessage)
    }

    /**
     * AlertDialog.Builder.show() creates and shows the dialog in one step. The positive button
     * ends in deleteMessageAndInvoke.
     */
    private fun showDeleteForMeDialog(
        context: Context,
        sessionId: String,
        messageUid: String,
        timestamp: Long,
        onDeleteClick: () -> Unit
    ) {
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.delete_for_myself)
            .setMessage(context.getString(R.string.delete_for_myself_confirmation))
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .setPositiveButton(R.string.delete) { di, i ->
                deleteMessageAndInvoke(
                    onDeleteClick,
                    sessionId,
                    messageUid,
                    timestamp,
                    di,
                    i
                )
            }
            .show()
    }

    /**
     * By this point confirmAssignAdmin has returned early for a null id, so the action is
     * registered with a non-null participant id.
     */
    private fun assignAdmin(
        sessionId: String,
        contactItem: ContactItem,
        dialog: DialogInterface?,
        which: Int
    ) {
        val id = contactItem.id
        AssignAdminAction(sessionId, id).register()
    }

    /**
     * The participant's id is used as the chat name for startChatByName. A null id opens nothing.
     */
    private fun openChat(
        participant: ContactItem,
        context: Context,
        view: View?
    ) {
        participant.id ?: return
        val name = participant.id
        ChatActivity.startChatByName(context, name)
    }

    private fun pinCallRecord(
        chatMessageListener: ChatMessagesAdapter.ChatMessageListener?,
        wrapper: MessageWrapper,
        view: View?
    ) {
        // A null listener makes the pin do nothing.
        chatMessageListener?.onPinMessage(wrapper)
    }

    private fun callUsingCallback(
        contactItem: ContactItem,
        context: Context,
        view: View?
    ) {
        // The subtitle is used as the extension number for the callback dialog. Without one, no
        // dialog is built.
        if (contactItem.subtitle == null) return
        val extensionNumber = contactItem.subtitle
        val name = contactItem.name
        val dialog = CallbackDialogs.INSTANCE.createCallbackDialog(
            context, extensionNumber, name
        )
        dialog.create().show()
    }

    private fun togglePinChat(
        context: Context, calledAction: () -> Void?,
        chatSession: ChatSession, view: View?
    ) {
        // Same gate as markSessionUnread: the chat service must exist and the network must be up.
        // Otherwise neither the callback runs nor an event is posted.
        if (App.getInstance().pwService == null || !App.getInstance().isNetworkConnected()) {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_SHORT).show()
            return
        }
        calledAction.invoke()
        // A pinnedTimestamp above zero means the session is pinned, the same test that picked the menu
        // title.
        if (chatSession.pinnedTimestamp > 0L) {
            EventBus.getDefault().post(PwEvents.UnpinChatSession(chatSession.sessionId))
        } else {
            EventBus.getDefault().post(PwEvents.PinChatSession(chatSession.sessionId))
        }
    }

    private fun callParticipant(
        participant: ContactItem,
        context: Context,
        view: View?
    ) {
        // Both name and subtitle are required. The subtitle is the number dialed, and the name is
        // passed along for display.
        participant.name ?: return
        participant.subtitle ?: return
        val intent = OngoingCallActivity.createMakeCallIntent(
            context, participant.subtitle, participant.name, false, false
        )
        context.startActivity(intent)
    }

    private fun toggleMuteChat(
        context: Context,
        chatSession: ChatSession?,
        view: View?
    ) {
        // Only network connectivity is checked here. The chat-service check used by pin and
        // mark-unread is not made.
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(
                context,
                context.getString(R.string.check_network_connection),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        chatSession ?: return
        // The event always asks for the opposite of muted, for example muted
        // sends false and unmuted sends true.
        val isMuted = chatSession.muted
        val unMute = PwEvents.MuteChatSession(chatSession.sessionId, isMuted.not())
        EventBus.getDefault().post(unMute)
    }

    private fun markSessionUnread(
        context: Context,
        calledAction: () -> Void?,
        view: View?
    ) {
        // Nothing is posted here. When connected, the caller's lambda does the read or unread
        // change.
        if (App.getInstance().pwService == null || !App.getInstance().isNetworkConnected()) {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_SHORT).show()
            return
        }
        calledAction.invoke()
    }

    private fun confirmAssignAdmin(
        contactItem: ContactItem,
        context: Context,
        sessionId: String,
        view: View?
    ) {
        // The current user's own entry is shown as "yourself" in the confirmation text. Everyone
        // else is shown by name.
        val participantName =
            if (contactItem.isPrimary) context.getString(R.string.yourself) else contactItem.name
        // A contact without an id gets no dialog, which is what lets assignAdmin pass the id on
        // without a check.
        contactItem.id ?: return
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.chat_admin)
            .setMessage(context.getString(R.string.assign_admin_confirmation, participantName))
            .setPositiveButton(R.string.assign) { di, i -> assignAdmin(sessionId, contactItem, di, i) }
            .setNegativeButton(R.string.cancel) { di, i -> di.dismiss() }
            .create().show()
    }

    private fun showMessageInfo(
        onInfoClick: () -> MessageInfoDialog,
        chatMessage: ChatMessage,
        context: Context,
        view: View?
    ) {
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(
                context,
                R.string.check_network_connection,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The dialog is created before the fetch starts, so the fetch's results have a target.
        // Each result is applied only if the dialog reports isReady when that result arrives.
        val infoDialog = onInfoClick.invoke()
        FetchMessageInfo(chatMessage.sessionId, chatMessage.uid, { messageInfo: MessageInfo ->
            if (infoDialog.isReady) infoDialog.showMessageInfo(messageInfo)
        }, { name: String ->
            if (infoDialog.isReady) infoDialog.showSessionName(name)
        }).unregister()
    }

    private fun openAddToContacts(
        phoneNumber: String,
        fragment: Fragment,
        requestCode: Int,
        view: View?
    ) {
        // The add-contact intent is built from the raw number. If no installed app can handle it,
        // the catch below shows a Toast instead.
        val intent = RecentIntentsHolder.createAddContactIntent(phoneNumber)
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                fragment.requireContext(), R.string.no_app_for_action,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun forwardMessageToShare(
        context: Context,
        chatMessage: ChatMessage,
        view: View?
    ) {
        val intent = Intent(context, ShareActivity::class.java)
        // EXTRA_FILE always carries the message body, whatever the message type. The extras below
        // are added only when they apply.
        intent.putExtra("EXTRA_FILE", chatMessage.body)
        intent.putExtra("EXTRA_FORWARDING", true)

        // An empty or null local path is left out, so ShareActivity sees the extra only when a
        // local file path exists.
        if (chatMessage.localFilePath?.isNotEmpty() == true) {
            intent.putExtra("EXTRA_LOCAL_FILE_PATH", chatMessage.localFilePath)
        }
        if (chatMessage.messageInfo?.isNotEmpty() == true) {
            intent.putExtra("EXTRA_MESSAGE_INFO", chatMessage.messageInfo)
        }
        // Voice messages are flagged so ShareActivity can tell them from other messages. Other
        // types get no flag.
        if ("voice" == chatMessage.type) {
            intent.putExtra("EXTRA_IS_VOICE", true)
        }

        // The forwarding Toast appears right after startActivity returns, not when the share
        // finishes.
        intent.action = Intent.ACTION_SEND
        context.startActivity(intent)
        Toast.makeText(
            context,
            context.getString(R.string.forwarding),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun forwardTextToShare(
        context: Context,
        message: String,
        view: View?
    ) {
        // Unlike forwardMessageToShare, the text goes in Intent.EXTRA_TEXT with type text/plain,
        // and no file extras are set.
        val intent = Intent(context, ShareActivity::class.java)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.putExtra("EXTRA_FORWARDING", true)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        context.startActivity(intent)
        Toast.makeText(
            context,
            context.getString(R.string.forwarding),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun callFromRecent(
        numberPickerListener: RecentsFragment.NumberPickListener,
        recentCall: RecentCall,
        view: View?
    ) {
        // The number is handed over as stored on the recent call. The listener decides whether to
        // edit or dial it.
        val remoteNumber = recentCall.remoteNumber
        numberPickerListener.onNumberPicked(remoteNumber)
    }

    private fun callFromRecentCallback(
        numberSelectedCallback: RecentCallNavigator.NumberSelectedCallback,
        recentCall: RecentCall,
        view: View?
    ) {
        // Same as callFromRecent, but it reports through NumberSelectedCallback.onNumberSelected.
        val remoteNumber = recentCall.remoteNumber
        numberSelectedCallback.onNumberSelected(remoteNumber)
    }

    private fun confirmDeleteSmsConversation(
        context: Context,
        smsConversation: SmsConversation,
        view: View?
    ) {
        // Only the Delete button reaches deleteSmsConversation. Cancel just dismisses.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setTitle(R.string.sms_delete_conversation)
            .setMessage(R.string.delete_sms_conversation_confirmation)
            .setPositiveButton(R.string.delete) { di, i -> deleteSmsConversation(smsConversation, di, i) }
            .setNegativeButton(R.string.cancel) { di, i -> di.dismiss() }
            .create().show()
    }

    private fun deleteSmsConversation(
        smsConversation: SmsConversation,
        di: DialogInterface?,
        i: Int
    ) {
        // Both deletes run in order on one IO coroutine: first the conversation rows by
        // conversationId, then the stored entries for the conversation's number.
        GlobalScope.launch(Dispatchers.IO) {
            App.roomDb.smsDao().deleteConversation(smsConversation.conversationId)
            App.roomDb.smsStore.deleteByNumber(smsConversation.number)
        }
    }
}
