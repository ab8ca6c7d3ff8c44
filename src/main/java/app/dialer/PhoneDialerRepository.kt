/*
 * Implements DialerFacade by handing each request to an injected helper: profile fields and flows,
 * shared-preference flags, call, callback and SMS helpers, two DAOs and the Android contacts
 * provider. The class keeps no mutable state of its own, only its constructor dependencies. Its
 * main logic is search. loadSearchResults collects matches from the central directory, the
 * extension table and the device phonebook, each behind its own flag. It returns extensions sorted
 * by name, followed by central and phonebook matches merged and sorted by name. Each result
 * carries the index positions where the query occurs in its name and number.
 */
package app.dialer

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.provider.ContactsContract
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.call.toContactRecord
import app.call.ui.CallbackDialogs
import app.chat.ExtensionSourceDao
import app.contacts.ContactRecord
import app.contacts2.CentralPhoneBookDao
import com.zenvavan.glocomgo.utils.Utils
import app.makecall.MakeCallDialogs
import app.makecall.MakeCallUtils
import app.notify.ConnectionStatus
import app.notify.NotificationHelper
import app.phone.PhoneUtils
import app.recent.RecentIntentsHolder
import app.search.SearchResult
import app.settings.CallerIdEntry
import app.ui.picker.KeyToneListener
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.yield
import sms2.SmsNumberInput
import org.greenrobot.eventbus.EventBus

