package recording;

/**
 * What to do with the recording of a call: each value is sent as its own PW command
 * (cmd_record_start, cmd_record_pause, cmd_record_resume, cmd_record_stop).
 */
public enum RecordingAction {
    START,
    PAUSE,
    RESUME,
    STOP
}
