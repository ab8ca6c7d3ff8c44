/*
 * Adapts a single View's ViewOverlay to Overlay, passing drawables straight through; unlike
 * GroupOverlayImpl it offers no view methods.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayImpl implements Overlay {
   private final ViewOverlay overlay;

   ViewOverlayImpl(View view) {
      this.overlay = view.getOverlay();
   }

   @Override
   public void add(Drawable drawable) {
      this.overlay.add(drawable);
   }

   @Override
   public void remove(Drawable drawable) {
      this.overlay.remove(drawable);
   }
}
