/*
 * Keeps the signed-in user's account, server, SIP, presence, sync and feature settings in memory
 * and persists them in the "profile" SharedPreferences file. The constructor loads each field from
 * those preferences and copies a subset into the shared UserStatusModel (sipSettings) and into the
 * meetings LiveData held by features. Most setters change only the field, and a later save()
 * writes them; other setters write their own key at once. save() writes all persisted fields in
 * one editor and then copies the SSO session's token and device uid to CredentialStore. reset()
 * clears the login state in memory only and relies on a following save() to write it. The SIP
 * registrar and account URIs, the sync flags derived from the PBX version and the presence text
 * are all computed from the stored fields.
 */
package com.zenvavan.glocomgo.pw.model;

import app.auth.CredentialStore;
import app.groupicon.Logger;
import app.groupicon.SsoSession;
import app.groupicon.SsoSessionImpl;
import app.settings.CallerIdEntry;
import app.conference.UserStatusModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.ConnectionMode;
import com.google.gson.reflect.TypeToken;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import presence.ContactPresence;

/**
 * One instance holds both the in-memory values and the preference handle, and most setters return
 * this so calls can be chained. The constructor uses the app's Gson and string resources through
 * App.getInstance(), so the App instance must exist before a Profile is built.
 */
public class Profile {
    public static final String TAG = "Profile";

    public static class Editions {
    }


    /**
     * Built once in the constructor from the decrypted token and device uid. reset() clears it in
     * place and save() copies its values to CredentialStore, so this one instance lasts as long as
     * the profile.
     */
    private SsoSession ssoSession;

    /**
     * The "profile" file, opened with mode 0 (private). The constructor reads it, and save() and
     * the immediate setters write it; getPreferences returns this same instance.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences defaultPreferences;
    /**
     * Kept as a string; "443" stays when the key is absent because the constructor passes this
     * initializer as its own default.
     */
    private String sslPort = "443";
    private String email = "";
    /**
     * Loaded and saved as plain strings next to email and password; no method of this class
     * decrypts email or password with them.
     */
    private String emailIv = "";
    private String password = "";
    private String passwordIv = "";
    private String name = "";
    private String userId = "";
    private String serverAddress = "";
    private String countryCode = "";
    private boolean useNativeDialer;
    private String phoneNumber = "";
    private String extension = "";
    private String secret = "";
    private String protocolVersion = "";
    private int edition;
    private boolean completed;
    private int voicemailCount;
    private int unreadChatMessageCount;
    private int unreadSmsMessageCount;
    private String formattedNumber = "";
    public String international = "";
    /**
     * Only the constructor assigns this field, from the "avatarUri" key with this value as the
     * fallback, and save() writes it back unchanged.
     */
    private String avatarUri = "android.resource://com.zenvavan.glocomgo/2131231169";
    private String avatarFileName = "";
    private String sipProxy = "";
    private String proxyApiVersion = "";
    private String license = "";
    private String voicemailCommand;
    private String voicemailTransferCommand;
    private String cmdCidList = "";
    private String monitoringCommand;
    private String musicOnHoldCommand;
    private boolean glocomSipTls;
    private boolean glocomDisableChat;
    private boolean smsPermissionsEnabled;
    private String filedSmsNumber = "";
    private boolean loggedOut;
    private String tenantCode = "";
    private String displayMessageText = "";
    private int displayMessageCode = 0;
    private long displayMessageTimestamp = 0L;
    private int missedCallCount;
    /**
     * With this default, getDepartmentList returns the one-element list ["N/A"] until real
     * departments are set.
     */
    private String departments = "N/A";
    /**
     * Persisted as one JSON array string under "phoneNumbers": serializePhoneNumbers writes it in
     * save(), and loadPhoneNumbers reads it back in the constructor.
     */
    private List<CallerIdEntry> phoneNumbers = new ArrayList<>();
    private boolean allowAllCertificates;
    private String publicKey;
    private int pbxCountryPrefix = 0;
    /**
     * The value -1 means unset. buildRegistrar and buildAccountId then fall back to sipPort, or to
     * sipPort + 1 for TLS; reset() restores -1.
     */
    private int tcpPort = -1;
    private int tlsPort = -1;
    private int sipPort;
    private String pbxVersion = "";
    /**
     * Presence values, mostly set through applyServerProfile. When their keys are absent, online
     * and mobile status load as 1 and desktop as 0, the same values reset() restores.
     */
    private int presenceStatusCode;
    private String presenceStatusMessage = "";
    private long presenceOnlineStatus;
    private long presenceDesktopStatus;
    private int presenceMobileStatus;
    private int presenceStatusIcon;
    /**
     * Stays null until the constructor finds "KEY_PRESENCE_CUSTOM_STATUSES" or setPresenceStatuses
     * runs, so getPresenceCustomStatuses can return null.
     */
    private ArrayList<ExtensionPresenceCustomStatus> presenceCustomStatuses = null;
    private String extensionsPwChecksum = "";
    private String pwProxyAuthVersion = "";
    private boolean allowE164 = false;
    private boolean glocomDeviceSwitch = false;
    private boolean callHistoryEnabled = false;
    private boolean mmsEnabled = false;
    /**
     * Sync cursors. The chat and SMS setters write with commit(), the voicemail and recents
     * setters with apply(), and setCentralPhoneBookSyncTimestamp only in memory. save() writes all
     * of them, and reset() sets each back to 0.
     */
    private long chatSyncTimestamp;
    private long smsSyncTimestamp;
    private int fssMaxFilesize;
    /**
     * Derived from the PBX version by updateSmsSyncFlag and updateModifiedMessagesSyncFlag, and
     * written at once by their own setters. reset() clears only the SMS one.
     */
    private boolean smsSyncServicePresent;
    private boolean modifiedMessagesSyncPresent;
    private long voicemailSyncTimestamp;
    private long recentsSyncTimestamp = 0;
    private int privacyPolicy = -1;
    private long centralPhoneBookSyncTimestamp = 0;
    private String lastSrvDomainName = "";
    private int pwApiPort;
    /**
     * Stored as its numeric code; the constructor converts it back with
     * ConnectionMode.FACTORY.fromCode and save() writes getCode().
     */
    private ConnectionMode sipConnectionType = ConnectionMode.LEGACY;
    private int themeMode;
    private String lastDialedCallee = "";
    /**
     * An AtomicLong, so a thread reading getFeatureFlags sees the latest set() without a lock.
     * Long.MAX_VALUE is the value when nothing is stored and after reset().
     */
    private AtomicLong featureFlags = new AtomicLong(Long.MAX_VALUE);
    /**
     * Kept in memory only: neither the constructor nor save() touches it, so it is null in every
     * new Profile until setPrivateKey runs.
     */
    private PrivateKey privateKey;
    private String latestLogFileName = "";
    private boolean fileLogEnabled;
    private boolean logcatLogEnabled;

    /**
     * A status model shared with other code. Many setters copy their field into one fixed setter
     * of this model, and the constructor uses the same pairs, so changing a pair in one place
     * means changing it in the other.
     */
    public UserStatusModel sipSettings = new UserStatusModel();

    /**
     * The meeting and dialer flags below all survive reset() except sendInviteLinkInChat, which
     * returns to true.
     */
    private boolean meetingEnabledModifyFlag = false;
    private boolean meetingEnabledFlag = false;
    private boolean meetingEnabledInLicense = false;
    private boolean sendInviteLinkInChat = true;
    private boolean meetingMultipleOrganizers = false;
    private boolean phoneDialerExtensionSource = true;
    private boolean phoneDialerLocalPhoneBook = true;
    private boolean phoneDialerCentralPhoneBook = true;
    private boolean surveillanceEnabled = false;
    private String surveillanceUrl = "";
    /**
     * The value -1 stands for no recorded request; reset() restores it.
     */
    private long lastAskForAttentionTimestamp = -1;
    private String authToken = "";
    private boolean firstRun = true;
    private boolean onlyShowLogs;

