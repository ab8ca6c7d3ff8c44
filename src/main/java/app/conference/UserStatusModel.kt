/*
 * Holds one user's presence and capability state as separate MutableStateFlows, each exposed as a
 * read-only StateFlow, plus a LiveData copy of the timestamp. Writers call the one-field setters
 * or updateUserStatus, which sets ten fields in turn, and readers collect only the flows they
 * need. A flow emits only when its value changes, so setting an equal value reaches no collector.
 * The three state functions at the end hold no state of their own; each returns one of the
 * existing flows under another name.
 */
package app.conference

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserStatusModel {
    private val userAvatar = MutableStateFlow("")
    private val userExtension = MutableStateFlow("")
    private val userName = MutableStateFlow("")
    private val presenceText = MutableStateFlow("")
    /**
     * 0 is only the starting value; no code is checked or mapped in this class.
     */
    private val statusCode = MutableStateFlow(0)
    private val secondaryStatusCode = MutableStateFlow(0)
    private val available = MutableStateFlow(false)
    private val busy = MutableStateFlow(false)

    /**
     * Both timestamp holders start at Long.MAX_VALUE until setTimestamp is called.
     */
    // timestamp and timestampData carry the server's feature flags (Profile.setFeatureFlags), the
    // bit mask that ChatEventType flags are tested against.
    private val timestamp = MutableStateFlow(Long.MAX_VALUE)
    /**
     * Written only by setTimestamp, alongside timestamp, for observers that use LiveData instead
     * of flows.
     */
    private val timestampDataMutable = MutableLiveData(Long.MAX_VALUE)
    private val unreadCount = MutableStateFlow(0)
    private val hasVoicemail = MutableStateFlow(false)
    private val muted = MutableStateFlow(false)
    private val doNotDisturb = MutableStateFlow(false)
    /**
     * online starts false, but resetCallFlags sets it to true.
     */
    private val online = MutableStateFlow(false)
    private val inCall = MutableStateFlow(false)
    /**
     * The three permission flags start true, the same values resetCallFlags restores.
     */
    private val canCall = MutableStateFlow(true)
    private val canMessage = MutableStateFlow(true)
    private val canVideo = MutableStateFlow(true)
    private val hidden = MutableStateFlow(false)
    private val recording = MutableStateFlow(false)

    val userExtensionFlow: StateFlow<String> = userExtension.asStateFlow()
    val userAvatarFlow: StateFlow<String> = userAvatar.asStateFlow()
    val userNameFlow: StateFlow<String> = userName.asStateFlow()

    val presenceTextFlow: StateFlow<String> = presenceText.asStateFlow()

    val statusCodeFlow: StateFlow<Int> = statusCode.asStateFlow()
    val secondaryStatusCodeFlow: StateFlow<Int> = secondaryStatusCode.asStateFlow()

    val availableFlow: StateFlow<Boolean> = available.asStateFlow()
    val busyFlow = busy.asStateFlow()

    val timestampFlow: StateFlow<Long> = timestamp.asStateFlow()
    /**
     * Typed as LiveData, so callers get no setter here and the value changes only through
     * setTimestamp.
     */
    val timestampData: LiveData<Long> = timestampDataMutable

    val unreadCountFlow: StateFlow<Int> = unreadCount.asStateFlow()
    val mutedFlow = muted.asStateFlow()
    val doNotDisturbFlow = doNotDisturb.asStateFlow()
    val hasVoicemailFlow = hasVoicemail.asStateFlow()
    val onlineFlow = online.asStateFlow()
    val inCallFlow = inCall.asStateFlow()
    val canCallFlow = canCall.asStateFlow()
    val canMessageFlow = canMessage.asStateFlow()
    val canVideoFlow = canVideo.asStateFlow()
    val hiddenFlow = hidden.asStateFlow()
    val recordingFlow = recording.asStateFlow()


    fun setPresenceText(presenceText: String) {
        // updateUserStatus also writes presenceText from presenceStatusText, so whichever call
        // runs last wins.
        this.presenceText.value = presenceText
    }

    fun updateUserStatus(
        userExtension: String,
        userAvatar: String,
        userName: String,
        statusCode: Int,
        secondaryStatusCode: Int,
        presenceStatusText: String,
        available: Boolean,
        busy: Boolean,
        unreadCount: Int,
        hidden: Boolean
    ) {
        // Each assignment emits on its own, so a collector of statusCodeFlow can run while
        // userName already holds the new value and busy still holds the old one; muted,
        // doNotDisturb, online, inCall, the three can flags, recording, hasVoicemail and timestamp
        // are left untouched.
        this.userExtension.value = userExtension
        this.userAvatar.value = userAvatar
        this.userName.value = userName

        this.statusCode.value = statusCode
        this.secondaryStatusCode.value = secondaryStatusCode
        this.presenceText.value = presenceStatusText
        this.available.value = available
        this.busy.value = busy
        this.unreadCount.value = unreadCount
        this.hidden.value = hidden
    }

    fun setUserAvatar(userAvatar: String) {
        this.userAvatar.value = userAvatar
    }

    fun setUserExtension(userExtension: String) {
        this.userExtension.value = userExtension
    }

    fun setUserName(userName: String) {
        this.userName.value = userName
    }

    fun resetCallFlags() {
        // online becomes true even though it starts false; inCall, muted, doNotDisturb and the
        // status fields are not touched.
        online.value = true
        canCall.value = true
        canVideo.value = true
        canMessage.value = true
        hidden.value = false
        recording.value = false
    }

    fun setTimestamp(newTimestamp: Long) {
        // The StateFlow changes at once on the calling thread, while postValue hands the value to
        // the main thread, so timestampData can lag behind timestampFlow, and if several values
        // are posted before the main thread runs, LiveData observers get only the last.
        timestamp.value = newTimestamp
        timestampDataMutable.postValue(newTimestamp)
    }

    fun setDoNotDisturb(newDoNotDisturb: Boolean) {
        // doNotDisturb is also the flow returned by debugModeState, so this setter changes that
        // value too.
        doNotDisturb.value = newDoNotDisturb
    }

    fun setInCall(newInCall: Boolean) {
        inCall.value = newInCall
    }

    fun setOnline(newOnline: Boolean) {
        online.value = newOnline
    }

    fun setUnreadCount(newUnreadCount: Int) {
        unreadCount.value = newUnreadCount
    }

    fun setCanVideo(newCanVideo: Boolean) {
        canVideo.value = newCanVideo
    }

    fun setCanCall(newCanCall: Boolean) {
        canCall.value = newCanCall
    }

    fun setCanMessage(newCanMessage: Boolean) {
        canMessage.value = newCanMessage
    }

    fun setStatusCode(newStatusCode: Int) {
        statusCode.value = newStatusCode
    }
    fun setSecondaryStatusCode(code: Int) {
        secondaryStatusCode.value = code
    }

    fun setAvailable(newAvailable: Boolean) {
        available.value = newAvailable
    }

    fun setRecording(newRecording: Boolean) {
        recording.value = newRecording
    }

    fun setBusy(newBusy: Boolean) {
        busy.value = newBusy
    }

    fun setHidden(newHidden: Boolean) {
        hidden.value = newHidden
    }

    fun setMuted(newMuted: Boolean) {
        // muted is also the flow returned by verboseLoggingState, so this setter changes that
        // value too.
        muted.value = newMuted
    }

    fun setHasVoicemail(newHasVoicemail: Boolean) {
        hasVoicemail.value = newHasVoicemail
    }

    /*
     * The developer options (app.devoptions.DevOptionsStore) read their switches from here:
     * Profile mirrors its meeting-enabled flag into muted, its meeting-modify flag into
     * doNotDisturb and its feature-flag bitmask into timestamp.
     */
    fun verboseLoggingState(): StateFlow<Boolean> = mutedFlow

    /**
     * Returns the doNotDisturbFlow instance itself, and setDoNotDisturb is the only writer of its
     * value.
     */
    fun debugModeState(): StateFlow<Boolean> = doNotDisturbFlow

    /**
     * Returns timestampFlow, so it carries whatever setTimestamp last stored, as the same Long
     * with no conversion.
     */
    fun refreshIntervalState(): StateFlow<Long> = timestampFlow
}
