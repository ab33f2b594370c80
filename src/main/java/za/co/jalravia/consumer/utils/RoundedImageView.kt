/*
 * Clips an image view's content to a path of per-corner radii or an oval, and can stroke the same
 * path as a border. The setters only store state and invalidate. updatePath rebuilds the path from
 * the current width and height on each draw, so no size-change handling is needed.
 */
package za.co.jalravia.consumer.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView clipped to rounded corners (top-left, top-right, bottom-right, bottom-left) or an
 * oval, with an optional border. With mutateBackground the background is clipped as well.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Four x/y pairs in the order top-left, top-right, bottom-right, bottom-left, the layout
     * Path.addRoundRect expects; each corner gets equal x and y radii.
     */
    private val radii = FloatArray(8)
    private var oval = false
    private var clipBackground = false
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private val rect = RectF()

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[i * 2] = r; radii[i * 2 + 1] = r
        }
        invalidate()
    }

    fun setBorderWidth(width: Float) { borderPaint.strokeWidth = width; invalidate() }

    fun setBorderColor(color: Int) { borderPaint.color = color; invalidate() }

    fun mutateBackground(mutate: Boolean) { clipBackground = mutate; invalidate() }

    fun setOval(oval: Boolean) { this.oval = oval; invalidate() }

    private fun updatePath() {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        if (oval) path.addOval(rect, Path.Direction.CW) else path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        // With background clipping on, the whole view, background included, is drawn inside the
        // path; onDraw then clips again within that.
        if (!clipBackground) return super.draw(canvas)
        updatePath()
        val save = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onDraw(canvas: Canvas) {
        updatePath()
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        // Drawn after the content clip is restored, so the border is not cut by it. With
        // background clipping on, the outer half of the centred stroke still falls outside the
        // clip set in draw and is lost.
        if (borderPaint.strokeWidth > 0f) canvas.drawPath(path, borderPaint)
    }
}
