package drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * A still picture of a view. The bitmap is copied, since the view's drawing cache it comes from
 * is destroyed while the picture is still shown.
 */
class BitmapSnapshotDrawable(resources: Resources, bitmap: Bitmap?) :
    BitmapDrawable(resources, bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
