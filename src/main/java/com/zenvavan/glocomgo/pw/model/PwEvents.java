package com.zenvavan.glocomgo.pw.model;

import android.net.Uri;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.Voicemail;
import app.chat.action.ReactionAction;
import app.settings.CallerIdEntry;
import app.sms.SmsMessage;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber;
import sms.SmsAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The EventBus events of the PBX connection. Screens post the requests (StartSession, SendSeen,
 * DeleteVoicemail ...) and {@code PwService} answers with the results (DashboardDataFetched,
 * VoicemailDelete ...) and with the notifications (NewChatMessageNotify ...).
 */
public final class PwEvents {

    private PwEvents() {
    }

    /**
     * Base of the requests that carry their own command and are sent by PwService.
     */
    public static class PwEvent {
    }

    /**
     * Base of the results posted back to the screens: an error code (0 on success) and message,
     * and the parsed response of the command, if any.
     */
    public static class PwResponse {
        private int errorCode;
        private String errorMessage;
        private Object response;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setMessage(String message) {
            this.errorMessage = message;
        }

        public String getMessage() {
            return errorMessage;
        }

        public Object getResponse() {
            return response;
        }

        public PwResponse setResponse(Object response) {
            this.response = response;
            return this;
        }

        public PwResponse withResponse(Object response) {
            return setResponse(response);
        }

        /**
         * Marks a failure: code -1 and the given message.
         */
        public PwResponse withError(String errorMessage) {
            this.errorCode = -1;
            this.errorMessage = errorMessage;
            return this;
        }

