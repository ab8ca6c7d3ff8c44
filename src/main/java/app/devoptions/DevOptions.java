package app.devoptions;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.flow.j0_2;

import app.diagnostics.LogFileInfo;

/**
 * Operations behind the developer options screens: feature flag events, the debug and verbose
 * switches, the refresh interval and log file handling.
 */
public interface DevOptions {
    long getRefreshInterval();

    void setDebugModeEnabled(boolean enabled);
    void setVerboseLoggingEnabled(boolean enabled);
    void sendEvent(@NonNull FeatureUpdatedEvent event);

    void uploadLogs();
    void clearLogs();
    void deleteLogFile(@NonNull UUID logFileId);
    jl.j_2<Boolean> observeLogFileSent(@NonNull UUID logFileId);

    j0_2<Boolean> observeDebugMode();
    j0_2<Boolean> observeVerboseLogging();
    j0_2<Long> observeRefreshInterval();
    j0_2<List<LogFileInfo>> observeLogFiles();
}
