package app.resources.images

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import app.graphics.ImageResource
import app.graphics.ImageResourceFactory

/**
 * Throws ClassCastException when the resource is not a bitmap drawable.
 */
inline fun ImageResource.Builder.fromResource(
    res: Resources,
    id: Int,
): ImageResource = ImageResourceFactory.fromBitmap((res.getDrawable(id, null) as BitmapDrawable).bitmap)
