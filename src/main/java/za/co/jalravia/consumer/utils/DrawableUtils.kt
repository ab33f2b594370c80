/*
 * Converts drawables to bitmaps. A BitmapDrawable's own bitmap is returned as it is, and any other
 * drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size. The vector helpers only
 * narrow the accepted type and delegate to getBitmap.
 */
package za.co.jalravia.consumer.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Renders drawables into bitmaps at their intrinsic size (map pins need bitmaps).
 */
object DrawableUtils {
    fun getCompatVectorBitmap(drawable: VectorDrawableCompat): Bitmap? = getBitmap(drawable)

    fun getVectorBitmap(drawable: VectorDrawable): Bitmap? = getBitmap(drawable)

    fun getBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable without an intrinsic size, such as a ColorDrawable reporting -1, gets a 1×1
        // bitmap, because createBitmap rejects sizes of zero or less.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