    /**
     * Loads every persisted field. When a key is missing, it falls back to the field's initializer
     * or to a literal default. Malformed JSON under "phoneNumbers" or
     * "KEY_PRESENCE_CUSTOM_STATUSES" makes Gson throw and aborts construction, and the steps
     * marked below depend on their order.
     */
    public Profile(Context context) {
        sharedPreferences = context.getSharedPreferences("profile", 0);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Passing the field itself as the default keeps its initializer when the key is absent.
        // departments, international, avatarUri and the command fields use the same pattern.
        sslPort = sharedPreferences.getString("sslPort", sslPort);
        email = sharedPreferences.getString("email", "");
        emailIv = sharedPreferences.getString("email_iv", "");
        password = sharedPreferences.getString("password", "");
        passwordIv = sharedPreferences.getString("password_iv", "");
        serverAddress = sharedPreferences.getString("serverAddress", "");
        countryCode = sharedPreferences.getString("countryCode", "");
        useNativeDialer = sharedPreferences.getBoolean("KEY_USE_NATIVE_DIALER", false);
        phoneNumber = sharedPreferences.getString("phoneNumber", "");
        extension = sharedPreferences.getString("extension", "");
        secret = sharedPreferences.getString("secret", "");
        protocolVersion = sharedPreferences.getString("protocolVersion", "");
        edition = sharedPreferences.getInt("edition", 0);
        completed = sharedPreferences.getBoolean("completed", false);
        voicemailCount = sharedPreferences.getInt("voicemailCount", 0);
        unreadChatMessageCount = sharedPreferences.getInt("unreadChatMessageCount", 0);
        unreadSmsMessageCount = sharedPreferences.getInt("unreadSmsMessageCount", 0);
        formattedNumber = sharedPreferences.getString("formattedNumber", "");
        avatarUri = sharedPreferences.getString("avatarUri", avatarUri);
        sipProxy = sharedPreferences.getString("sipProxy", "");
        proxyApiVersion = sharedPreferences.getString("KEY_PW_PROXY_API_VERSION", "");
        license = sharedPreferences.getString("KEY_LICENSE", "");
        sipPort = sharedPreferences.getInt("sipPort", 5060);
        name = sharedPreferences.getString("name", "");
        userId = sharedPreferences.getString("userId", "");
        departments = sharedPreferences.getString("departments", departments);
        international = sharedPreferences.getString("international", international);
        // voicemailCommand and the other command fields start as null, so with no stored key they
        // stay null; reset() later sets them to "".
        voicemailCommand = sharedPreferences.getString("cmd_voicemail", voicemailCommand);
        cmdCidList = sharedPreferences.getString("cmd_cidlist", cmdCidList);
        monitoringCommand = sharedPreferences.getString("cmd_monitoring", monitoringCommand);
        musicOnHoldCommand = sharedPreferences.getString("cmd_music_on_hold", musicOnHoldCommand);
        glocomSipTls = sharedPreferences.getBoolean("glocom_sip_tls", false);
        voicemailTransferCommand = sharedPreferences.getString("cmd_vm_transfer", voicemailTransferCommand);
        glocomDisableChat = sharedPreferences.getBoolean("glocom_disable_chat", glocomDisableChat);
        smsPermissionsEnabled = sharedPreferences.getBoolean("cmd_get_sms_permissions", smsPermissionsEnabled);
        filedSmsNumber = sharedPreferences.getString("filed_sms_number", "");
        // A fresh install loads as logged out, so isLoginRequired is true until a login sets
        // loggedOut to false and saves.
        loggedOut = sharedPreferences.getBoolean("loggedOut", true);
        tenantCode = sharedPreferences.getString("tenantCode", "");
        displayMessageText = sharedPreferences.getString("display_message_text", displayMessageText);
        displayMessageCode = sharedPreferences.getInt("display_message_code", displayMessageCode);
        displayMessageTimestamp = sharedPreferences.getLong("display_message_timestamp", displayMessageTimestamp);
        missedCallCount = sharedPreferences.getInt("missedCallCount", missedCallCount);
        // When the key is absent, getString returns null and loadPhoneNumbers turns that into an
        // empty list.
        phoneNumbers = loadPhoneNumbers(sharedPreferences.getString("phoneNumbers", null));
        avatarFileName = sharedPreferences.getString("avatarFileName", "");
        publicKey = sharedPreferences.getString("publicKey", "");
        // Read again from "glocom_sip_proxy", the only key save() writes it under. This value
        // replaces the one read from "sipProxy" above, and with no such key sipProxy ends up "".
        sipProxy = sharedPreferences.getString("glocom_sip_proxy", "");
        pbxCountryPrefix = sharedPreferences.getInt("KEY_PBX_COUNTRY_PREFIX", 0);
        tcpPort = sharedPreferences.getInt("KEY_TCP_PORT", -1);
        tlsPort = sharedPreferences.getInt("KEY_TLS_PORT", -1);
        pbxVersion = sharedPreferences.getString("KEY_PBX_VERSION", "");
        extensionsPwChecksum = sharedPreferences.getString("KEY_EXTENSIONS_PW_CHECKSUM", "");
        pwProxyAuthVersion = sharedPreferences.getString("KEY_PW_PROXY_AUTH_VERSION", "");
        presenceStatusCode = sharedPreferences.getInt("KEY_PRESENCE_STATUS_CODE", 0);
        presenceStatusMessage = sharedPreferences.getString("KEY_PRESENCE_STATUS_MESSAGE", "");
        presenceOnlineStatus = sharedPreferences.getLong("KEY_PRESENCE_ONLINE_STATUS", 1);
        presenceDesktopStatus = sharedPreferences.getLong("KEY_PRESENCE_DESKTOP_STATUS", 0);
        presenceMobileStatus = sharedPreferences.getInt("KEY_PRESENCE_MOBILE_STATUS", 1);
        presenceStatusIcon = sharedPreferences.getInt("KEY_PRESENCE_STATUS_ICON", 0);

        // Without the key, cpsStr is null and presenceCustomStatuses keeps its null initializer.
        String cpsStr = sharedPreferences.getString("KEY_PRESENCE_CUSTOM_STATUSES", null);
        if (cpsStr != null) {
            // The anonymous TypeToken subclass carries the generic List element type at run time,
            // which a class literal cannot do.
            presenceCustomStatuses = App.getInstance().gson.fromJson(cpsStr, new TypeToken<List<ExtensionPresenceCustomStatus>>()
            {}.getType());
        }

        chatSyncTimestamp = sharedPreferences.getLong("KEY_CHAT_SYNC_TIMESTAMP", 0L);
        smsSyncTimestamp = sharedPreferences.getLong("KEY_SMS_SYNC_TIMESTAMP", 0L);
        // The value 50 is the default both here and in reset(); the accessors further down
        // describe it as megabytes.
        fssMaxFilesize = sharedPreferences.getInt("KEY_FSS_MAX_FILESIZE", 50);
        voicemailSyncTimestamp = sharedPreferences.getLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", 0L);
        recentsSyncTimestamp = sharedPreferences.getLong("KEY_RECENTS_SYNC_TIMESTAMP", 0L);
        privacyPolicy = sharedPreferences.getInt("KEY_PRIVACY_POLICY", -1);
        allowE164 = sharedPreferences.getBoolean("KEY_ALLOW_E164", false);
        glocomDeviceSwitch = sharedPreferences.getBoolean("KEY_GLOCOM_DEVICE_SWITCH", false);

        callHistoryEnabled = sharedPreferences.getBoolean("KEY_CALL_HISTORY_ENABLED", false);
        mmsEnabled = sharedPreferences.getBoolean("KEY_MMS", false);
        centralPhoneBookSyncTimestamp = sharedPreferences.getLong("KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP", 0);
        lastSrvDomainName = sharedPreferences.getString("KEY_LAST_SRV_DOMAIN_NAME", "");
        // The value 10009 is the default here and the value reset() restores.
        pwApiPort = sharedPreferences.getInt("KEY_PW_API_PORT", 10009);
        // Pairs with save(), which stores sipConnectionType.getCode(). Code 0 is looked up when
        // the key is absent.
        sipConnectionType = ConnectionMode.FACTORY.fromCode(
                sharedPreferences.getInt("KEY_SIP_CONNECTION_TYPE", 0));
        // The value -100 applies only when the key is absent; reset() leaves themeMode as it is.
        themeMode = sharedPreferences.getInt("KEY_THEME_MODE", -100);
        lastDialedCallee = sharedPreferences.getString("KEY_LAST_DIALED_CALLEE", "");
        smsSyncServicePresent = sharedPreferences.getBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", false);
        modifiedMessagesSyncPresent = sharedPreferences.getBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", false);

        // Runs only after the extension, avatar, name, presence code and icon, chat, SMS and
        // missed-call fields are loaded. getPresenceTextualRepresentation reads presenceStatusCode and
        // presenceStatusMessage, so those must be set first. It also resolves a string through
        // App.getInstance(), so the App instance must exist before a Profile is built.
        sipSettings.updateUserStatus(extension, avatarFileName, name, presenceStatusCode, presenceStatusIcon,
                getPresenceTextualRepresentation(), glocomDisableChat, smsPermissionsEnabled, missedCallCount, smsSyncServicePresent);

        // Loaded after updateUserStatus and then copied into sipSettings with setTimestamp, the
        // same pair setFeatureFlags uses.
        featureFlags.set(sharedPreferences.getLong("KEY_FEATURE_FLAGS", Long.MAX_VALUE));
        sipSettings.setTimestamp(featureFlags.longValue());

        // The default is the app name, a dash, a random UUID and ".txt". Because it is only a
        // default, each construction before the first save() picks a new random name; once save()
        // stores one under KEY_LATEST_LOG_FILE_NAME, the name stays fixed.
        latestLogFileName = sharedPreferences.getString("KEY_LATEST_LOG_FILE_NAME",
                context.getString(com.zenvavan.communicatorgo6play.R.string.app_name) + "-" + UUID.randomUUID().toString() + ".txt");

        meetingEnabledModifyFlag = sharedPreferences.getBoolean("KEY_MEETING_ENABLED_MODIFY_FLAG", false);
        meetingEnabledFlag = sharedPreferences.getBoolean("KEY_MEETING_ENABLED_FLAG", false);
        // features is declared further down, but Java runs all field initializers before the
        // constructor body, so it already exists here. This call hands the loaded meeting flag to
        // its observers.
        features.publish(meetingEnabledFlag);
        meetingEnabledInLicense = sharedPreferences.getBoolean("KEY_MEETING_ENABLED_IN_LICENSE_FLAG", false);
        // The invite-link flag and the three dialer-source flags default to true when absent; the
        // other meeting flags default to false.
        sendInviteLinkInChat = sharedPreferences.getBoolean("KEY_MEETING_SEND_INVITE_LINK_IN_CHAT", true);
        meetingMultipleOrganizers = sharedPreferences.getBoolean("KEY_MEETING_MULTIPLE_ORGANIZERS", false);
        phoneDialerExtensionSource = sharedPreferences.getBoolean("KEY_PHONE_DIALER_EXTENSION_SOURCE_ENABLED", true);
        phoneDialerLocalPhoneBook = sharedPreferences.getBoolean("KEY_PHONE_DIALER_LOCAL_PHONE_BOOK_SOURCE_ENABLED", true);
        phoneDialerCentralPhoneBook = sharedPreferences.getBoolean("KEY_PHONE_DIALER_CENTRAL_PHONE_BOOK_SOURCE_ENABLED", true);
        // Each of these eight flags goes to one fixed sipSettings setter. setMeetingEnabled,
        // setMeetingEnabledInLicense, setMeetingEnabledModifyFlag, setSendInviteLinkInChat,
        // setMeetingMultipleOrganizers and the three setPhoneDialer…SourceEnabled methods use the
        // same setters.
        sipSettings.setMuted(meetingEnabledFlag);
        sipSettings.setHasVoicemail(meetingEnabledInLicense);
        sipSettings.setDoNotDisturb(meetingEnabledModifyFlag);
        sipSettings.setOnline(sendInviteLinkInChat);
        sipSettings.setInCall(meetingMultipleOrganizers);
        sipSettings.setCanCall(phoneDialerExtensionSource);
        sipSettings.setCanMessage(phoneDialerLocalPhoneBook);
        sipSettings.setCanVideo(phoneDialerCentralPhoneBook);

        surveillanceEnabled = sharedPreferences.getBoolean("KEY_SURVEILLANCE_ENABLED", false);
        surveillanceUrl = sharedPreferences.getString("KEY_SURVEILLANCE_URL", "");
        lastAskForAttentionTimestamp = sharedPreferences.getLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP", -1);
        authToken = sharedPreferences.getString("KEY_AUTH_TOKEN", "");
        allowAllCertificates = sharedPreferences.getBoolean("KEY_ALLOW_ALL_CERTIFICATES", false);

        // The token and device uid are stored as encrypted values, each with its own IV key. Both
        // are decrypted through CredentialStore before the session object is built from them.
        String ssoToken = sharedPreferences.getString("KEY_SSO_TOKEN", "");
        String ssoTokenIv = sharedPreferences.getString("KEY_SSO_TOKEN_IV", "");
        String ssoDeviceUid = sharedPreferences.getString("KEY_SSO_DEVICE_UID", "");
        String ssoDeviceUidIv = sharedPreferences.getString("KEY_SSO_DEVICE_UID_IV", "");


        ssoToken = CredentialStore.INSTANCE.decryptValue(ssoToken, ssoTokenIv);
        ssoDeviceUid = CredentialStore.INSTANCE.decryptValue(ssoDeviceUid, ssoDeviceUidIv);
        // this is handed out before the constructor finishes, so fileLogEnabled, logcatLogEnabled,
        // onlyShowLogs and firstRun still hold their field defaults while SsoSessionImpl is
        // created.
        ssoSession = new SsoSessionImpl(this, ssoToken, ssoDeviceUid);
        fileLogEnabled = sharedPreferences.getBoolean("KEY_FILE_LOG", false);
        logcatLogEnabled = sharedPreferences.getBoolean("KEY_LOGCAT_LOG", false);
        onlyShowLogs = sharedPreferences.getBoolean("KEY_ONLY_SHOW_LOGS", false);

        // Falls back to the field's initializer, true, so only an explicit setFirstRun(false) or a
        // save() after it stores false.
        firstRun = sharedPreferences.getBoolean("KEY_FIRST_RUN", firstRun);
    }

