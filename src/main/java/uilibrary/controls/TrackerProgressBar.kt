/*
 * Wraps a ProgressBar and a TextView, inflated from one layout, into a control that shows an
 * integer as both a bar and a label. The bar's max and progress are stored at 100 times the public
 * values, and the max and progress properties multiply or divide by 100 at that boundary.
 * Attributes read in init set the starting text size, max, value and percent flag without
 * animation. Later progress changes are clamped, animate the bar over one second and update the
 * label at once.
 */
package uilibrary.controls

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import za.co.jalravia.consumer.R

class TrackerProgressBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mTextView: TextView
    private var percent: Boolean = false
    var animatorListener: Animator.AnimatorListener? = null
    var removeAnimator = false
    private lateinit var mProgressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.control_progress_bar, this, true)
        mProgressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        mTextView = findViewById<View>(R.id.progress_value) as TextView

        // The views are bound before attrs are read, so progress, max and the text work without
        // attrs.
        if (attrs != null) {
            val attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TrackerProgressBar,
                0,
                0
            )

            // Indexes 0 to 3 of the styleable are read as value, percent, max and text size. The
            // text size defaults to 12 and is taken as dp.
            val textSize = attributeArray.getInt(3, 12)
            val value = attributeArray.getInt(0, 0)
            val max = attributeArray.getInt(2, 100)
            val percent =
                attributeArray.getBoolean(1, false)

            val progressText: TextView = findViewById<View>(R.id.progress_value) as TextView
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertDpToPixel(textSize.toFloat(), context))
            this.percent = percent
            mProgressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
            // Max is set before progress because ProgressBar clamps progress to max. With the
            // default max of 100, a value of 50 stored as 5000 would otherwise be cut down to 100.
            mProgressBar.max = max * 100
            mTextView = findViewById<View>(R.id.progress_value) as TextView
            mProgressBar.progress = value * 100
            setValue(value)
            attributeArray.recycle()
        }
    }

    private fun setValue(value: Int) {
        if (this.percent) {
            this.mTextView.text = String.format("%d%%", value)
        } else {
            this.mTextView.text = value.toString()
        }
    }

    /**
     * This scales by densityDpi over 160, so 12 dp on a 320 dpi screen gives 24 px.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    var max: Int
        get() = this.mProgressBar.max / 100
        set(value) {
            this.mProgressBar.max = value * 100
        }

    var progress: Int
        get() = this.mProgressBar.progress / 100
        set(value) {
            // The value is clamped into 0..max before animating, so with max 100 a request of 130
            // becomes 100 and -5 becomes 0. The label changes at once while the bar is still
            // moving.
            var value = value
            if (value > this.max) {
                value = this.max
            } else if (value < 0) {
                value = 0
            }
            this.setProgressAnimate(value)
            this.setValue(value)
        }

    private fun setProgressAnimate(progressTo: Int) {
        val animation =
            ObjectAnimator.ofInt(this.mProgressBar, "progress", this.mProgressBar.progress, progressTo * 100)
        animation.duration = 1000L
        animation.interpolator = LinearInterpolator()
        if (animatorListener != null) {
            animation.addListener(animatorListener!!)
        }
        // When removeAnimator is set, the listener field and the flag are both cleared, so later
        // progress changes attach no listener.
        if (removeAnimator && animatorListener != null) {
            animatorListener = null
            removeAnimator = false
            animation.removeListener(animatorListener)
        }
        animation.start()
    }

    fun reset() {
        // This animates the bar to full, not to zero.
        progress = max
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
