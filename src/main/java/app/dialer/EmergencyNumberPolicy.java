/*
 * Contract for deciding whether a dialed number counts as an emergency number.
 */
package app.dialer;

public interface EmergencyNumberPolicy {
    boolean isEmergencyNumber(String number);
}
