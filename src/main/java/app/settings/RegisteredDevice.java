/*
 * Immutable value holding one device's category, user agent text, address with port and country
 * code. equals and hashCode cover all four fields, so lists of devices compare by content.
 */
package app.settings;

public final class RegisteredDevice {

    /**
     * Categories chosen from the user agent in DashboardViewModel.updateDevices. DESKPHONE is the
     * fallback when no test matches.
     */
    public enum DeviceType {
        MOBILE,
        DESKTOP,
        WEB,
        DESKPHONE
    }

    private final DeviceType type;
    /**
     * Holds the contact's raw user agent string, as passed in by DashboardViewModel.
     */
    private final String deviceName;
    private final String ipAddrAndPort;
    private final String countryCode;

    public RegisteredDevice(DeviceType type,
                            String deviceName,
                            String ipAddrAndPort,
                            String countryCode) {
        this.type = type;
        this.deviceName = deviceName;
        this.ipAddrAndPort = ipAddrAndPort;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }


    public String getDeviceName() {
        return deviceName;
    }


    public String getIpAddrAndPort() {
        return ipAddrAndPort;
    }


    public DeviceType getType() {
        return type;
    }

    /**
     * Compares all four fields. Each string field is dereferenced directly, so all of them are
     * expected to be non-null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisteredDevice)) {
            return false;
        }

        RegisteredDevice that = (RegisteredDevice) other;

        if (type != that.type) {
            return false;
        }
        if (!deviceName.equals(that.deviceName)) {
            return false;
        }
        if (!ipAddrAndPort.equals(that.ipAddrAndPort)) {
            return false;
        }
        if (!countryCode.equals(that.countryCode)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals uses with the usual multiplier of 31, so equal
        // devices hash equally. Integer overflow simply wraps around.
        int result = type.hashCode();
        result = 31 * result + deviceName.hashCode();
        result = 31 * result + ipAddrAndPort.hashCode();
        result = 31 * result + countryCode.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RegisteredDeviceModel(" +
                "type=" + type +
                ", deviceName=" + deviceName +
                ", ipAddrAndPort=" + ipAddrAndPort +
                ", countryCode=" + countryCode +
                ')';
    }
}
