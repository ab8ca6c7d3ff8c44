package app.devicestate;

/**
 * The state shown for this device changed (missed calls seen, badges); screens refresh it.
 */
public class DeviceStateEvent {
}