    /**
     * Retrieve phone numbers from a stored JSON string
     *
     * @param phoneNumbers - string containing CallerIdEntries in JSON notation
     * @return list of CallerIdEntry containing retrieved phone numbers
     */
    private List<CallerIdEntry> loadPhoneNumbers(String phoneNumbers) {
        // Returns a new mutable list on each call, and a null string gives an empty one. Each
        // array element must be a JSON object with "number" and "label" strings: a non-object
        // element makes getAsJsonObject throw, and an absent key leaves get() null, so getAsString
        // throws NullPointerException. Example: [{"number":"100","label":"Work"}] yields one
        // CallerIdEntry with number "100" and label "Work".
        List<CallerIdEntry> phoneNumbersLinkedList = new ArrayList<>();
        if (phoneNumbers != null) {
            JsonArray phoneNumbersDeserialized = App.getInstance().gson.fromJson(phoneNumbers, JsonArray.class);
            for (JsonElement ddm : phoneNumbersDeserialized) {
                CallerIdEntry number = new CallerIdEntry(
                        ddm.getAsJsonObject().get("number").getAsString(),
                        ddm.getAsJsonObject().get("label").getAsString()
                );
                phoneNumbersLinkedList.add(number);
            }
        }
        return phoneNumbersLinkedList;
    }

    /**
     * Convert phone numbers to a JSON string for local storage
     *
     * @param phoneNumbers - Phone Numbers to be converted in JSON notation
     * @return JSON string containing provided phone numbers
     */
    private String serializePhoneNumbers(List<CallerIdEntry> phoneNumbers) {
        // Writes each entry as an object with "label" and "number". loadPhoneNumbers looks both
        // keys up by name, so their order does not matter. An empty list gives "[]", which loads
        // back as an empty list; a null list makes the loop throw, so phoneNumbers must not be
        // null when save() runs.
        JsonArray JSONArrayOfPhoneNumbers = new JsonArray();
        for (CallerIdEntry number : phoneNumbers) {
            JsonObject numberJSON = new JsonObject();
            numberJSON.addProperty("label", number.label);
            numberJSON.addProperty("number", number.phoneNumber);
            JSONArrayOfPhoneNumbers.add(numberJSON);
        }
        return JSONArrayOfPhoneNumbers.toString();
    }


    /**
     * Builds a new array on each call, so a caller that changes its copy does not affect later
     * calls or getSmsMimeTypes.
     */
    public static String[] getSupportedMimeTypes() {
        return new String[]{
                "audio/mpeg", "audio/ogg", "audio/amr", "application/pdf", "text/plain", "video/mp4",
                "image/jpeg", "image/png", "image/gif"};
    }

    /**
     * Changes memory and sipSettings only; saveFeatureFlags or a later save() persists the value
     * under KEY_FEATURE_FLAGS.
     */
    public Profile setFeatureFlags(long featureFlags) {
        this.featureFlags.set(featureFlags);
        sipSettings.setTimestamp(featureFlags);
        return this;
    }


    /**
     * Copies the value into sipSettings.setBusy. The field reaches the file only through save(),
     * under "cmd_get_sms_permissions", and the constructor passes it to the model through
     * updateUserStatus instead.
     */
    public Profile setSmsPermission(boolean smsPermissionsEnabled) {
        this.smsPermissionsEnabled = smsPermissionsEnabled;
        sipSettings.setBusy(smsPermissionsEnabled);
        return this;
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk when this
     * returns; its boolean result is not checked.
     */
    public Profile setSmsSyncTimestamp(long smsSyncTimestamp) {
        this.smsSyncTimestamp = smsSyncTimestamp;
        sharedPreferences.edit().putLong("KEY_SMS_SYNC_TIMESTAMP", smsSyncTimestamp).commit();
        return this;
    }

    /**
     * The field changes at once, while apply() queues the disk write in the background.
     */
    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        sharedPreferences.edit().putBoolean("KEY_FIRST_RUN", this.firstRun).apply();
    }

    /**
     * The Boolean parameter is unboxed on assignment, so passing null throws NullPointerException.
     * The value is persisted at once and copied into sipSettings.setHidden.
     */
    void setSmsSyncServicePresent(Boolean smsSyncServicePresent) {
        this.smsSyncServicePresent = smsSyncServicePresent;
        sharedPreferences.edit().putBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", smsSyncServicePresent).apply();
        sipSettings.setHidden(smsSyncServicePresent);
    }

    /**
     * Adds one and copies the new count into sipSettings, for example 2 becomes 3; the count is
     * written to the file only by a later save().
     */
    public Profile incrementMissedCallsCount() {
        missedCallCount = ++missedCallCount;
        sipSettings.setUnreadCount(missedCallCount);
        return this;
    }

    /**
     * Persisted at once with apply(), independent of save(); setSurveillanceUrl below works the
     * same way.
     */
    public Profile setSurveillanceEnabled(boolean enabled) {
        surveillanceEnabled = enabled;
        sharedPreferences.edit().putBoolean("KEY_SURVEILLANCE_ENABLED", surveillanceEnabled).apply();
        return this;
    }


    public Profile setSurveillanceUrl(String url) {
        surveillanceUrl = url;
        sharedPreferences.edit().putString("KEY_SURVEILLANCE_URL", surveillanceUrl).apply();
        return this;
    }

    /**
     * Stored at once, and read back by getLastNudgeTime from the field. reset() puts it back to
     * -1.
     */
    public Profile setLastNudgeTime(long timestamp) {
        lastAskForAttentionTimestamp = timestamp;
        sharedPreferences.edit().putLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP", timestamp).apply();
        return this;
    }

    /**
     * Calls the full save(), which writes every field changed in memory since the last save, not
     * just lastDialedCallee. setLatestLogFileName and the meeting and dialer setters below do the
     * same.
     */
    public void setLastDialedCallee(String lastDialedCallee) {
        this.lastDialedCallee = lastDialedCallee;

        save();
    }

    public void setLatestLogFileName(String latestLogFileName) {
        this.latestLogFileName = latestLogFileName;

        save();
    }

    public void setFileLogEnabled(boolean fileLogEnabled) {
        this.fileLogEnabled = fileLogEnabled;
        sharedPreferences.edit().putBoolean("KEY_FILE_LOG", fileLogEnabled).apply();
    }

    public void setLogcatLogEnabled(boolean enabled) {
        this.logcatLogEnabled = enabled;
        sharedPreferences.edit().putBoolean("KEY_LOGCAT_LOG", enabled).apply();
    }

    /**
     * Publishes to observers first, then copies the value into sipSettings.setMuted and saves
     * everything. Called off the main thread, observers get the value later through postValue.
     */
    public void setMeetingEnabled(boolean meetingEnabled) {
        this.meetingEnabledFlag = meetingEnabled;
        features.publish(meetingEnabled);
        sipSettings.setMuted(meetingEnabled);

        save();
    }

    /**
     * Copies the value into sipSettings.setHasVoicemail, then runs a full save().
     */
    public void setMeetingEnabledInLicense(boolean meetingEnabledInLicense) {
        this.meetingEnabledInLicense = meetingEnabledInLicense;
        sipSettings.setHasVoicemail(meetingEnabledInLicense);

        save();
    }

    /**
     * Copies the value into sipSettings.setDoNotDisturb, then runs a full save().
     */
    public void setMeetingEnabledModifyFlag(boolean meetingEnabledModifyFlag) {
        this.meetingEnabledModifyFlag = meetingEnabledModifyFlag;
        sipSettings.setDoNotDisturb(meetingEnabledModifyFlag);

        save();
    }

    /**
     * Copies the value into sipSettings.setInCall, then runs a full save().
     */
    public void setMeetingMultipleOrganizers(boolean meetingMultipleOrganizers) {
        this.meetingMultipleOrganizers = meetingMultipleOrganizers;
        sipSettings.setInCall(meetingMultipleOrganizers);

        save();
    }

    /**
     * Package-private; reached through setPbxVersion. A null version makes Pattern.matcher throw
     * NullPointerException, and a digit run beyond int range, such as "99999999999", makes
     * Integer.parseInt throw NumberFormatException.
     */
    void updateModifiedMessagesSyncFlag(String PBXVersion) {
        // Scrape the PBX version for the numeric pieces of data. We're looking for 2.
        Matcher m = Pattern.compile("\\d+").matcher(PBXVersion);

        // The first 2 numbers in the PBX version represent the major and minor version

        int majorVersion = 0;
        int minorVersion = 0;


        // Each find() moves past the digit run it matched, so the second call returns the next
        // run. For example, "v7-build12" gives major 7 and minor 12, even though other characters
        // sit between the numbers.
        if (m.find()) {
            majorVersion = Integer.parseInt(m.group());
        }
        if (m.find()) {
            minorVersion = Integer.parseInt(m.group());
        }


        // The minor part counts only when the major is 7. For example, "7.1.3" gives major 7 and
        // minor 1, so the result is true; "8.0" is true too; "7.0" and "6.5" give false. A version
        // string with no digits leaves both at 0, so the result is false.
        if (majorVersion > 7 || (majorVersion == 7 && minorVersion >= 1)) {
            // The setter persists the flag at once and copies it into sipSettings.setRecording.
            setModifiedMessagesSyncPresent(true);
        } else {
            setModifiedMessagesSyncPresent(false);
        }
    }

    /**
     * Copies the value into sipSettings.setOnline, then runs a full save().
     */
    public void setSendInviteLinkInChat(boolean sendInviteLinkInChat) {
        this.sendInviteLinkInChat = sendInviteLinkInChat;
        sipSettings.setOnline(sendInviteLinkInChat);

        save();
    }

    /**
     * Copies the six presence values. setPresenceStatusCode and setPresenceStatusMessage each
     * recompute the presence text, so once the message is set sipSettings holds the text for the
     * new code and message together. Ends with a full save().
     */
    public void applyServerProfile(ContactPresence p) {
        setPresenceStatusCode(p.getStatusCode());
        setPresenceStatusMessage(p.getStatusMessage());
        setPresenceOnlineStatus(p.getOnlineStatus());
        setPresenceDesktopStatus(p.getDesktopStatus());
        setPresenceMobileStatus(p.getMobileStatus());
        setPresenceStatusIcon(p.getStatusIcon());

        save();
    }

