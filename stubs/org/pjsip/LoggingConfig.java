/*
 * A stand-in for the native SIP stack (pjsua): its log levels.
 */
package org.pjsip;

public class LoggingConfig {
    private int level = 5;

    private int consoleLevel = 4;

    @Override
    public String toString () {
        return "LoggingConfig{level=" + level + ", consoleLevel=" + consoleLevel + '}';
    }

    public void setLevel (int level) {
        this.level = level;
    }

    public void setConsoleLevel (int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }
}
