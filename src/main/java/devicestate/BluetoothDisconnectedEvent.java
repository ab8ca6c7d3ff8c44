package devicestate;

/**
 * Posted on the event bus when the Bluetooth headset disconnects, so an open call screen drops it
 * from its audio routes.
 */
public class BluetoothDisconnectedEvent {

    @Override
    public String toString() {
        return "BluetoothDisconnectedEvent{}";
    }
}
