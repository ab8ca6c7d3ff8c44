/*
 * Extends Overlay with adding and removing whole views, as ViewGroup overlays allow.
 */
package transition;

import android.view.View;

interface GroupOverlay extends Overlay {
   void addView(View view);

   void removeView(View view);
}
