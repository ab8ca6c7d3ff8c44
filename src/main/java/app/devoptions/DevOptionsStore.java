/*
 * Implements DevOptions by handing each call to one of three collaborators given at construction.
 * Profile serves the debug, verbose and refresh interval settings, PwService dispatches feature
 * events, and DebugLogAppender handles log files. Reads come from StateFlows on
 * profile.sipSettings or from the appender, so the store holds no state of its own beyond these
 * three references.
 */
package app.devoptions;

import androidx.annotation.NonNull;

import app.diagnostics.LogFileInfo;
import app.groupicon.DebugLogAppender;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.StateFlow;

public final class DevOptionsStore implements DevOptions {
    @NonNull
    private final Profile profile;
    @NonNull
    private final PwService pwService;
    @NonNull
    private final DebugLogAppender debugLogAppender;

    public DevOptionsStore(
            @NonNull Profile profile,
            @NonNull PwService pwService,
            @NonNull DebugLogAppender debugLogAppender
    ) {
        this.profile = profile;
        this.pwService = pwService;
        this.debugLogAppender = debugLogAppender;
    }

    @Override
    public long getRefreshInterval() {
        // Reads the current value of the same StateFlow that observeRefreshInterval returns, so
        // the two always agree. The Long is unboxed here, so a null value would throw
        // NullPointerException.
        return profile.sipSettings.refreshIntervalState().getValue();
    }

    @Override
    public void setDebugModeEnabled(boolean enabled) {
        // Writes go through profile.setMeetingEnabled, while observeDebugMode reads
        // sipSettings.debugModeState.
        profile.setMeetingEnabled(enabled);
    }

    @Override
    public void setVerboseLoggingEnabled(boolean enabled) {
        // Writes go through profile.setMeetingEnabledModifyFlag, while observeVerboseLogging reads
        // sipSettings.verboseLoggingState.
        profile.setMeetingEnabledModifyFlag(enabled);
    }

    @Override
    public void sendEvent(@NonNull FeatureUpdatedEvent event) {
        pwService.dispatchEvent(event);
    }

    @Override
    public void uploadLogs() {
        debugLogAppender.refresh();
    }

    @Override
    public void clearLogs() {
        debugLogAppender.rotateLogs();
    }

    @Override
    public void deleteLogFile(@NonNull UUID logFileId) {
        debugLogAppender.removeLogFile(logFileId);
    }

    @Override
    public Channel<Boolean> observeLogFileSent(@NonNull UUID logFileId) {
        // Returns the appender's Channel for that id directly, so each call gets whatever
        // downloadLogFile produces for it.
        return debugLogAppender.downloadLogFile(logFileId);
    }

    @Override
    public StateFlow<Boolean> observeDebugMode() {
        return profile.sipSettings.debugModeState();
    }

    @Override
    public StateFlow<Boolean> observeVerboseLogging() {
        return profile.sipSettings.verboseLoggingState();
    }

    @Override
    public StateFlow<Long> observeRefreshInterval() {
        return profile.sipSettings.refreshIntervalState();
    }

    @Override
    public StateFlow<List<LogFileInfo>> observeLogFiles() {
        return debugLogAppender.getLogFiles();
    }
}
