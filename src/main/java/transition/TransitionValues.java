/*
 * Holds one view and a map of property values captured for it during a transition, plus a list of
 * transitions kept with it.
 */
package transition;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {
   public final Map<String, Object> values = new HashMap<>();
   public View view;
   final ArrayList<Transition> targetedTransitions = new ArrayList<>();

   @Deprecated
   public TransitionValues() {
   }

   public TransitionValues(View view) {
      this.view = view;
   }

   @Override
   public boolean equals(Object other) {
      // Compares views by identity rather than equals, and values by map contents.
      if (!(other instanceof TransitionValues transitionValues)) {
         return false;
      } else {
         return this.view == transitionValues.view && this.values.equals(transitionValues.values);
      }
   }

   @Override
   public int hashCode() {
      // Needs a non-null view; the no-argument constructor leaves view null until it is assigned.
      return 31 * this.view.hashCode() + this.values.hashCode();
   }

   @Override
   public String toString() {
      String str = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
      str = str + "    view = " + this.view + "\n";
      str = str + "    values:";

      for (String key : this.values.keySet()) {
         str = str + "    " + key + ": " + this.values.get(key) + "\n";
      }

      return str;
   }
}