    /**
     * Clears the login state in memory only; nothing is written until the next save(). Left as
     * they are: email, emailIv, serverAddress, sslPort, sipPort, the avatar fields, departments,
     * phoneNumbers, publicKey, privateKey, pbxCountryPrefix, privacyPolicy, lastSrvDomainName,
     * themeMode, the log settings, firstRun, modifiedMessagesSyncPresent, and every meeting and
     * dialer flag except sendInviteLinkInChat.
     */
    public Profile reset() {
        password = "";
        passwordIv = "";
        countryCode = "";
        useNativeDialer = false;
        phoneNumber = "";
        extension = "";
        secret = "";
        userId = "";
        protocolVersion = "";
        edition = 0;
        completed = false;
        voicemailCount = 0;
        unreadChatMessageCount = 0;
        unreadSmsMessageCount = 0;
        formattedNumber = "";
        sipProxy = "";
        proxyApiVersion = "";
        license = "";
        name = "";
        international = "";
        voicemailCommand = "";
        voicemailTransferCommand = "";
        cmdCidList = "";
        monitoringCommand = "";
        musicOnHoldCommand = "";
        glocomSipTls = false;
        glocomDisableChat = false;
        smsPermissionsEnabled = false;
        filedSmsNumber = "";
        // Not cleared but reloaded from the last saved value, so an unsaved setTenantCode is
        // dropped while the saved code survives the reset.
        tenantCode = sharedPreferences.getString("tenantCode", "");
        displayMessageText = "";
        displayMessageCode = 0;
        displayMessageTimestamp = 0L;
        loggedOut = true;
        tlsPort = -1;
        tcpPort = -1;
        extensionsPwChecksum = "";
        pbxVersion = "";
        presenceStatusCode = 0;
        presenceStatusMessage = "";
        presenceStatusIcon = 0;
        presenceMobileStatus = 1;
        presenceOnlineStatus = 1;
        presenceDesktopStatus = 0;
        presenceCustomStatuses = null;
        chatSyncTimestamp = 0L;
        smsSyncTimestamp = 0L;
        fssMaxFilesize = 50;
        voicemailSyncTimestamp = 0L;
        pwProxyAuthVersion = "";
        allowE164 = false;
        glocomDeviceSwitch = false;
        callHistoryEnabled = false;
        mmsEnabled = false;
        missedCallCount = 0;
        recentsSyncTimestamp = 0;
        centralPhoneBookSyncTimestamp = 0;
        pwApiPort = 10009;
        sipConnectionType = ConnectionMode.LEGACY;
        // The same value the constructor uses when nothing is stored. Unlike in setFeatureFlags,
        // sipSettings is not given it here.
        featureFlags.set(Long.MAX_VALUE);
        lastDialedCallee = "";
        sendInviteLinkInChat = true;
        smsSyncServicePresent = false;
        authToken = "";
        // This is the only sipSettings call in reset(). The model's other values keep what the
        // setters last gave them, and features is not published again.
        sipSettings.resetCallFlags();
        surveillanceUrl = "";
        surveillanceEnabled = false;
        lastAskForAttentionTimestamp = -1;
        allowAllCertificates = false;

        // Clears the session in place; the cleared values reach CredentialStore on the next
        // save(), through syncSsoTokens.
        ssoSession.reset();
        return this;
    }


    /**
     * Sets the count and copies it into sipSettings.setUnreadCount; it is persisted only by
     * save().
     */
    public Profile setMissedCallCount(int missedCallCount) {
        this.missedCallCount = missedCallCount;
        sipSettings.setUnreadCount(missedCallCount);
        return this;
    }

    /**
     * The starting value 6 makes a version with no digits count as below 7, so the flag becomes
     * false. "7.0.1" and "8" give true, and "6.5" gives false. A null version throws
     * NullPointerException from Pattern.matcher.
     */
    void updateSmsSyncFlag(String PBXVersion) {
        // Scrape the PBX version for the numeric pieces of data. Only the major version is read here.
        Matcher m = Pattern.compile("\\d+").matcher(PBXVersion);

        // The first number in the PBX version represents the major version
        int majorVersion = 6;

        if (m.find()) {
            majorVersion = Integer.parseInt(m.group());
        }

        if (majorVersion < 7) {
            setSmsSyncServicePresent(false);
        } else {
            setSmsSyncServicePresent(true);
        }

        sipSettings.setHidden(smsSyncServicePresent);

        // Logs the raw version with the resulting flag, which helps when a PBX string parses
        // differently than expected.
        Logger.debug(TAG, "PBXv " + PBXVersion + " SMS sync present " + smsSyncServicePresent);
    }


    /**
     * A non-empty custom message always wins. Otherwise the status code picks a localized string:
     * 1 busy, 2 do not disturb, 3 away, and any other code, 0 included, available. Example: code 3
     * with message "" returns the away string, and code 3 with "Lunch" returns "Lunch". The string
     * lookup goes through App.getInstance().
     */
    public String getPresenceTextualRepresentation() {
        if (presenceStatusMessage == null || presenceStatusMessage.isEmpty()) {
            int stringId;
            switch (presenceStatusCode) {
                case 1:
                    stringId = com.zenvavan.communicatorgo6play.R.string.presence_busy;
                    break;
                case 2:
                    stringId = com.zenvavan.communicatorgo6play.R.string.presence_dnd;
                    break;
                case 3:
                    stringId = com.zenvavan.communicatorgo6play.R.string.presence_away;
                    break;
                default:
                    stringId = com.zenvavan.communicatorgo6play.R.string.presence_available;
                    break;
            }

            return App.getInstance().getString(stringId);
        }
        return presenceStatusMessage == null ? "" : presenceStatusMessage;
    }

    /**
     * Writes every persisted field in one editor and applies it: the in-memory preferences change
     * at once and the disk write happens later. Keys that only their own setters write are not in
     * this editor, so save() leaves them as they are; these are the SSO token, device uid and
     * their IVs, the TFA secret, the last login time, the last sync id, the custom presence
     * statuses, and the badge, debug and periodic-refresh keys.
     */
    public void save() {
        sharedPreferences.edit()
                .putString("sslPort", sslPort)
                .putString("email", email)
                .putString("email_iv", emailIv)
                .putString("password", password)
                .putString("password_iv", passwordIv)
                .putString("name", name)
                .putString("userId", userId)
                .putString("serverAddress", serverAddress)
                .putString("countryCode", countryCode)
                .putBoolean("KEY_USE_NATIVE_DIALER", useNativeDialer)
                .putString("phoneNumber", phoneNumber)
                .putString("extension", extension)
                .putString("secret", secret)
                .putString("protocolVersion", protocolVersion)
                .putInt("edition", edition)
                .putBoolean("completed", completed)
                .putBoolean("loggedOut", loggedOut)
                .putString("international", international)
                .putString("cmd_voicemail", voicemailCommand)
                .putString("cmd_vm_transfer", voicemailTransferCommand)
                .putString("cmd_cidlist", cmdCidList)
                .putString("cmd_monitoring", monitoringCommand)
                .putString("cmd_music_on_hold", musicOnHoldCommand)
                .putString("glocom_sip_proxy", sipProxy)
                .putString("avatarUri", avatarUri)
                .putString("KEY_PW_PROXY_API_VERSION", proxyApiVersion)
                .putString("KEY_LICENSE", license)
                .putBoolean("glocom_disable_chat", glocomDisableChat)
                .putBoolean("cmd_get_sms_permissions", smsPermissionsEnabled)
                .putString("filed_sms_number", filedSmsNumber)

                .putInt("voicemailCount", voicemailCount)
                .putInt("unreadChatMessageCount", unreadChatMessageCount)
                .putInt("unreadSmsMessageCount", unreadSmsMessageCount)
                .putString("formattedNumber", formattedNumber)
                .putString("departments", departments)
                .putString("phoneNumbers", serializePhoneNumbers(phoneNumbers))
                .putString("email", email)
                .putString("tenantCode", tenantCode)
                .putString("display_message_text", displayMessageText)
                .putInt("display_message_code", displayMessageCode)
                .putLong("display_message_timestamp", displayMessageTimestamp)
                .putInt("missedCallCount", missedCallCount)
                .putString("avatarFileName", avatarFileName)
                .putString("publicKey", publicKey)
                .putBoolean("glocom_sip_tls", glocomSipTls)
                .putInt("KEY_PBX_COUNTRY_PREFIX", pbxCountryPrefix)
                .putInt("sipPort", sipPort)
                .putInt("KEY_TCP_PORT", tcpPort)
                .putInt("KEY_TLS_PORT", tlsPort)
                .putString("KEY_EXTENSIONS_PW_CHECKSUM", extensionsPwChecksum)
                .putString("KEY_PBX_VERSION", pbxVersion)
                .putInt("KEY_PRESENCE_STATUS_CODE", presenceStatusCode)
                .putString("KEY_PRESENCE_STATUS_MESSAGE", presenceStatusMessage)
                .putLong("KEY_PRESENCE_ONLINE_STATUS", presenceOnlineStatus)
                .putLong("KEY_PRESENCE_DESKTOP_STATUS", presenceDesktopStatus)
                .putInt("KEY_PRESENCE_MOBILE_STATUS", presenceMobileStatus)
                .putInt("KEY_PRESENCE_STATUS_ICON", presenceStatusIcon)
                .putLong("KEY_CHAT_SYNC_TIMESTAMP", chatSyncTimestamp)
                .putLong("KEY_SMS_SYNC_TIMESTAMP", smsSyncTimestamp)
                .putInt("KEY_FSS_MAX_FILESIZE", fssMaxFilesize)
                .putLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", voicemailSyncTimestamp)
                .putString("KEY_PW_PROXY_AUTH_VERSION", pwProxyAuthVersion)
                .putBoolean("KEY_ALLOW_E164", allowE164)
                .putBoolean("KEY_GLOCOM_DEVICE_SWITCH", glocomDeviceSwitch)
                .putLong("KEY_RECENTS_SYNC_TIMESTAMP", recentsSyncTimestamp)
                .putInt("KEY_PRIVACY_POLICY", privacyPolicy)
                .putBoolean("KEY_CALL_HISTORY_ENABLED", callHistoryEnabled)
                .putBoolean("KEY_MMS", mmsEnabled)
                .putLong("KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP", centralPhoneBookSyncTimestamp)
                .putString("KEY_LAST_SRV_DOMAIN_NAME", lastSrvDomainName)
                .putInt("KEY_PW_API_PORT", pwApiPort)
                .putInt("KEY_SIP_CONNECTION_TYPE", sipConnectionType.getCode())
                .putInt("KEY_THEME_MODE", themeMode)
                .putLong("KEY_FEATURE_FLAGS", featureFlags.longValue())
                .putString("KEY_LATEST_LOG_FILE_NAME", latestLogFileName)
                .putString("KEY_LAST_DIALED_CALLEE", lastDialedCallee)
                .putBoolean("KEY_MEETING_ENABLED_MODIFY_FLAG", meetingEnabledModifyFlag)
                .putBoolean("KEY_MEETING_ENABLED_FLAG", meetingEnabledFlag)
                .putBoolean("KEY_MEETING_ENABLED_IN_LICENSE_FLAG", meetingEnabledInLicense)
                .putBoolean("KEY_MEETING_MULTIPLE_ORGANIZERS", meetingMultipleOrganizers)
                .putBoolean("KEY_PHONE_DIALER_EXTENSION_SOURCE_ENABLED", phoneDialerExtensionSource)
                .putBoolean("KEY_PHONE_DIALER_LOCAL_PHONE_BOOK_SOURCE_ENABLED", phoneDialerLocalPhoneBook)
                .putBoolean("KEY_PHONE_DIALER_CENTRAL_PHONE_BOOK_SOURCE_ENABLED", phoneDialerCentralPhoneBook)
                .putBoolean("KEY_SURVEILLANCE_ENABLED", surveillanceEnabled)
                .putString("KEY_SURVEILLANCE_URL", surveillanceUrl)
                .putLong("KEY_LAST_ASK_FOR_ATTENTION_TIMESTAMP", lastAskForAttentionTimestamp)
                .putBoolean("KEY_SMS_SYNC_SERVICE_PRESENT", smsSyncServicePresent)
                .putBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", modifiedMessagesSyncPresent)
                .putString("KEY_AUTH_TOKEN", authToken)
                .putBoolean("KEY_ALLOW_ALL_CERTIFICATES", allowAllCertificates)
                .putBoolean("KEY_FILE_LOG", fileLogEnabled)
                .putBoolean("KEY_LOGCAT_LOG", logcatLogEnabled)
                .putBoolean("KEY_ONLY_SHOW_LOGS", onlyShowLogs)
                .putBoolean("KEY_FIRST_RUN", firstRun)
                .apply();

        // Runs after the editor is applied, so CredentialStore receives the session's current
        // token and device uid on every save.
        syncSsoTokens();
    }

