/*
 * Minimal interface for adding drawables to an overlay and removing them.
 */
package transition;

import android.graphics.drawable.Drawable;

interface Overlay {
   void add(Drawable drawable);

   void remove(Drawable drawable);
}
