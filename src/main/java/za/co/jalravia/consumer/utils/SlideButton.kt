package za.co.jalravia.consumer.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

/**
 * A slide-to-act seek bar: the listener fires only when the thumb is dragged to the far end and
 * released. The thumb then springs back to the start. Touches that do not start on the thumb are
 * ignored, so a tap on the track cannot trigger it.
 */
class SlideButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {

    fun interface SlideButtonListener {
        fun handleSlide()
    }

    private var listener: SlideButtonListener? = null

    fun setSlideButtonListener(listener: SlideButtonListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val bounds = thumb?.bounds ?: return false
                // A down outside the thumb, widened by thumbOffset on each side, returns false, so
                // the rest of that gesture never reaches this view.
                if (event.x < bounds.left - thumbOffset || event.x > bounds.right + thumbOffset) return false
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Any progress at 90% of max or more counts as the end. With integer division, max
                // 100 needs 90 and max 15 needs 13. A cancel never fires.
                if (event.action == MotionEvent.ACTION_UP && progress >= max * 9 / 10) listener?.handleSlide()
                super.onTouchEvent(event)
                // The reset comes after super has handled the up, so the thumb returns to the
                // start.
                progress = 0
            }
            else -> super.onTouchEvent(event)
        }
        // Claims every event of an accepted gesture.
        return true
    }
}