class PhoneDialerRepository(
    private val connectionStatus: ConnectionStatus,
    private val sharedPreferences: SharedPreferences,
    private val phoneUtils: PhoneUtils,
    private val profile: Profile,
    private val makeCallUtils: MakeCallUtils,
    private val callbackUtil: CallbackDialogs,
    private val makeCallDialogs: MakeCallDialogs,
    private val sendSmsMms: SmsNumberInput,
    private val insertContactUtil: RecentIntentsHolder,
    private val keyTonePlayer: KeyToneListener,
    private val eventBus: EventBus,
    private val commonNotificationsManager: NotificationHelper,
    private val centralPhoneBookDao: CentralPhoneBookDao,
    private val extensionDao: ExtensionSourceDao,
    private val contentResolver: ContentResolver,
    private val emergencyDialerHelper: EmergencyNumberPolicy
) : DialerFacade {

    /**
     * Orders by name with String.compareTo through compareValues, which is case-sensitive, so
     * "Zed" sorts before "adam" because uppercase code points are lower.
     */
    private class ResultByNameComparator : Comparator<SearchResult> {
        override fun compare(lhs: SearchResult, rhs: SearchResult): Int {
            return compareValues(lhs.name, rhs.name)
        }
    }

    /**
     * Same ordering as ResultByNameComparator; this one sorts the merged central and phonebook
     * list.
     */
    private class ResultByNameSecondComparator : Comparator<SearchResult> {
        override fun compare(lhs: SearchResult, rhs: SearchResult): Int {
            return compareValues(lhs.name, rhs.name)
        }
    }

    /**
     * Returns the profile's lastDialedCallee unchanged.
     */
    override fun getCountryCode(): String {
        return profile.lastDialedCallee
    }

    override fun getConfig(): ConnectionStatus {
        return connectionStatus
    }

    override fun isOnline(): Boolean {
        return phoneUtils.isNetworkConnected()
    }

    override fun showConfirmDialog(
        context: Context,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?
    ) {
        makeCallDialogs.showConfirmDialog(context, onPositiveClickListener, onNegativeClickListener)
    }

    override fun getDisplayName(): String {
        return profile.voicemailNumber
    }

    override fun isDialerReady(): Boolean {
        return profile.isSmsSyncServicePresent()
    }

    /**
     * True only for an exact match with the fixed literal; nothing is trimmed or normalized, so a
     * trailing space gives false.
     */
    override fun isValidNumber(number: String): Boolean {
        return number == "***33284#"
    }

    override fun isRegistered(): Boolean {
        // Registered here means the profile has a non-empty selectedCallbackNumber.
        return profile.selectedCallbackNumber.isNotEmpty()
    }

    override fun openUrl(context: Context, number: String) {
        // Starts a callback to number through makeCallUtils using callbackUtil, an empty second
        // string and a false flag.
        makeCallUtils.makeCallback(context, callbackUtil, number, "", false)
    }

    override fun copyToClipboard(context: Context, number: String) {
        // Launches the add-contact intent; when no activity can handle it, the exception is caught
        // and a short toast is shown instead.
        try {
            context.startActivity(insertContactUtil.createAddContactIntent(number))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_app_for_action, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showRationaleDialog(context: Context, fragmentManager: FragmentManager, number: String) {
        // Opens the SMS/MMS flow for number, building a fresh change listener and validator from
        // context on every call.
        sendSmsMms.sendSmsMms(
            number,
            context,
            fragmentManager,
            sendSmsMms.createChangeListener(context),
            sendSmsMms.createValidator(context), null
        )
    }

    override fun hasPermission(): Boolean {
        return phoneUtils.hasPermission()
    }

    override fun openSettings(context: Context, number: String) {
        // Places a call, passing the permission and logged-out states read at the moment of the
        // call.
        makeCallUtils.makeCall(
            context,
            number,
            "",
            false,
            phoneUtils.hasPermission(),
            profile.isLoggedOut()
        )
    }

    override fun isPaused(): Boolean {
        // Reads the DIALPAD_TONES preference, which is false when it was never written.
        return sharedPreferences.getBoolean("DIALPAD_TONES", false)
    }

    override fun isInitialized(): Boolean {
        // Reads useCallbackAlways, which defaults to false when unset.
        return sharedPreferences.getBoolean("useCallbackAlways", false)
    }

    override fun refresh() {
        // With call history enabled, marking is left to MarkMissedCallSeen subscribers on the
        // event bus. Otherwise notifications are cleared here and the stored missed-call count is
        // reset to zero and saved.
        if (profile.isCallHistoryEnabled()) {
            eventBus.post(PwEvents.MarkMissedCallSeen())
        } else {
            commonNotificationsManager.cancelMissedCallNotifs()
            profile.setMissedCallCount(0).save()
        }
    }

    override fun isCallActive(): Boolean {
        val sipState = profile.sipSettings
        // Reads the current value of canCallFlow, the same flow observeConnected returns, and
        // casts it to Boolean.
        return sipState.canCallFlow.value as Boolean
    }

    override fun isNumberAllowed(number: String): Boolean {
        return emergencyDialerHelper.isEmergencyNumber(number)
    }

    override fun isConnected(): Boolean {
        // True when smsNumber is null or empty.
        return profile.smsNumber.isNullOrEmpty()
    }

    /**
     * Returns one result per phone row, so a contact with two matching numbers yields two results.
     * The yield calls make the search cancellable and let other coroutines run between rows.
     */
    private suspend fun searchLocalPhonebook(
        query: String,
        context: Context
    ): List<SearchResult> {
        val results = ArrayList<SearchResult>()
        // When NORMALIZE_CONTACT_NUMBERS is set, data4 is used instead of data1. The same column
        // feeds both projection and selection, so matching and the displayed number use one form.
        val numberColumn = if (sharedPreferences.getBoolean(
                "NORMALIZE_CONTACT_NUMBERS",
                false
            )
        ) "data4" else "data1"
        // Order matters: the loop below reads columns by projection index 0 to 5.
        val projection = arrayOf(
            "_id",
            "display_name",
            numberColumn,
            "photo_thumb_uri",
            "data2",
            "contact_id"
        )
        // GLOB is case-sensitive. With * on both sides the query matches anywhere, so 55 matches
        // 0155512. Any * ? or [ inside the query keeps its GLOB meaning.
        val selection = "display_name GLOB ? OR $numberColumn GLOB ?"
        val selectionArgs = arrayOf("*$query*", "*$query*")
        // Lets a cancelled search stop before the provider is queried.
        yield()
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            "display_name ASC"
        )

        // use closes the cursor even when cancellation is thrown at yield; a null cursor gives an
        // empty list.
        cursor?.use {
            while (it.moveToNext()) {
                yield()
                val idIndex = it.getColumnIndexOrThrow(projection[0])
                val rawId = it.getString(idIndex)
                val nameIndex = it.getColumnIndexOrThrow(projection[1])
                val name = it.getString(nameIndex)
                val dataIndex = it.getColumnIndexOrThrow(projection[2])
                val data = it.getString(dataIndex)
                val photoIndex = it.getColumnIndexOrThrow(projection[3])
                val photoUri = it.getString(photoIndex)
                val typeIndex = it.getColumnIndexOrThrow(projection[4])
                val type = it.getInt(typeIndex)
                val typeStr = Utils.getNumberTypeLabel(context, type)
                val contactIdIndex = it.getColumnIndexOrThrow(projection[5])
                val contactId = it.getString(contactIdIndex)

                // Rows missing a name or number are skipped after their columns have been read.
                if (name == null || data == null) {
                    continue
                }

                val contact = ContactRecord()
                // The record id comes from the row's _id, while contact_id is used only for the
                // email lookup.
                contact.setContactId(rawId.toLong())
                contact.setName(name)
                contact.setNumber(data)
                contact.setPhotoUri(photoUri)
                contact.setNumberLabel(typeStr)
                contact.addCallerIdEntry(CallerIdEntry(data, typeStr))

                // One extra provider query per kept row, filtering emails by this row's
                // contact_id; setEmail is called once per email row in provider order.
                val emailCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf("data1"),
                    "contact_id = $contactId",
                    null,
                    null
                )

                if (emailCursor != null) {
                    while (emailCursor.moveToNext()) {
                        val email = emailCursor.getString(emailCursor.getColumnIndex("data1"))
                        contact.setEmail(email)
                    }
                    // Closed by hand because this cursor is not wrapped in use.
                    emailCursor.close()
                }

                results.add(
                    SearchResult(
                        rawId,
                        SearchResult.Source.LOCAL_PHONE_BOOK,
                        photoUri,
                        name,
                        data,
                        findMatchPositions(query, name),
                        findMatchPositions(query, data),
                        null,
                        contact
                    )
                )
            }
        }
        return results
    }

    // Indices of every character in [str] covered by an occurrence of [pattern].
    private fun findMatchPositions(pattern: String, str: String): List<Int> {
        val list = ArrayList<Int>()
        // fromLiteral escapes the pattern, so . or + match themselves. Matches do not overlap:
        // pattern aa in aaa yields 0 and 1. An empty pattern produces only empty ranges and so an
        // empty list.
        val regex = Regex.fromLiteral(pattern)
        val matchResults = regex.findAll(str)
        for (matchValue in matchResults) {
            for (idx in matchValue.range) {
                list.add(idx)
            }
        }
        return list
    }

    /**
     * The central directory is searched when showUserDirectoryResults is true and extensions when
     * searchExtensionsLocal is true. The device phonebook is searched only when both includeLocal
     * and searchPhoneBook are true.
     */
    override suspend fun loadSearchResults(
        query: String,
        includeLocal: Boolean,
        context: Context,
        searchExtensionsLocal: Boolean,
        searchPhoneBook: Boolean,
        showUserDirectoryResults: Boolean
    ): List<SearchResult> {
        val centralResults = if (showUserDirectoryResults) {
            // A null fullName becomes an empty name, and the filter below then drops it along with
            // entries that have an empty number.
            centralPhoneBookDao.searchForDialer("*$query*")
                .map { entry ->
                    SearchResult(
                        entry.contactId.toString(),
                        SearchResult.Source.CENTRAL_PHONE_BOOK,
                        null,
                        entry.fullName ?: "",
                        entry.number,
                        findMatchPositions(query, entry.fullName ?: ""),
                        findMatchPositions(query, entry.number),
                        null,
                        entry.toContactRecord(context)
                    )
                }
                .filter { it.name.isNotEmpty() && it.number.isNotEmpty() }
        } else {
            emptyList<SearchResult>()
        }

        val extensionResults = if (searchExtensionsLocal) {
            // Extensions also drop the user's own extension before sorting by name.
            extensionDao.search("*$query*")
                .map { ext ->
                    SearchResult(
                        ext.userId,
                        SearchResult.Source.EXTENSION,
                        ext.avatar,
                        ext.name,
                        ext.extension,
                        findMatchPositions(query, ext.name),
                        findMatchPositions(query, ext.extension),
                        ext,
                        null
                    )
                }
                .filter { it.name.isNotEmpty() && it.number.isNotEmpty() && it.number != profile.extension }
                .sortedWith(ResultByNameComparator())
        } else {
            emptyList<SearchResult>()
        }

        val localResults = if (includeLocal && searchPhoneBook) {
            searchLocalPhonebook(query, context)
        } else {
            emptyList<SearchResult>()
        }

        // Re-sorting replaces the provider's display_name order. sortedWith is stable, so equal
        // names keep central results ahead of phonebook ones.
        val combined = (centralResults + localResults).sortedWith(ResultByNameSecondComparator())
        // Extensions always come first regardless of name, so extension Zoe precedes central Adam.
        return extensionResults + combined
    }

    override fun getRepository(): KeyToneListener {
        return keyTonePlayer
    }

    override fun observeFeatureState(): StateFlow<Boolean> {
        // Returns the profile's hiddenFlow itself, so collectors see later changes.
        return profile.sipSettings.hiddenFlow
    }

    override fun observeBadgeCount(): StateFlow<Int> {
        // Exposes unreadCountFlow from sipSettings as the badge count.
        return profile.sipSettings.unreadCountFlow
    }

    override fun observeConnected(): StateFlow<Boolean> {
        // Same flow that isCallActive reads a snapshot of.
        return profile.sipSettings.canCallFlow
    }

    override fun observeLoading(): StateFlow<Boolean> {
        // Same canMessageFlow that isMuted reads a snapshot of.
        return profile.sipSettings.canMessageFlow
    }

    override fun isMuted(): Boolean {
        val sipState = profile.sipSettings
        // Snapshot of canMessageFlow cast to Boolean.
        return sipState.canMessageFlow.value as Boolean
    }

    override fun isFeatureAvailable(): Boolean {
        val sipState = profile.sipSettings
        // Snapshot of canVideoFlow; observeVisible returns the same flow.
        return sipState.canVideoFlow.value as Boolean
    }

    override fun observeVisible(): StateFlow<Boolean> {
        return profile.sipSettings.canVideoFlow
    }

    companion object
}
