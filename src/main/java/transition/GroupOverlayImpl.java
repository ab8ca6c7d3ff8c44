/*
 * Adapts a ViewGroup's platform ViewGroupOverlay to GroupOverlay, forwarding each drawable and
 * view call unchanged.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class GroupOverlayImpl implements GroupOverlay {
   private final ViewGroupOverlay overlay;

   GroupOverlayImpl(ViewGroup group) {
      // Fetched once at construction, so every later call goes to this same overlay object.
      this.overlay = group.getOverlay();
   }

   @Override
   public void add(Drawable drawable) {
      this.overlay.add(drawable);
   }

   @Override
   public void remove(Drawable drawable) {
      this.overlay.remove(drawable);
   }

   @Override
   public void addView(View view) {
      this.overlay.add(view);
   }

   @Override
   public void removeView(View view) {
      this.overlay.remove(view);
   }
}
