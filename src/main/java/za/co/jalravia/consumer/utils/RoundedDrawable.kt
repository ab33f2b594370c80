/*
 * Paints a bitmap through a shader stretched to the drawable's bounds, as a rounded rectangle or
 * as an oval.
 */
package za.co.jalravia.consumer.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a bitmap scaled to the bounds with rounded corners (or as an oval).
 */
class RoundedDrawable(private val bitmap: Bitmap) : Drawable() {
    /**
     * Ignored while isOval is true; at 0 the bitmap draws as a plain rectangle. Setting either
     * property does not redraw by itself, so a new value shows on the next draw.
     */
    var cornerRadius = 0f
    var isOval = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // CLAMP repeats the edge pixels wherever the shader samples outside the bitmap.
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        // The matrix is rebuilt on every draw so the bitmap follows the current bounds. Width and
        // height scale separately, so the aspect ratio is not kept: a 200×100 bitmap in 100×100
        // bounds at (10, 20) is scaled by 0.5 and 1, then shifted to start at (10, 20).
        paint.shader.setLocalMatrix(Matrix().apply {
            setScale(rect.width() / bitmap.width, rect.height() / bitmap.height)
            postTranslate(rect.left, rect.top)
        })
        if (isOval) canvas.drawOval(rect, paint) else canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun getIntrinsicWidth() = bitmap.width
    override fun getIntrinsicHeight() = bitmap.height
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        /** Null when there is no bitmap (e.g. a resource that failed to decode). */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?): RoundedDrawable? = bitmap?.let { RoundedDrawable(it) }
    }
}
