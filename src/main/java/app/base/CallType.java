/*
 * Enumerates three call kinds, each paired with a fixed integer code from 0 to 2.
 */
package app.base;

public enum CallType {
   Regular(0),
   StaticConference(1),
   DynamicConference(2);

   private final int value;

   private CallType(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
