package devicestate;

/**
 * Posted on the event bus when a Bluetooth headset connects, so an open call screen can offer it
 * as an audio route.
 */
public class BluetoothConnectedEvent {

    @Override
    public String toString() {
        return "BluetoothConnectedEvent{}";
    }
}
