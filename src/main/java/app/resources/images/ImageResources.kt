/*
 * Loads a drawable resource as a Compose ImageBitmap; the resource must be a BitmapDrawable, or
 * the cast throws ClassCastException.
 */
package app.resources.images

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

inline fun ImageBitmap.Companion.fromResource(
    res: Resources,
    id: Int,
): ImageBitmap = (res.getDrawable(id, null) as BitmapDrawable).bitmap.asImageBitmap()
