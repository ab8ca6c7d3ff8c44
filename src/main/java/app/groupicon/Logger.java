package app.groupicon;

import android.util.Log;

/**
 * The app's one logger. Every line goes to logcat; while an appender (the {@code DebugLogAppender})
 * is attached
 * (the Application attaches one at start), the line is also appended to the current log file
 * that the developer options list and share.
 */
public final class Logger {

    /** Where log lines are copied besides logcat: the debug log file. */
    public interface Appender {
        void log(String type, String tag, String content);
    }

    private static volatile Appender appender;

    private Logger() {
    }

    public static void setAppender(Appender debugLogAppender) {
        appender = debugLogAppender;
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        append("D", tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        append("I", tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        append("W", tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
        append("W", tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        append("E", tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
        append("E", tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    private static void append(String type, String tag, String message) {
        Appender current = appender;
        if (current != null) {
            current.log(type, String.valueOf(tag), String.valueOf(message));
        }
    }
}
