/*
 * Wraps ViewGroup helpers. suppressLayout calls the platform method directly on API 29 and newer,
 * and otherwise goes through a guarded legacy path; createGroupOverlay returns a GroupOverlayImpl.
 */
package transition;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

class ViewGroupUtils {
   /**
    * Shared by all calls; once cleared it stays false for the process, so later legacy calls do
    * nothing.
    */
   private static boolean sSuppressLayoutSupported = true;

   // Before API 29 the method may be missing; stop trying after the first failure.
   @SuppressLint({"NewApi"})
   private static void suppressLayoutLegacy(ViewGroup group, boolean suppress) {
      if (sSuppressLayoutSupported) {
         try {
            group.suppressLayout(suppress);
         } catch (NoSuchMethodError e) {
            sSuppressLayoutSupported = false;
         }
      }
   }

   static void suppressLayout(ViewGroup group, boolean suppress) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         group.suppressLayout(suppress);
      } else {
         suppressLayoutLegacy(group, suppress);
      }
   }

   static GroupOverlay createGroupOverlay(ViewGroup group) {
      return new GroupOverlayImpl(group);
   }
}
