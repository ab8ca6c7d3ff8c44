/*
 * Carries one boolean that callers read or change directly through a public field; toString labels
 * it SetBtOn.
 */
package app.devicestate;

public class SetBluetoothOn {

    public boolean bluetoothOn;

    public SetBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    @Override
    public String toString() {
        return "SetBtOn{" +
                "bluetoothOn=" + bluetoothOn +
                '}';
    }
}