    /**
     * The Boolean parameter is unboxed on assignment, so null throws. The value is persisted at
     * once and copied into sipSettings.setRecording.
     */
    void setModifiedMessagesSyncPresent(Boolean modifiedMessagesSyncPresent) {
        this.modifiedMessagesSyncPresent = modifiedMessagesSyncPresent;
        sharedPreferences.edit().putBoolean("KEY_MODIFIED_MESSAGES_SYNC_PRESENT", modifiedMessagesSyncPresent)
                .apply();
        sipSettings.setRecording(modifiedMessagesSyncPresent);

    }

    /**
     * Uses two separate editors, each applied on its own, so the pair is not written as one unit.
     * The values must already be encrypted, because the constructor decrypts them with the IV. The
     * live ssoSession does not change; the new pair takes effect when a Profile is next
     * constructed.
     */
    public void setSsoDeviceUidAndIv(String uid, String iv) {
        sharedPreferences.edit()
                .putString("KEY_SSO_DEVICE_UID", uid).apply();

        sharedPreferences.edit()
                .putString("KEY_SSO_DEVICE_UID_IV", iv).apply();
    }

    /**
     * Same pattern as setSsoDeviceUidAndIv: two separate applies, and only the next Profile
     * construction decrypts and uses the pair.
     */
    public void setSsoTokenAndIv(String token, String iv) {
        sharedPreferences.edit()
                .putString("KEY_SSO_TOKEN", token).apply();

        sharedPreferences.edit()
                .putString("KEY_SSO_TOKEN_IV", iv).apply();
    }

    /**
     * Copies the name into sipSettings.setUserName; it is persisted only by save().
     */
    public Profile setName(String name) {
        this.name = name;
        sipSettings.setUserName(name);
        return this;
    }

    /**
     * CredentialStore.getEmail() is called in both cases. With SSO enabled, the result is instead
     * the email field of App's profile object, read through App.getInstance() rather than this.
     */
    public String getDeviceUid() {
        String email = CredentialStore.INSTANCE.getEmail();
        if (getSsoSession().isEnabled()) {
            return App.getInstance().profile.getEmail();
        }
        return email;
    }

    /**
     * Serializes the list with Gson and writes it synchronously with commit() before updating the
     * field. save() never writes this key, so this method is the only place it is stored.
     */
    public void setPresenceStatuses(ArrayList<ExtensionPresenceCustomStatus> presenceCustomStatuses) {
        sharedPreferences.edit().putString("KEY_PRESENCE_CUSTOM_STATUSES",
                App.getInstance().gson.toJson(presenceCustomStatuses)).commit();
        this.presenceCustomStatuses = presenceCustomStatuses;
    }

    public void setOnlyShowLogs(boolean onlyShowLogs) {
        this.onlyShowLogs = onlyShowLogs;
        sharedPreferences.edit().putBoolean("KEY_ONLY_SHOW_LOGS", onlyShowLogs).apply();
    }

    /**
     * pbxVersion itself waits for save(), while both derived flags are written at once by their
     * own setters. Example: "7.1" sets both SMS sync and modified-message sync to true, and "7.0"
     * sets SMS sync to true and modified-message sync to false.
     */
    public Profile setPbxVersion(String pbxVersion) {
        this.pbxVersion = pbxVersion;
        updateSmsSyncFlag(pbxVersion);
        updateModifiedMessagesSyncFlag(pbxVersion);
        return this;
    }

    /**
     * Skips the copy when no session exists; otherwise CredentialStore gets the session's token
     * and device uid as they are now.
     */
    public void syncSsoTokens() {
        if (ssoSession != null) {
            CredentialStore.INSTANCE.setSsoToken(ssoSession.getSsoToken());
            CredentialStore.INSTANCE.setSsoDeviceUid(ssoSession.getDeviceUid());
        }
    }

    /**
     * Uses the host and port passed in, not the stored ones. For example, (5061, "h", true) gives
     * "sip:h:5061;transport=tls", and tls false gives ";transport=tcp".
     */
    public String buildRegistrarForRecord(int targetPort, String targetHost, boolean tls) {
        return "sip:" + targetHost + ":" + targetPort + (tls ? ";transport=tls" : ";transport=tcp");
    }

    /**
     * Persisted at once with apply(); isSkipVerification reads the same field.
     */
    public void setAllowAllCertificates(boolean allowAllCertificates) {
        this.allowAllCertificates = allowAllCertificates;
        sharedPreferences.edit().putBoolean("KEY_ALLOW_ALL_CERTIFICATES", allowAllCertificates).apply();
    }

    /**
     * Copies the value into sipSettings.setCanVideo, then runs a full save().
     */
    public void setPhoneDialerCentralPhoneBookSourceEnabled(boolean phoneDialerCentralPhoneBookSourceEnabled) {
        this.phoneDialerCentralPhoneBook = phoneDialerCentralPhoneBookSourceEnabled;
        sipSettings.setCanVideo(phoneDialerCentralPhoneBookSourceEnabled);
        save();
    }

    /**
     * The tls argument only picks the host: sipProxy when tls is true and a proxy is set,
     * otherwise serverAddress. The port and transport come from stored settings. With glocomSipTls
     * the port is tlsPort, or sipPort + 1 when tlsPort is -1; without it the port is tcpPort, or
     * sipPort when tcpPort is -1. Example: sipPort 5060, both ports -1, TLS on, tls true and proxy
     * "p" give "sip:p:5061;transport=tls".
     */
    public String buildRegistrar(boolean tls) {
        int port = sipPort, sipTargetPort;
        if (tcpPort > -1) {
            sipTargetPort = tcpPort;
        } else {
            sipTargetPort = port;
        }
        String transport;
        if (glocomSipTls) {
            // Replaces the TCP choice made above, so tcpPort never affects a TLS registrar.
            sipTargetPort = port + 1;
            if (tlsPort > -1) {
                sipTargetPort = tlsPort;
            }
            transport = ";transport=tls";
        } else {
            transport = ";transport=tcp";
        }
        if (tls && !TextUtils.isEmpty(sipProxy)) {
            return "sip:"
                    + sipProxy
                    + ":"
                    + sipTargetPort
                    + transport;
        } else {
            return "sip:"
                    + serverAddress
                    + ":"
                    + sipTargetPort
                    + transport;
        }
    }

    /**
     * Writes synchronously with commit(), like setSmsSyncTimestamp; getSessionsModifiedSince reads
     * the same field.
     */
    public Profile setAndSaveChatLastSyncTimestamp(long chatSyncTimestamp) {
        this.chatSyncTimestamp = chatSyncTimestamp;
        sharedPreferences.edit().putLong("KEY_CHAT_SYNC_TIMESTAMP", chatSyncTimestamp).commit();
        return this;
    }

    /**
     * Copies the value into sipSettings.setCanCall, then runs a full save().
     */
    public void setPhoneDialerExtensionSourceEnabled(boolean phoneDialerExtensionSourceEnabled) {
        this.phoneDialerExtensionSource = phoneDialerExtensionSourceEnabled;
        sipSettings.setCanCall(this.phoneDialerExtensionSource);
        save();
    }

    /**
     * setFeatureFlags first updates memory and sipSettings; then only the feature-flag key is
     * written, not the other fields.
     */
    public void saveFeatureFlags(long featureFlags) {
        setFeatureFlags(featureFlags);
        sharedPreferences.edit().putLong("KEY_FEATURE_FLAGS", featureFlags).apply();
    }

    /**
     * Copies the value into sipSettings.setCanMessage, then runs a full save().
     */
    public void setPhoneDialerLocalPhoneBookSourceEnabled(boolean phoneDialerLocalPhoneBookSourceEnabled) {
        this.phoneDialerLocalPhoneBook = phoneDialerLocalPhoneBookSourceEnabled;
        sipSettings.setCanMessage(this.phoneDialerLocalPhoneBook);

        save();
    }

    /**
     * Persisted at once with apply(), and also rewritten by every save().
     */
    public Profile setLastVoicemailSync(long voicemailSyncTimestamp) {
        this.voicemailSyncTimestamp = voicemailSyncTimestamp;
        sharedPreferences.edit().putLong("KEY_VOICEMAIL_SYNC_TIMESTAMP", voicemailSyncTimestamp).apply();
        return this;
    }

    /**
     * Only LEGACY mode with a non-empty proxy uses sipProxy. Every other mode, and LEGACY without
     * a proxy, gets serverAddress.
     */
    public String getSipHostFor(ConnectionMode mode) {
        if( mode == ConnectionMode.LEGACY && !TextUtils.isEmpty(sipProxy)) {
            return sipProxy;
        }

        return serverAddress;
    }

