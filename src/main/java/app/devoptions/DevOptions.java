/*
 * Defines what the developer options screens rely on: setters and one-shot actions for debug mode,
 * verbose logging, feature events and log files, plus StateFlow readers for current values and a
 * Boolean Channel for each log file id.
 */
package app.devoptions;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import java.util.List;
import java.util.UUID;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.StateFlow;

import app.diagnostics.LogFileInfo;

public interface DevOptions {
    long getRefreshInterval();

    void setDebugModeEnabled(boolean enabled);
    void setVerboseLoggingEnabled(boolean enabled);
    void sendEvent(@NonNull FeatureUpdatedEvent event);

    void uploadLogs();
    void clearLogs();
    void deleteLogFile(@NonNull UUID logFileId);
    Channel<Boolean> observeLogFileSent(UUID logFileId);

    StateFlow<Boolean> observeDebugMode();
    StateFlow<Boolean> observeVerboseLogging();
    StateFlow<Long> observeRefreshInterval();
    StateFlow<List<LogFileInfo>> observeLogFiles();
}
