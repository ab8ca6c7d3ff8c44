package devicestate;

/**
 * The device came back to a state where the PW service should run (screen on, network back):
 * the service is moved to its started state.
 */
public class DeviceStateChanged {
}