    /**
     * Copies the file name into sipSettings.setUserAvatar; getAvatar and getAvatarFileName read
     * the same field.
     */
    public Profile setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
        sipSettings.setUserAvatar(this.avatarFileName);
        return this;
    }

    /**
     * Persisted at once; getLastFetchTime reads this field back.
     */
    public Profile setCallHistorySyncTimestamp(long recentsSyncTimestamp) {
        this.recentsSyncTimestamp = recentsSyncTimestamp;
        sharedPreferences.edit().putLong("KEY_RECENTS_SYNC_TIMESTAMP", recentsSyncTimestamp).apply();
        return this;
    }

    /**
     * Sets the code in sipSettings and then recomputes the text. The text follows the new code
     * only while no custom message is set.
     */
    public Profile setPresenceStatusCode(int presenceStatusCode) {
        this.presenceStatusCode = presenceStatusCode;
        sipSettings.setStatusCode(this.presenceStatusCode);
        sipSettings.setPresenceText(getPresenceTextualRepresentation());
        return this;
    }

    /**
     * Splits on ", " exactly, so "A, B" gives [A, B] while "A,B" stays one item. A null or empty
     * string gives a new empty list. The split result is a fixed-size list, so add or remove on it
     * throws UnsupportedOperationException.
     */
    public List<String> getDepartmentList() {
        if (!TextUtils.isEmpty(departments)) {
            return Arrays.asList(departments.split(", "));
        }
        return new ArrayList<>();
    }

    public static String buildPasswordRecoveryUrl(String protocolHostAndPort) {
        return "https://" + protocolHostAndPort + "/password-recovery/";
    }

    /**
     * Copies the icon into sipSettings.setSecondaryStatusCode; the presence text does not depend
     * on it.
     */
    public Profile setPresenceStatusIcon(int presenceStatusIcon) {
        this.presenceStatusIcon = presenceStatusIcon;
        sipSettings.setSecondaryStatusCode(this.presenceStatusIcon);
        return this;
    }

    /**
     * A null or empty message makes the recomputed text fall back to the string for the current
     * status code.
     */
    public Profile setPresenceStatusMessage(String presenceStatusMessage) {
        this.presenceStatusMessage = presenceStatusMessage;
        sipSettings.setPresenceText(getPresenceTextualRepresentation());
        return this;
    }

    /**
     * Copies the flag into sipSettings.setAvailable; it is persisted by save() under
     * "glocom_disable_chat".
     */
    public Profile setChatDisabled(boolean chatDisabled) {
        this.glocomDisableChat = chatDisabled;
        sipSettings.setAvailable(chatDisabled);
        return this;
    }

    /**
     * Stores the state's numeric code at once; getPrivacyPolicyState converts it back, and -1 is
     * the stored value until this runs.
     */
    public Profile setPrivacyPolicy(PrivacyPolicyState privacyPolicy) {
        this.privacyPolicy = PrivacyPolicyState.Companion.toCode(privacyPolicy);
        sharedPreferences.edit().putInt("KEY_PRIVACY_POLICY", this.privacyPolicy).apply();
        return this;
    }

    /**
     * forProxy picks only the transport: true gives TLS and false gives TCP. Example: tenant "t",
     * extension "200", (5060, "h", false) gives "sip:t200@h:5060;transport=tcp".
     */
    public String buildAccountIdForRecord(int targetPort, String targetHost, boolean forProxy) {
        String transport = null;
        if (forProxy) {
            transport = ";transport=tls";
        } else {
            transport = ";transport=tcp";
        }
        return "sip:" + getUsername()
                + "@" + targetHost
                + ":" + targetPort + transport;
    }


    /**
     * Chooses the port and transport the same way as buildRegistrar and puts getUsername() and "@"
     * before the host. Example: tenant "t", extension "200", sipPort 5060, tcpPort 5080, TLS off,
     * tls false and serverAddress "s" give "sip:t200@s:5080;transport=tcp".
     */
    public String buildAccountId(boolean tls) {
        int port = sipPort, sipTargetPort;
        if (tcpPort > -1) {
            sipTargetPort = tcpPort;
        } else {
            sipTargetPort = port;
        }
        String transport;
        if (glocomSipTls) {
            sipTargetPort = port + 1;
            if (tlsPort > -1) {
                sipTargetPort = tlsPort;
            }
            transport = ";transport=tls";
        } else {
            transport = ";transport=tcp";
        }

        if (tls && !TextUtils.isEmpty(sipProxy)) {
            return "sip:" + getUsername()
                    + "@" + sipProxy
                    + ":" + sipTargetPort + transport;
        } else {
            return "sip:" + getUsername()
                    + "@" + serverAddress
                    + ":" + sipTargetPort + transport;
        }
    }

    /**
     * Copies the extension into sipSettings.setUserExtension; getUsername and both account-id
     * builders change with it.
     */
    public Profile setExtension(String extension) {
        this.extension = extension;
        sipSettings.setUserExtension(this.extension);
        return this;
    }

    public long getLastNudgeTime() {
        return lastAskForAttentionTimestamp;
    }

    public int getVoicemailCount() {
        return voicemailCount;
    }

    public String getLastDialedCallee() {
        return lastDialedCallee;
    }

    public String getVoicemailNumber() {
        return voicemailCommand;
    }

    /**
     * Memory only; save() writes it under KEY_FSS_MAX_FILESIZE.
     */
    public Profile setUploadLimit(int fssMaxFilesize) {
        this.fssMaxFilesize = fssMaxFilesize;
        return this;
    }

    public String getLastSrvDomainName() {
        return lastSrvDomainName;
    }

    public String getVoicemailTransferNumber() {
        return voicemailTransferCommand;
    }

    public Profile setSmsNumber(String filedSmsNumber) {
        this.filedSmsNumber = filedSmsNumber;
        return this;
    }

    public String getLatestLogFileName() {
        return latestLogFileName;
    }

    public boolean isGlocomDeviceSwitch() {
        return glocomDeviceSwitch;
    }

    public Profile setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
        return this;
    }

    public String getLicense() {
        return license;
    }

    public Profile setDeviceSwitchEnabled(boolean glocomDeviceSwitch) {
        this.glocomDeviceSwitch = glocomDeviceSwitch;
        return this;
    }

    public int getMissedCallCount() {
        return missedCallCount;
    }

    public boolean isCallHistoryEnabled() {
        return callHistoryEnabled;
    }

    public Profile setInternationalPrefix(String international) {
        this.international = international;
        return this;
    }

    public boolean isModifiedMessagesSyncPresent() {
        return modifiedMessagesSyncPresent;
    }

    public boolean isChatDisabled() {
        return glocomDisableChat;
    }

    /**
     * The value -1 brings back the sipPort fallback in buildRegistrar and buildAccountId.
     */
    public Profile setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
        return this;
    }

    public String getMusicOnHoldNumber() {
        return musicOnHoldCommand;
    }

    public boolean isProfileComplete() {
        return completed;
    }

    public Profile setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    /**
     * Turns a null name, possible after setName(null), into "".
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public boolean usesInternationalFormat() {
        return allowE164;
    }

    public void setLastSrvDomainName(String lastSrvDomainName) {
        this.lastSrvDomainName = lastSrvDomainName;
    }

    public Profile setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        return this;
    }

    public String getPbxVersion() {
        return pbxVersion;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Switches the transport and port choice in buildRegistrar and buildAccountId, and the +1 in
     * getSipPort.
     */
    public Profile setTlsEnabled(boolean glocomSipTls) {
        this.glocomSipTls = glocomSipTls;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public boolean isLogcatLogEnabled() {
        return logcatLogEnabled;
    }

    public Profile setLicense(String license) {
        this.license = license;
        return this;
    }

    /**
     * The value -1 makes the TLS builders use sipPort + 1 instead.
     */
    public Profile setTlsPort(int tlsPort) {
        this.tlsPort = tlsPort;
        return this;
    }

    public String getPasswordIv() {
        return passwordIv;
    }

    public boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public Profile setChatBadgeCount(int unreadChatMessageCount) {
        this.unreadChatMessageCount = unreadChatMessageCount;
        return this;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public Profile setUnreadSmsMessageCount(int unreadSmsMessageCount) {
        this.unreadSmsMessageCount = unreadSmsMessageCount;
        return this;
    }

    public int getPbxCountryPrefix() {
        return pbxCountryPrefix;
    }

    public boolean isMmsEnabled() {
        return mmsEnabled;
    }

    public Profile setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
        return this;
    }

    public Profile setNativeDialer(boolean useNativeDialer) {
        this.useNativeDialer = useNativeDialer;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isMeetingMultipleOrganizers() {
        return meetingMultipleOrganizers;
    }

    public Profile setMmsEnabled(boolean mmsEnabled) {
        this.mmsEnabled = mmsEnabled;
        return this;
    }

    public Profile setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Returns the live list, not a copy; changes made through it are written by the next save().
     */
    public List<CallerIdEntry> getPhoneNumbers() {
        return phoneNumbers;
    }

    public boolean isOnlyShowLogs() {
        return onlyShowLogs;
    }

    public Profile setNewVoicemailCount(int voicemailCount) {
        this.voicemailCount = voicemailCount;
        return this;
    }

    /**
     * The same "profile" instance this class writes, so keys written elsewhere through it sit
     * beside the ones above.
     */
    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    public boolean isSmsPermissionsEnabled() {
        return smsPermissionsEnabled;
    }

    public Profile setVoicemailCode(String voicemailCommand) {
        this.voicemailCommand = voicemailCommand;
        return this;
    }

    /**
     * Can return null when nothing was loaded or set.
     */
    public ArrayList<ExtensionPresenceCustomStatus> getPresenceCustomStatuses() {
        return presenceCustomStatuses;
    }

    public boolean isSurveillanceEnabled() {
        return surveillanceEnabled;
    }

    public Profile setVmTransferCode(String voicemailTransferCommand) {
        this.voicemailTransferCommand = voicemailTransferCommand;
        return this;
    }

    public int getPresenceStatusCode() {
        return presenceStatusCode;
    }

    public boolean isSecure() {
        return glocomSipTls;
    }

    public int getPresenceStatusIcon() {
        return presenceStatusIcon;
    }

    public boolean isUseNativeDialer() {
        return useNativeDialer;
    }

    public String getPresenceStatusMessage() {
        return presenceStatusMessage;
    }

    /**
     * Converts the stored code; -1 is the value before any policy was set.
     */
    public PrivacyPolicyState getPrivacyPolicyState() {
        return PrivacyPolicyState.Companion.fromCode(privacyPolicy);
    }

    public Profile setMusicOnHoldCode(String musicOnHoldCommand) {
        this.musicOnHoldCommand = musicOnHoldCommand;
        return this;
    }

    /**
     * Null after each construction until setPrivateKey runs, since the key is never stored.
     */
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Writes only the value, not its IV, and leaves the live ssoSession unchanged.
     */
    public void setSsoDeviceUid(String ssoDeviceUid) {
        sharedPreferences.edit().putString("KEY_SSO_DEVICE_UID", ssoDeviceUid).apply();
    }

    public int getPwApiPort() {
        return pwApiPort;
    }

    public Profile setPassword(String password) {
        this.password = password;
        return this;
    }

    public boolean isAllowAllCertificates() {
        return allowAllCertificates;
    }

    public String getPwProxyApiVersion() {
        return proxyApiVersion;
    }

    public void setSsoToken(String ssoToken) {
        sharedPreferences.edit().putString("KEY_SSO_TOKEN", ssoToken).apply();
    }

    public Profile setPasswordIv(String passwordIv) {
        this.passwordIv = passwordIv;
        return this;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getPwProxyAuthVersion() {
        return pwProxyAuthVersion;
    }

    public Profile setCountryPrefix(int pbxCountryPrefix) {
        this.pbxCountryPrefix = pbxCountryPrefix;
        return this;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public long getLastFetchTime() {
        return recentsSyncTimestamp;
    }

    public String getSecret() {
        return secret;
    }

    public String getCallMonitorNumber() {
        return monitoringCommand;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public Profile setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getCallerIdListNumber() {
        return cmdCidList;
    }

    public ConnectionMode getConnectionMode() {
        return sipConnectionType;
    }

    /**
     * Memory only; save() writes it under KEY_AUTH_TOKEN.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Keeps the reference passed in, so save() serializes that list as the caller has it then.
     */
    public Profile setPhoneNumbers(List<CallerIdEntry> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
        return this;
    }

    public long getCentralPhoneBookSyncTimestamp() {
        return centralPhoneBookSyncTimestamp;
    }

    public Profile setPresenceDesktopStatus(long presenceDesktopStatus) {
        this.presenceDesktopStatus = presenceDesktopStatus;
        return this;
    }

    public long getSessionsModifiedSince() {
        return chatSyncTimestamp;
    }

    /**
     * Computed from sipPort alone: with TLS on, 5060 gives 5061, and tcpPort and tlsPort play no
     * part here.
     */
    public int getSipPort() {
        return isSecure() ? sipPort + 1 : sipPort;
    }

    public Profile setCallHistorySync(boolean callHistoryEnabled) {
        this.callHistoryEnabled = callHistoryEnabled;
        return this;
    }

    public Profile setPresenceMobileStatus(int presenceMobileStatus) {
        this.presenceMobileStatus = presenceMobileStatus;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public Profile setPresenceOnlineStatus(long presenceOnlineStatus) {
        this.presenceOnlineStatus = presenceOnlineStatus;
        return this;
    }

    public String getDepartments() {
        return departments;
    }

    /**
     * Plain concatenation without a separator: tenant "t" and extension "200" give "t200", and an
     * empty tenant code gives the extension alone.
     */
    public String getUsername() {
        return tenantCode + extension;
    }

    public Profile setMonitoringCode(String monitoringCommand) {
        this.monitoringCommand = monitoringCommand;
        return this;
    }

    public long getSmsSyncTimestamp() {
        return smsSyncTimestamp;
    }

    public Profile setCidListCode(String cidListCommandValue) {
        this.cmdCidList = cidListCommandValue;
        return this;
    }

    public int getDisplayMessageCode() {
        return displayMessageCode;
    }

    /**
     * Memory only; save() writes it under KEY_CENTRAL_PHONE_BOOK_SYNC_TIMESTAMP.
     */
    public void setCentralPhoneBookSyncTimestamp(long centralPhoneBookSyncTimestamp) {
        this.centralPhoneBookSyncTimestamp = centralPhoneBookSyncTimestamp;
    }

    public String getDisplayMessageText() {
        return displayMessageText;
    }

    public String getSmsNumber() {
        return filedSmsNumber;
    }

    public long getDisplayMessageTimestamp() {
        return displayMessageTimestamp;
    }

    public boolean isSmsSyncServicePresent() {
        return smsSyncServicePresent;
    }

    public Profile setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public Profile setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public String getSslPort() {
        return sslPort;
    }

    public Profile setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public Profile setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public String getEmailIv() {
        return emailIv;
    }

    public SsoSession getSsoSession() {
        return ssoSession;
    }

    public Profile setDepartments(String departments) {
        this.departments = departments;
        return this;
    }

    public Profile setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getExtension() {
        return extension;
    }

    public String getSurveillanceUrl() {
        return surveillanceUrl;
    }

    public Profile setDisplayMessageCode(int displayMessageCode) {
        this.displayMessageCode = displayMessageCode;
        return this;
    }

    /**
     * Memory only; save() writes it under KEY_PW_API_PORT.
     */
    public void setPwApiPort(int pwApiPort) {
        this.pwApiPort = pwApiPort;
    }

    public String getExtensionsChecksum() {
        return extensionsPwChecksum;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public Profile setDisplayMessageText(String displayMessageText) {
        this.displayMessageText = displayMessageText;
        return this;
    }

    public Profile setApiVersion(String proxyApiVersion) {
        this.proxyApiVersion = proxyApiVersion;
        return this;
    }

    /**
     * Reads the atomic value, so a concurrent setFeatureFlags is seen either fully or not at all.
     */
    public long getFeatureFlags() {
        return featureFlags.longValue();
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public Profile setDisplayMessageTimestamp(long displayMessageTimestamp) {
        this.displayMessageTimestamp = displayMessageTimestamp;
        return this;
    }

    public Profile setPwProxyAuthVersion(String pwProxyAuthVersion) {
        this.pwProxyAuthVersion = pwProxyAuthVersion;
        return this;
    }

    public int getFssMaxFilesize() {
        return fssMaxFilesize;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public Profile setAllowE164(boolean allowE164) {
        this.allowE164 = allowE164;
        return this;
    }

    public Profile setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public int getTlsPort() {
        return tlsPort;
    }

    public Profile setEmail(String email) {
        this.email = email;
        return this;
    }

    public Profile setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public int getUnreadChatMessageCount() {
        return unreadChatMessageCount;
    }

    public Profile setEmailIv(String emailIv) {
        this.emailIv = emailIv;
        return this;
    }

    public Profile setConnectionMode(ConnectionMode sipConnectionType) {
        this.sipConnectionType = sipConnectionType;
        return this;
    }

    public int getUnreadSmsMessageCount() {
        return unreadSmsMessageCount;
    }

    public Profile setSipPort(int sipPort) {
        this.sipPort = sipPort;
        return this;
    }

    public String getInternational() {
        return international;
    }

    public String getUserId() {
        return userId;
    }

    public Profile setExtensionsPwChecksum(String extensionsPwChecksum) {
        this.extensionsPwChecksum = extensionsPwChecksum;
        return this;
    }

    /**
     * Sets sipProxy, which changes the host buildRegistrar, buildAccountId and getSipHostFor pick.
     */
    public Profile setSipServer(String proxy) {
        this.sipProxy = proxy;
        return this;
    }

    /**
     * The domain the user logged in with, which the SRV lookup of the server starts from: the
     * last domain looked up, or the server address while none was looked up yet.
     */
    public String getDomain() {
        // Example: with lastSrvDomainName "" and serverAddress "s", the result is "s"; after
        // setLastSrvDomainName("d"), it is "d".
        return TextUtils.isEmpty(lastSrvDomainName) ? serverAddress : lastSrvDomainName;
    }

    /**
     * The secret of the two-factor login this device passed; empty while it has none.
     */
    public String getTfaSecret() {
        // Read from preferences on every call; no field caches it, and save() does not touch the
        // key.
        return sharedPreferences.getString("KEY_TFA_SECRET", "");
    }

    public Profile setTfaSecret(String tfaSecret) {
        sharedPreferences.edit().putString("KEY_TFA_SECRET", tfaSecret).apply();
        return this;
    }

    /**
     * The time of the first successful login (0 before it), in milliseconds.
     */
    public long getLastLoginTime() {
        // Read from preferences on every call, like the TFA secret; the setter below writes it at
        // once.
        return sharedPreferences.getLong("KEY_LAST_LOGIN_TIME", 0L);
    }

    public Profile setLastLoginTime(long lastLoginTime) {
        sharedPreferences.edit().putLong("KEY_LAST_LOGIN_TIME", lastLoginTime).apply();
        return this;
    }

    /**
     * The id of the last chat sync record stored.
     */
    public String getLastSyncId() {
        // Read from preferences each time, with "" when nothing is stored.
        return sharedPreferences.getString("KEY_LAST_SYNC_ID", "");
    }

    public Profile setLastSyncId(String lastSyncId) {
        sharedPreferences.edit().putString("KEY_LAST_SYNC_ID", lastSyncId).apply();
        return this;
    }

    /*
     * The names the connection and the start screen read the login state and server by.
     */

    /**
     * A login is needed while the user is logged out.
     */
    public boolean isLoginRequired() {
        // Both this and isLoggedIn read the same flag, so they are always opposite.
        return loggedOut;
    }

    public boolean isLoggedIn() {
        return !loggedOut;
    }

    /**
     * The connection is made again on its own while the user is logged in.
     */
    public boolean isAutoConnect() {
        // Follows the same flag as isLoggedIn.
        return !loggedOut;
    }

    /**
     * The single sign-on state of this login.
     */
    public SsoSession getSsoCredentials() {
        return ssoSession;
    }

    /**
     * The PBX server (host name) the connection and the web calls go to.
     */
    public String getServerUrl() {
        return serverAddress;
    }

    /**
     * With every certificate allowed, the host name of the certificate is not checked either.
     */
    public boolean isSkipVerification() {
        return allowAllCertificates;
    }

    /**
     * The user id the chat knows this user by (the "chat_user_id" of the login answer).
     */
    public Profile setChatUserId(String chatUserId) {
        // Routes through setUserId, so the chat user id and userId are one field, persisted by
        // save() under "userId".
        return setUserId(chatUserId);
    }

    /**
     * The host SIP registers with in the current connection mode.
     */
    public String getSipDomain() {
        // Uses the stored connection mode, so with LEGACY and a proxy set this returns the proxy.
        return getSipHostFor(sipConnectionType);
    }

    /**
     * Stores the values set since the last save.
     */
    public void apply() {
        // The same full write as save(), including the SSO copy to CredentialStore.
        save();
    }

    /**
     * Notifications are shown while the user is logged in; a logged-out user gets none.
     */
    public boolean isNotificationsOn() {
        // Follows loggedOut directly; no separate notification setting is stored.
        return !loggedOut;
    }

    public boolean isNotificationsOff() {
        return !isNotificationsOn();
    }

    /*
     * The names the screens read and write the profile by.
     */

    public String getDisplayName() {
        // Returns name without getName's null-to-empty step.
        return name;
    }

    public String getAvatar() {
        return avatarFileName;
    }

    /**
     * The own extension, which conferences, chats and the number lists compare against.
     */
    public String getExtensionNumber() {
        return extension;
    }

    public String getNumber() {
        return extension;
    }

    /**
     * The user id chat participants are kept by.
     */
    public String getSipUserId() {
        return userId;
    }

    /** The user's e-mail, as the login keeps it (the email field holds it encrypted). */
    public String getAccountName() {
        // Goes through getDeviceUid, so with SSO enabled the result is App's profile email.
        return getDeviceUid();
    }

    public String getTenant() {
        return tenantCode;
    }

    /**
     * The start of a dialled "user*callerid*number" string (see the SIP URI built for a call with
     * a caller id).
     */
    public String getCallerIdPrefix() {
        // Identical to getUsername(), tenant code followed by extension.
        return getUsername();
    }

    /**
     * The tenant code that stands before the extension in a SIP user name.
     */
    public String getExtensionPrefix() {
        return tenantCode;
    }

    /**
     * The largest file the server takes, in MB.
     */
    public int getChatFileSizeLimit() {
        // This and the three accessors below all return fssMaxFilesize.
        return fssMaxFilesize;
    }

    public int getFileUploadLimitInMB() {
        return fssMaxFilesize;
    }

    public int getMaxFileSize() {
        return fssMaxFilesize;
    }

    public int getMaxVideoDuration() {
        return fssMaxFilesize;
    }

    /**
     * Both this and getMuteFlags return the current atomic feature-flag value.
     */
    public long getFlags() {
        return getFeatureFlags();
    }

    public long getMuteFlags() {
        return getFeatureFlags();
    }

    public UserStatusModel getSipSettings() {
        return sipSettings;
    }

    public String getPresenceStatusText() {
        return getPresenceTextualRepresentation();
    }

    public static String getPasswordResetLink(String protocolHostAndPort) {
        return buildPasswordRecoveryUrl(protocolHostAndPort);
    }

    /**
     * The own user id, which the directory's lists leave out (ExtensionSourceDao's paged queries).
     */
    public String getDirectoryFilter() {
        return userId;
    }

    /**
     * The country calling code of the PBX that numbers are formatted with.
     */
    public int getNumberFormat() {
        return pbxCountryPrefix;
    }

    public int getFormatStyle() {
        return pbxCountryPrefix;
    }

    public boolean getIsSmsSyncServicePresent() {
        return smsSyncServicePresent;
    }

    /**
     * The attachment types an SMS (MMS) may carry.
     */
    public static String[] getSmsMimeTypes() {
        // Returns the same list as getSupportedMimeTypes, as a new array each time.
        return getSupportedMimeTypes();
    }

    /**
     * While the server keeps the call history, no local history is written or deleted here.
     */
    public boolean usesServerCallHistory() {
        return callHistoryEnabled;
    }

    public boolean isCallHistoryDisabled() {
        return callHistoryEnabled;
    }

    public boolean isDeleteCallHistoryDisabled() {
        return callHistoryEnabled;
    }

    public boolean isPwEnabled() {
        return callHistoryEnabled;
    }

    /**
     * The SMS screens of the PBX's SMS sync service (PBX 7 and later), else the older ones.
     */
    public boolean isNewSmsEnabled() {
        // True only when the PBX version set through setPbxVersion had a major number of 7 or
        // more.
        return smsSyncServicePresent;
    }

    public boolean isSmsEnabled() {
        return smsPermissionsEnabled;
    }

    /**
     * With the PBX's SMS sync service, the messages still to send and fetch wait as sync jobs,
     * which a flush (the full SMS sync) works off; without it the older SMS fetch runs.
     */
    public boolean hasPendingMessages() {
        return smsSyncServicePresent;
    }

    /**
     * The meeting settings' "active" flag: a meeting that is not active is hidden, i.e. off.
     */
    public void setMeetingHidden(boolean hidden) {
        // true turns meetings off and false turns them on. Through setMeetingEnabled, this also
        // publishes, updates sipSettings and saves.
        setMeetingEnabled(!hidden);
    }

    /**
     * The meeting settings' "sms hidden" flag, kept in the profile's preferences.
     */
    public Profile setSmsHidden(boolean hidden) {
        // Persisted at once under its own key, outside save().
        sharedPreferences.edit().putBoolean("KEY_SMS_HIDDEN", hidden).apply();
        return this;
    }

    public boolean isChatBadgeHidden() {
        return glocomDisableChat;
    }

    /**
     * Read from preferences on each call and false when absent; the badge setters below write at
     * once.
     */
    public boolean isContactsBadgeHidden() {
        return sharedPreferences.getBoolean("KEY_CONTACTS_BADGE_HIDDEN", false);
    }

    public Profile setContactsBadgeHidden(boolean hidden) {
        sharedPreferences.edit().putBoolean("KEY_CONTACTS_BADGE_HIDDEN", hidden).apply();
        return this;
    }

    public int getContactsBadgeCount() {
        return sharedPreferences.getInt("KEY_CONTACTS_BADGE_COUNT", 0);
    }

    public Profile setContactsBadgeCount(int count) {
        sharedPreferences.edit().putInt("KEY_CONTACTS_BADGE_COUNT", count).apply();
        return this;
    }

    public int getVoiceBadgeCount() {
        return sharedPreferences.getInt("KEY_VOICE_BADGE_COUNT", 0);
    }

    public Profile setVoiceBadgeCount(int count) {
        sharedPreferences.edit().putInt("KEY_VOICE_BADGE_COUNT", count).apply();
        return this;
    }

    /**
     * Read on each call, false when absent; isDevFlagEnabled and setDeveloperOptionsEnabled reach
     * the same key.
     */
    public boolean isDevOptionsEnabled() {
        return sharedPreferences.getBoolean("KEY_DEV_OPTIONS", false);
    }

    public void setDevOptionsEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("KEY_DEV_OPTIONS", enabled).apply();
    }

    public boolean isDevFlagEnabled() {
        return isDevOptionsEnabled();
    }

    public void setDeveloperOptionsEnabled(boolean enabled) {
        setDevOptionsEnabled(enabled);
    }

    /**
     * Read on each call, false when absent; written only by setDebugModeEnabled.
     */
    public boolean isDebugModeEnabled() {
        return sharedPreferences.getBoolean("KEY_DEBUG_MODE", false);
    }

    public void setDebugModeEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("KEY_DEBUG_MODE", enabled).apply();
    }

    public boolean isDebugLoggingEnabled() {
        return isLogcatLogEnabled();
    }

    /**
     * Routes to the logcat flag, so this and setLogcatLogEnabled change the same setting.
     */
    public void setDebugLoggingEnabled(boolean enabled) {
        setLogcatLogEnabled(enabled);
    }

    /**
     * An account without SIP (chat only) gets no calls; a call push then only tells so.
     */
    public boolean isSipDisabled() {
        // Read on each call, false when absent; save() does not touch the key.
        return sharedPreferences.getBoolean("KEY_SIP_DISABLED", false);
    }

    public Profile setSipDisabled(boolean sipDisabled) {
        sharedPreferences.edit().putBoolean("KEY_SIP_DISABLED", sipDisabled).apply();
        return this;
    }

    /**
     * The number calls back and the callback dialogs use (the phone number the user set); empty
     * while none is chosen.
     */
    public String getSelectedCallbackNumber() {
        return phoneNumber;
    }

    public Profile setSelectedCallbackNumber(String number) {
        // The assignment inside the call updates the field and stores the same value under
        // "phoneNumber" at once, the key save() also writes.
        sharedPreferences.edit().putString("phoneNumber", phoneNumber = number).apply();
        return this;
    }

    public String getCallbackNumber() {
        return getSelectedCallbackNumber();
    }

    public Profile setPrivacyPolicyState(PrivacyPolicyState privacyPolicy) {
        return setPrivacyPolicy(privacyPolicy);
    }

    public PrivacyPolicyState getPrivacyPolicy() {
        return getPrivacyPolicyState();
    }

    public Profile setPBXVersion(String pbxVersion) {
        return setPbxVersion(pbxVersion);
    }

    public Profile setPwProxyAuthVersionCode(String pwProxyAuthVersion) {
        return setPwProxyAuthVersion(pwProxyAuthVersion);
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /*
     * The getters Kotlin's "profile.loggedOut" and "profile.completed" read.
     */
    public boolean getLoggedOut() {
        return loggedOut;
    }

    public boolean getCompleted() {
        return completed;
    }

    /**
     * Set while a logout runs, so a network change does not connect again meanwhile.
     */
    private volatile boolean loggingOut;

    public boolean isLoggingOut() {
        // volatile makes a write from the logout thread visible to reads on other threads without
        // a lock. The flag is not persisted and reset() does not clear it, so it stays true until
        // setLoggingOut(false).
        return loggingOut;
    }

    public Profile setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
        return this;
    }

    /**
     * With periodic refresh on, the service keeps its keep-alive work scheduled; else it refreshes
     * once.
     */
    public boolean isPeriodicRefreshEnabled() {
        // Read on each call and true when absent.
        return sharedPreferences.getBoolean("KEY_PERIODIC_REFRESH", true);
    }

    public Profile setPeriodicRefreshEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean("KEY_PERIODIC_REFRESH", enabled).apply();
        return this;
    }

    /**
     * Whether meetings are on, for the screens that observe it (the calls tab, settings, chat).
     */
    public final class Features {
        /**
         * Starts as false; the constructor's publish then replaces it with the loaded meeting
         * flag.
         */
        private final MutableLiveData<Boolean> meetingsEnabled = new MutableLiveData<>(false);

        /**
         * Both accessors return the same LiveData object.
         */
        public LiveData<Boolean> getMeetingsEnabled() {
            return meetingsEnabled;
        }

        public LiveData<Boolean> meetingsEnabled() {
            return meetingsEnabled;
        }

        /**
         * setValue is only allowed on the main thread and notifies observers at once. From any
         * other thread, postValue queues the value for the main thread, and several posts before
         * it runs deliver only the last one.
         */
        void publish(boolean enabled) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                meetingsEnabled.setValue(enabled);
            } else {
                meetingsEnabled.postValue(enabled);
            }
        }
    }

    /**
     * Created by a field initializer, which runs before the constructor body; settings is a second
     * name for the same object.
     */
    public final Features features = new Features();
    public final Features settings = features;
    /**
     * Whether the account is on the paid tier that the premium-only features (the chats
     * home-screen widget) need. Nothing that the server sends in this version of the protocol
     * says so (the licence field is only the server's licence hash), so the check refuses.
     */
    public boolean isPremiumEnabled() {
        return false;
    }
    /**
     * The missed-call home-screen widget, redrawn with getMissedCallCount when a missed call is
     * notified.
     */
    public com.zenvavan.glocomgo.widgets.missedcalls.MissedCallWidget getMissedCallWidget() {
        // Builds a new widget object on every call, with the App instance as its argument.
        return new com.zenvavan.glocomgo.widgets.missedcalls.MissedCallWidget(App.getInstance());
    }
}
