/*
 * Carries one capability value of any type plus an integer result code; every setter except the
 * result-code one writes the same field, so the last call decides what the typed getters return.
 */
package org.pjsip.media;

public class AudioDeviceCapabilityValue {
    private Object value;

    private int pjsuaResultCode;

    public AudioDeviceCapabilityValue (Object value) {
        this.value = value;
    }

    /**
     * A null or non-Integer value makes the unboxing cast throw; the catch prints the trace and
     * the method returns -999.
     */
    public int getIntValue () {
        try {
            return (int) value;
        } catch (Exception e) {
            e.printStackTrace ();
        }

        return -999;
    }

    public AudioDeviceRouteType audioDeviceRouteValue () {
        // Unlike getIntValue, a value of another type throws ClassCastException to the caller.
        return (AudioDeviceRouteType) value;
    }

    public int getPjsuaResultCode () {
        return pjsuaResultCode;
    }

    public Object getValue () {
        return value;
    }

    public void setAudioDeviceRouteValue (AudioDeviceRouteType value) {
        this.value = value;
    }

    public void setIntValue (int value) {
        this.value = value;
    }

    public void setPjsuaResultCode (int pjsuaResultCode) {
        this.pjsuaResultCode = pjsuaResultCode;
    }

    public void setValue (Object value) {
        this.value = value;
    }

    @Override
    public String toString () {
        return "AudioDeviceCapabilityValue{" +
                "value=" + value +
                ", pjsuaResultCode=" + pjsuaResultCode +
                '}';
    }
}