        public PwResponse withSuccess() {
            this.errorCode = 0;
            this.errorMessage = null;
            return this;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public boolean isSuccessful() {
            return isSuccess();
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{errorCode=" + errorCode + ", errorMessage='" + errorMessage
                    + "', response=" + response + "}";
        }
    }

    /* ---------- connection and login ---------- */

    public static class LoginSuccessful {
    }

    public static class LoginFailed {
        public final String message;

        public LoginFailed(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class RetryLogin {
    }

    public static class LogoutRequest {
    }

    public static class PwDisconnected {
    }

    public static class InitDone {
    }

    public static class Reload {
    }

    public static class MaxConnectionsReached {
        public final String message;

        public MaxConnectionsReached(String message) {
            this.message = message;
        }
    }

    public static class StartStopPwEvents {
        public final boolean start;

        public StartStopPwEvents(boolean start) {
            this.start = start;
        }
    }

    public static class ResolveDnsEvent {
        public final String email;

        public ResolveDnsEvent(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class DnsResolutionDone {
        public final boolean success;

        public DnsResolutionDone(boolean success) {
            this.success = success;
        }
    }

    public static class TokenUpdated {
        private final String oldToken;
        private final String token;

        public TokenUpdated(String oldToken, String token) {
            this.oldToken = oldToken;
            this.token = token;
        }

        public String getOldToken() {
            return oldToken;
        }

        public String getToken() {
            return token;
        }
    }

    public static class DeleteToken {
    }

    public static class RemoveTFADevice {
    }

    public static class RemoveSsoDevice {
    }

    public static class StopNotifications {
    }

    public static class SendUsageReport {
    }

    public static class CheckForUpdates {
    }

    public static class GetEditions {
    }

    public static class ClearFeedbackFields {
    }

    /* ---------- features ---------- */

    public static class ChatDisabled {
    }

    public static class SmsEnabled {
    }

    public static class MeetingEnabled {
    }

    public static class EnhancedServicesUpdated {
    }

    public static class CheckEnhancedServices {
    }

    public static class FetchDashboardData {
    }

    public static class DashboardDataFetched extends PwResponse {
        public DashboardResponse getDashboardResponse() {
            return (DashboardResponse) getResponse();
        }

        @Override
        public DashboardDataFetched withResponse(Object response) {
            setResponse(response);
            return this;
        }

        public DashboardDataFetched withData(Object response) {
            return withResponse(response);
        }

        /**
         * Successful only with a response that reports success itself.
         */
        @Override
        public boolean isSuccess() {
            return super.isSuccess() && getDashboardResponse() != null && getDashboardResponse().isSuccess();
        }
    }

    /* ---------- presence and extensions ---------- */

    public static class ChangePresence {
        private final int statusCode;
        private final String statusMessage;
        private final int expiration;

        public ChangePresence(int statusCode, String statusMessage, int expiration) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage == null ? "" : statusMessage;
            this.expiration = expiration;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public int getExpiration() {
            return expiration;
        }
    }

    public static class ExtensionPresenceUpdated {
        private final String extension;

        public ExtensionPresenceUpdated(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }

        public String getExt() {
            return extension;
        }
    }

    public static class MyExtensionPresenceUpdated {
    }

    public static class ExtensionsPresenceRefreshed {
    }

    public static class ExtensionsLoaded {
    }

    public static class PhoneNumbersChanged {
    }

    public static class DownloadAvatars {
    }

    public static class AvatarsDownloaded {
    }

    public static class ChangeAvatar {
        private final Uri imagePath;

        public ChangeAvatar(Uri imagePath) {
            this.imagePath = imagePath;
        }

        public Uri getImagePath() {
            return imagePath;
        }
    }

    public static class ResetAvatar {
        public static final String FORMAT = "png";
    }

    public static class AvatarChangeResponse {
        public final boolean success;
        public final String message;

        public AvatarChangeResponse(boolean success) {
            this(success, null);
        }

        public AvatarChangeResponse(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /* ---------- caller id, forwarding, callback, mobile phones ---------- */

    public static class BlockCallerId {
        public final boolean blocked;
        public final boolean useDefault;

        public BlockCallerId(boolean blocked) {
            this(blocked, false);
        }

        public BlockCallerId(boolean blocked, boolean useDefault) {
            this.blocked = blocked;
            this.useDefault = useDefault;
        }
    }

    /**
     * Server event: caller id blocking of an extension went "on" or "off".
     */
    public static class BlockCallerIdEvent {
        public String extension;
        public String status;

        public String getExtension() {
            return extension;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Server event: call forwarding of an extension went "on" or "off".
     */
    public static class CallForwardingEvent {
        public String extension;
        public String status;
        public List<String> phones = new ArrayList<>();

        public String getExtension() {
            return extension;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getPhones() {
            return phones;
        }
    }

    public static class CallerIdSettingsUpdated extends PwResponse {
    }

    public static class CallForwardingSettingsUpdated extends PwResponse {
    }

    public static class CallerIdNumberChanged {
        public final boolean userInitiated;

        public CallerIdNumberChanged(boolean userInitiated) {
            this.userInitiated = userInitiated;
        }
    }

    public static class SetCallForwardingEnabled {
        public final boolean enabled;
        public String number;

        public SetCallForwardingEnabled(boolean enabled) {
            this(enabled, null);
        }

        public SetCallForwardingEnabled(boolean enabled, String number) {
            this.enabled = enabled;
            this.number = number;
        }
    }

    public static class GetCallForwardingStatus {
    }

    public static class InitiateCallback {
        public final String number;

        public InitiateCallback(String number) {
            this.number = number;
        }
    }

    public static class CallbackSuccessful {
    }

    public static class CallbackFailed {
        public final String message;

        public CallbackFailed(String message) {
            this.message = message;
        }
    }

    public static class CallbackForcedChanged {
    }

    public static class CallbackPhonesChangedEvent {
        public final int phoneCount;

        public CallbackPhonesChangedEvent(int phoneCount) {
            this.phoneCount = phoneCount;
        }
    }

    public static class GetMobilePhones {
    }

    public static class GotMobilePhones {
        public final List<CallerIdEntry> phones;
        public final String error;

        public GotMobilePhones(List<CallerIdEntry> phones) {
            this.phones = phones;
            this.error = null;
        }

        public GotMobilePhones(String error) {
            this.phones = null;
            this.error = error;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }

    public static class SetPhoneNumbers {
        public final List<CallbackPhoneNumber> phoneNumbers;

        public SetPhoneNumbers(List<CallbackPhoneNumber> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }
    }

    public static class SetPhoneNumbersResponse {
        public final boolean success;
        public final String error;

        public SetPhoneNumbersResponse(boolean success) {
            this.success = success;
            this.error = null;
        }

        public SetPhoneNumbersResponse(String error) {
            this.success = false;
            this.error = error;
        }
    }

    public static class DndSettingsUpdated extends PwResponse {
        public DndSettingsUpdated succeeded() {
            withSuccess();
            return this;
        }

        public DndSettingsUpdated failed(String errorMessage) {
            withError(errorMessage);
            return this;
        }
    }

    /* ---------- calls and conferences ---------- */

    public static class FetchCalls {
    }

    public static class ActiveCallsFetched extends PwResponse {
        public CallsResponse getCallsResponse() {
            return (CallsResponse) getResponse();
        }
    }

    public static class HangupCall {
        private final String callId;

        public HangupCall(String callId) {
            this.callId = callId;
        }

        public String getCallId() {
            return callId;
        }
    }

    public static class SwitchDevice {
        private final String callId;
        public final String device;
        public final String gsmNumber;

        public SwitchDevice(String callId, String device, String gsmNumber) {
            this.callId = callId;
            this.device = device;
            this.gsmNumber = gsmNumber;
        }

        public String getCallId() {
            return callId;
        }
    }

    /**
     * Recording request for a call: recordingState is one of the RecordingAction values.
     */
    public static class CallRecordingState {
        public final String callId;
        public final int recordingState;

        public CallRecordingState(String callId, int recordingState) {
            this.callId = callId;
            this.recordingState = recordingState;
        }
    }

    public static class CallRecordingStateUpdatedEvent {
        public String callId;
        public int recordingStatus;
    }

    public static class AddToCall {
        private final String callId;
        private List<String> numbers = new ArrayList<>();

        public AddToCall(String callId) {
            this.callId = callId;
        }

        public String getCallId() {
            return callId;
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setNumbers(List<String> numbers) {
            this.numbers = numbers;
        }

        public void setParticipantNumbers(List<String> numbers) {
            this.numbers = numbers;
        }
    }

    public static class AddToCallResponse {
        private boolean success;
        private int errorCode;
        private String errorMessage;
        private String confNumber;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getConfNumber() {
            return confNumber;
        }

        public void setConfNumber(String confNumber) {
            this.confNumber = confNumber;
        }
    }

    public static class ErrorAddingIntoCall {
        private final String message;

        public ErrorAddingIntoCall(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class ConferenceUpdatedByNumber {
        private final String number;

        public ConferenceUpdatedByNumber(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Starts a conference: a static one by its number, or a dynamic one (no number; the service
     * numbers it) with the participant numbers to call in.
     */
    public static class StartConference {
        private String number;
        private boolean dynamic;
        private String conferenceName;
        private List<String> numbers = new ArrayList<>();
        private String origin = "conferences";
        private boolean inviteParticipants;
        private boolean startImmediately;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        public void setDynamic(boolean dynamic) {
            this.dynamic = dynamic;
        }

        public String getConferenceName() {
            return conferenceName;
        }

        public void setConferenceName(String conferenceName) {
            this.conferenceName = conferenceName;
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setParticipantNumbers(List<String> numbers) {
            this.numbers = numbers;
        }

        public String getOrigin() {
            return origin;
        }

        public void setFromChat(boolean fromChat) {
            if (fromChat) origin = "chat";
        }

        public void setFromExtensions(boolean fromExtensions) {
            if (fromExtensions) origin = "extensions";
        }

        public boolean isInviteParticipants() {
            return inviteParticipants;
        }

        public void setInviteParticipants(boolean inviteParticipants) {
            this.inviteParticipants = inviteParticipants;
        }

        public boolean isStartImmediately() {
            return startImmediately;
        }

        public void setStartImmediately(boolean startImmediately) {
            this.startImmediately = startImmediately;
        }

        @Override
        public String toString() {
            return "StartConference{number='" + number + "', dynamic=" + dynamic + ", numbers=" + numbers
                    + ", origin='" + origin + "'}";
        }
    }

    /**
     * Joins a conference by number; a dynamic one also by its room id.
     */
    public static class JoinConference {
        private String number;
        private String dynamicRoomId;
        private boolean dynamic;
        private List<String> numbers = new ArrayList<>();

        public JoinConference(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDynamicRoomId() {
            return dynamicRoomId;
        }

        public void setDynamicConferenceId(String dynamicRoomId) {
            this.dynamicRoomId = dynamicRoomId;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        public void setDynamic(boolean dynamic) {
            this.dynamic = dynamic;
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setParticipantNumbers(List<String> numbers) {
            this.numbers = numbers;
        }

        @Override
        public String toString() {
            return "JoinConference{number='" + number + "', dynamicRoomId='" + dynamicRoomId + "', numbers=" + numbers + "}";
        }
    }

    /**
     * A participant of a conference bridge; base of kick and mute.
     */
    public static class ConferenceParticipantAction {
        private String bridgeUid;
        private String participantUid;

        public String getBridgeUid() {
            return bridgeUid;
        }

        public void setConferenceUid(String bridgeUid) {
            this.bridgeUid = bridgeUid;
        }

        public void setConferenceId(String bridgeUid) {
            this.bridgeUid = bridgeUid;
        }

        public String getParticipantUid() {
            return participantUid;
        }

        public void setParticipantUid(String participantUid) {
            this.participantUid = participantUid;
        }

        public void setParticipantId(String participantUid) {
            this.participantUid = participantUid;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{bridgeUid='" + bridgeUid + "', participantUid='" + participantUid + "'}";
        }
    }

    public static class KickParticipant extends ConferenceParticipantAction {
    }

    public static class MuteParticipant extends ConferenceParticipantAction {
        private boolean muted;

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }
    }

    /* ---------- call history ---------- */

    public static class DeleteCallHistory {
    }

    public static class MarkMissedCallSeen {
    }

    public static class RenderMissedCallCount {
        public final int count;

        public RenderMissedCallCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /* ---------- voicemail ---------- */

    public static class GetVoicemailList {
    }

    public static class CheckVoiceMail {
    }

    public static class VoicemailListFetched {
        public final List<Voicemail> voicemails;
        public final boolean forSingleItem;

        public VoicemailListFetched(List<Voicemail> voicemails, boolean forSingleItem) {
            this.voicemails = voicemails;
            this.forSingleItem = forSingleItem;
        }
    }

    /**
     * Voicemail files of one folder ("new" or "old") with the local ids of their rows.
     */
    public static class VoicemailFilesRequest {
        private final List<String> fileNames;
        private final String folder;
        private final List<Long> ids;

        public VoicemailFilesRequest(List<String> fileNames, String folder, List<Long> ids) {
            this.fileNames = fileNames;
            this.folder = folder;
            this.ids = ids;
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public List<String> getFiles() {
            return fileNames;
        }

        public String getFolder() {
            return folder;
        }

        public String getFromFolder() {
            return folder;
        }

        public List<Long> getVoicemails() {
            return ids;
        }

        public List<Long> getId() {
            return ids;
        }
    }

    public static class DeleteVoicemail extends VoicemailFilesRequest {
        public DeleteVoicemail(List<String> fileNames, String folder, List<Long> ids) {
            super(fileNames, folder, ids);
        }
    }

    public static class ArchiveVoicemail extends VoicemailFilesRequest {
        public ArchiveVoicemail(List<String> fileNames, String folder, List<Long> ids) {
            super(fileNames, folder, ids);
        }
    }

    /**
     * Moves voicemails to the other folder: "new" ones to "old" and back.
     */
    public static class MoveVoicemail extends VoicemailFilesRequest {
        public MoveVoicemail(List<String> fileNames, String folder, List<Long> ids) {
            super(fileNames, folder, ids);
        }

        public String getToFolder() {
            return "new".equals(getFolder()) ? "old" : "new";
        }
    }

    /**
     * Result of a voicemail change: success with the ids of the changed rows, or the error.
     */
    public static class VoicemailResult {
        public final boolean success;
        public final String error;
        public final List<Long> ids;
        public final List<Long> voicemailIds;
        /** The error as the ui.voicemail screens read it (the same text as error). */
        public final String errorMessage;

        public VoicemailResult(boolean success, List<Long> ids) {
            this.success = success;
            this.error = null;
            this.ids = ids;
            this.voicemailIds = ids;
            this.errorMessage = null;
        }

        public VoicemailResult(String error) {
            this.success = false;
            this.error = error;
            this.ids = new ArrayList<>();
            this.voicemailIds = ids;
            this.errorMessage = error;
        }
    }

    public static class VoicemailDelete extends VoicemailResult {
        /** The deleted ids as the ui.voicemail screens read them (the same list as ids). */
        public final List<Long> voicemailIdsToDelete;

        public VoicemailDelete(boolean success, List<Long> ids) {
            super(success, ids);
            this.voicemailIdsToDelete = ids;
        }

        public VoicemailDelete(String error) {
            super(error);
            this.voicemailIdsToDelete = ids;
        }
    }

    public static class VoicemailArchive extends VoicemailResult {
        /** The archived ids as the ui.voicemail screens read them (the same list as ids). */
        public final List<Long> voicemailsToBeArchived;

        public VoicemailArchive(boolean success, List<Long> ids) {
            super(success, ids);
            this.voicemailsToBeArchived = ids;
        }

        public VoicemailArchive(String error) {
            super(error);
            this.voicemailsToBeArchived = ids;
        }
    }

    public static class VoicemailToNew extends VoicemailResult {
        public VoicemailToNew(boolean success, List<Long> ids) {
            super(success, ids);
        }

        public VoicemailToNew(String error) {
            super(error);
        }
    }

    public static class VoicemailToArchive extends VoicemailResult {
        public VoicemailToArchive(boolean success, List<Long> ids) {
            super(success, ids);
        }

        public VoicemailToArchive(String error) {
            super(error);
        }
    }

    public static class FetchVoicemailFile {
        private final String file;
        private final String folder;

        public FetchVoicemailFile(String file, String folder) {
            this.file = file;
            this.folder = folder;
        }

        public String getFile() {
            return file;
        }

        public String getFolder() {
            return folder;
        }
    }

    /**
     * A voicemail file stored locally, or the error of its download.
     */
    public static class VoicemailFile {
        private final String fileName;
        private final String error;

        public VoicemailFile(String fileName) {
            this(fileName, null);
        }

        public VoicemailFile(String fileName, String error) {
            this.fileName = fileName;
            this.error = error;
        }

        public String getFileName() {
            return fileName;
        }

        public String getError() {
            return error;
        }

        @Override
        public String toString() {
            return "VoicemailFile{fileName='" + fileName + "', error='" + error + "'}";
        }
    }

    /* ---------- chat requests ---------- */

    public static class StartSession {
        private String remote;

        public String getRemote() {
            return remote;
        }

        public void setTarget(String remote) {
            this.remote = remote;
        }
    }

    public static class StartGroupSession {
        private String sessionId;
        private List<String> participants;
        private String name;

        public StartGroupSession() {
        }

        public StartGroupSession(List<String> participants) {
            this(participants, null);
        }

        public StartGroupSession(List<String> participants, String name) {
            this.participants = participants;
            this.name = name;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<String> getParticipants() {
            return participants;
        }

        public void setParticipants(List<String> participants) {
            this.participants = participants;
        }

        public String getName() {
            return name;
        }
    }

    public static class AddParticipants {
        private String sessionId;
        private List<String> participants;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<String> getParticipants() {
            return participants;
        }

        public void setParticipants(List<String> participants) {
            this.participants = participants;
        }
    }

    public static class FetchParticipants {
        private final long chatId;
        private final String sessionId;

        public FetchParticipants(long chatId, String sessionId) {
            this.chatId = chatId;
            this.sessionId = sessionId;
        }

        public long getChatId() {
            return chatId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    public static class RenameGroupSession {
        private final String sessionId;
        private final String name;

        public RenameGroupSession(String sessionId, String name) {
            this.sessionId = sessionId;
            this.name = name;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getName() {
            return name;
        }
    }

    public static class SessionRequest {
        public final String sessionId;

        public SessionRequest(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    public static class LeaveChatSession extends SessionRequest {
        public LeaveChatSession(String sessionId) {
            super(sessionId);
        }
    }

    public static class DeleteChatSession extends SessionRequest {
        public DeleteChatSession(String sessionId) {
            super(sessionId);
        }
    }

    public static class MarkSessionAsUnread extends SessionRequest {
        public MarkSessionAsUnread(String sessionId) {
            super(sessionId);
        }
    }

    public static class UnpinChatSession extends SessionRequest {
        public UnpinChatSession(String sessionId) {
            super(sessionId);
        }
    }

    public static class UnpinChatMessage extends SessionRequest {
        public UnpinChatMessage(String sessionId) {
            super(sessionId);
        }
    }

    /**
     * Pins a session; the server takes its own time when timestamp is null.
     */
    public static class PinChatSession extends SessionRequest {
        public final Long timestamp;

        public PinChatSession(String sessionId) {
            this(sessionId, null);
        }

        public PinChatSession(String sessionId, Long timestamp) {
            super(sessionId);
            this.timestamp = timestamp;
        }
    }

    public static class PinReorderChatSession extends SessionRequest {
        public final long timestamp;

        public PinReorderChatSession(String sessionId, long timestamp) {
            super(sessionId);
            this.timestamp = timestamp;
        }
    }

    public static class MuteChatSession extends SessionRequest {
        public final boolean muted;

        public MuteChatSession(String sessionId, boolean muted) {
            super(sessionId);
            this.muted = muted;
        }
    }

    public static class PinChatMessage extends SessionRequest {
        public final String messageId;

        public PinChatMessage(String sessionId, String messageId) {
            super(sessionId);
            this.messageId = messageId;
        }
    }

    public static class KickChatParticipant extends SessionRequest {
        private final String participant;

        public KickChatParticipant(String sessionId, String participant) {
            super(sessionId);
            this.participant = participant;
        }

        public String getParticipant() {
            return participant;
        }
    }

    public static class DeleteChatMessage {
        public final String sessionId;
        public final String messageId;
        public final boolean everyone;
        public final long timestamp;
        public String threadId;

        public DeleteChatMessage(String sessionId, String messageId, boolean everyone, long timestamp) {
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.everyone = everyone;
            this.timestamp = timestamp;
        }

        public DeleteChatMessage(String sessionId, String threadId, String messageId, boolean everyone, long timestamp) {
            this(sessionId, messageId, everyone, timestamp);
            this.threadId = threadId;
        }
    }

    public static class SendTyping {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public static class SendNudge {
        public final String to;
        public final String from;

        public SendNudge(String to, String from) {
            this.to = to;
            this.from = from;
        }
    }

    public static class SendMessage {
        private final ChatMessage message;

        public SendMessage(ChatMessage message) {
            this.message = message;
        }

        public ChatMessage getMessage() {
            return message;
        }
    }

    public static class ChatMessageReact {
        public final ReactionAction action;

        public ChatMessageReact(ReactionAction action) {
            this.action = action;
        }
    }

    /**
     * Delivery or seen report of one message of a session (and of a thread, if threadId is set).
     */
    public static class MessageReport {
        private String sessionId;
        private String threadId;
        private String messageId;
        private long timestamp;

        public MessageReport() {
        }

        public MessageReport(String sessionId, String threadId, String messageId, long timestamp) {
            this.sessionId = sessionId;
            this.threadId = threadId;
            this.messageId = messageId;
            this.timestamp = timestamp;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getThreadId() {
            return threadId;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMsgId(String messageId) {
            this.messageId = messageId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class SendDelivered extends MessageReport {
        private boolean forEvent;

        public SendDelivered() {
        }

        public SendDelivered(String sessionId, String threadId, String messageId, long timestamp) {
            super(sessionId, threadId, messageId, timestamp);
        }

        public boolean isForEvent() {
            return forEvent;
        }

        public void setForEvent(boolean forEvent) {
            this.forEvent = forEvent;
        }
    }

    public static class SendSeen extends MessageReport {
        private boolean sessionRead;

        public SendSeen() {
        }

        public SendSeen(String sessionId, String threadId, String messageId, long timestamp, boolean sessionRead) {
            super(sessionId, threadId, messageId, timestamp);
            this.sessionRead = sessionRead;
        }

        public boolean isSessionRead() {
            return sessionRead;
        }
    }

    public static class SendListDelivered {
        private String sessionId;
        private String threadId;
        private List<String> messageIds = new ArrayList<>();
        private long timestamp;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getThreadId() {
            return threadId;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public void setMsgIds(List<String> messageIds) {
            this.messageIds = messageIds;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class FetchSingleSession {
        private String sessionId;
        private boolean modifiedSync;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public boolean isModifiedSync() {
            return modifiedSync;
        }

        public void setModifiedSync(boolean modifiedSync) {
            this.modifiedSync = modifiedSync;
        }
    }

    public static class FetchSingleThread {
        private final String sessionId;
        private final String threadId;

        public FetchSingleThread(String sessionId, String threadId) {
            this.sessionId = sessionId;
            this.threadId = threadId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getThreadId() {
            return threadId;
        }
    }

    public static class FetchChatMessagesFromPendingJob {
    }

    public static class FetchChatModifiedMessagesFromPendingJob {
    }

    public static class FetchJobCompleted {
        private final long chatId;
        private final String threadId;

        public FetchJobCompleted(long chatId) {
            this(chatId, null);
        }

        public FetchJobCompleted(long chatId, String threadId) {
            this.chatId = chatId;
            this.threadId = threadId;
        }

        public long getChatId() {
            return chatId;
        }

        public String getThreadId() {
            return threadId;
        }
    }

    public static class FetchChatMessagesRangeFile {
        public final String sessionId;
        public final String startMessageId;
        public final String endMessageId;

        public FetchChatMessagesRangeFile(String sessionId, String startMessageId, String endMessageId) {
            this.sessionId = sessionId;
            this.startMessageId = startMessageId;
            this.endMessageId = endMessageId;
        }
    }

    public static class FetchThreadMessagesRangeFile {
        public final String sessionId;
        public final String threadId;
        public final String startMessageId;
        public final String endMessageId;

        public FetchThreadMessagesRangeFile(String sessionId, String threadId, String startMessageId, String endMessageId) {
            this.sessionId = sessionId;
            this.threadId = threadId;
            this.startMessageId = startMessageId;
            this.endMessageId = endMessageId;
        }
    }

    public static class ChatFileSyncFailed {
    }

    /* ---------- chat results and notifications ---------- */

    public static class MyGroupChatCreated {
        public final long chatId;

        public MyGroupChatCreated(long chatId) {
            this.chatId = chatId;
        }
    }

    public static class ChatParticipantLeft {
        private final String sessionId;
        private final String userId;

        public ChatParticipantLeft(String sessionId, String userId) {
            this.sessionId = sessionId;
            this.userId = userId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class ChatParticipantKicked extends ChatParticipantLeft {
        public ChatParticipantKicked(String sessionId, String userId) {
            super(sessionId, userId);
        }
    }

    public static class ChatSessionsDeleted {
        private final List<String> sessionIds;

        public ChatSessionsDeleted(List<String> sessionIds) {
            this.sessionIds = sessionIds;
        }

        public List<String> getSessionIds() {
            return sessionIds;
        }
    }

    /**
     * Pin time of a session changed; 0 means unpinned.
     */
    public static class ChatSessionsPinChanged {
        private final String sessionId;
        private final long pinTimestamp;

        public ChatSessionsPinChanged(String sessionId, long pinTimestamp) {
            this.sessionId = sessionId;
            this.pinTimestamp = pinTimestamp;
        }

        public String getSessionId() {
            return sessionId;
        }

        public long getPinTimestamp() {
            return pinTimestamp;
        }
    }

    public static class NewChatMessageNotify {
        private final Chat chat;
        private final ChatMessage message;

        public NewChatMessageNotify(Chat chat, ChatMessage message) {
            this.chat = chat;
            this.message = message;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage getMessage() {
            return message;
        }

        public String getSessionId() {
            return chat.sessionId;
        }

        public String getMessageId() {
            return message.uid;
        }
    }

    public static class NewThreadMessageNotify {
        private final Chat chat;
        private final ChatMessage message;
        private final String parentMessageId;

        public NewThreadMessageNotify(Chat chat, ChatMessage message, String parentMessageId) {
            this.chat = chat;
            this.message = message;
            this.parentMessageId = parentMessageId;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage getMessage() {
            return message;
        }

        public String getParentMessageId() {
            return parentMessageId;
        }
    }

    /**
     * Someone reacted to (or took back a reaction from) a message of the user.
     */
    public static class NewChatMessageReactionNotify {
        private final Chat chat;
        private final ChatMessage reaction;
        private final String sender;
        private final String emoji;
        private final long timestamp;
        private final boolean removed;

        public NewChatMessageReactionNotify(Chat chat, ChatMessage reaction, String sender, String emoji,
                                            long timestamp, boolean removed) {
            this.chat = chat;
            this.reaction = reaction;
            this.sender = sender;
            this.emoji = emoji;
            this.timestamp = timestamp;
            this.removed = removed;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage getReaction() {
            return reaction;
        }

        public ChatMessage getMessage() {
            return reaction;
        }

        public String getSessionId() {
            return chat.sessionId;
        }

        public String getMessageId() {
            return reaction.uid;
        }

        public String getSender() {
            return sender;
        }

        public String getEmoji() {
            return emoji;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isRemoved() {
            return removed;
        }
    }

    public static class NewThreadMessageReactionNotify extends NewChatMessageReactionNotify {
        private final String parentMessageId;

        public NewThreadMessageReactionNotify(Chat chat, ChatMessage reaction, String parentMessageId, String sender,
                                              String emoji, long timestamp, boolean removed) {
            super(chat, reaction, sender, emoji, timestamp, removed);
            this.parentMessageId = parentMessageId;
        }

        public String getParentMessageId() {
            return parentMessageId;
        }
    }

    /**
     * A group event (created, renamed, member added ...) told in a text, for the notification.
     */
    public static class NewGroupChatEventNotify {
        private final Chat chat;
        private final String message;
        private final long timestamp;
        private final Extension extension;
        private boolean showDespiteMuted;

        public NewGroupChatEventNotify(Chat chat, String message, long timestamp) {
            this(chat, message, timestamp, null);
        }

        public NewGroupChatEventNotify(Chat chat, String message, long timestamp, Extension extension) {
            this.chat = chat;
            this.message = message;
            this.timestamp = timestamp;
            this.extension = extension;
        }

        public Chat getEvent() {
            return chat;
        }

        public Chat getChat() {
            return chat;
        }

        public String getSessionId() {
            return chat.sessionId;
        }

        public String getMessage() {
            return message;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Extension getExtension() {
            return extension;
        }

        public String getGroupName() {
            return chat.groupName;
        }

        public boolean isShowDespiteMuted() {
            return showDespiteMuted;
        }

        public void setShowDespiteMuted(boolean showDespiteMuted) {
            this.showDespiteMuted = showDespiteMuted;
        }
    }

    public static class NewGroupChatMessagesNotify {
        private final Chat chat;

        public NewGroupChatMessagesNotify(Chat chat) {
            this.chat = chat;
        }

        public Chat getGroupMessage() {
            return chat;
        }

        public Chat getMessages() {
            return chat;
        }
    }

    public static class FailedChatMessageNotify {
        private final ChatMessage failedMessage;

        public FailedChatMessageNotify(ChatMessage failedMessage) {
            this.failedMessage = failedMessage;
        }

        public ChatMessage getFailedMessage() {
            return failedMessage;
        }

        public ChatMessage getMessage() {
            return failedMessage;
        }
    }

    /* ---------- sms ---------- */

    public static class SendSms {
        private final SmsMessage message;
        private final List<SmsAttachment> attachments;

        public SendSms(SmsMessage message) {
            this(message, new ArrayList<>());
        }

        public SendSms(SmsMessage message, List<SmsAttachment> attachments) {
            this.message = message;
            this.attachments = attachments;
        }

        public SmsMessage getMessage() {
            return message;
        }

        public List<SmsAttachment> getAttachments() {
            return attachments;
        }
    }

    public static class NewSmsMessageNotify {
        public final sms.SmsConversation conversation;
        public final sms.SmsMessage message;

        public NewSmsMessageNotify(sms.SmsConversation conversation, sms.SmsMessage message) {
            this.conversation = conversation;
            this.message = message;
        }
    }

    public static class FailedSmsMessageNotify {
        public final sms.SmsMessage failedMessage;

        public FailedSmsMessageNotify(sms.SmsMessage failedMessage) {
            this.failedMessage = failedMessage;
        }

        public sms.SmsMessage getMessage() {
            return failedMessage;
        }
    }

    public static class FailedSmsMessageNotifyOld {
        private final SmsMessage message;

        public FailedSmsMessageNotifyOld(SmsMessage message) {
            this.message = message;
        }

        public SmsMessage getMessage() {
            return message;
        }
    }
}
