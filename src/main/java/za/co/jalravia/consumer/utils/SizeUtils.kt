package za.co.jalravia.consumer.utils

import android.content.Context
import kotlin.math.roundToInt

object SizeUtils {
    fun getPixFromDP(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** Width and height scaled so the longer side is [targetPx], keeping the aspect ratio. */
    fun scaleSize(targetPx: Int, width: Int, height: Int): Pair<Int, Int> {
        // A zero or negative size gives a targetPx square.
        if (width <= 0 || height <= 0) return Pair(targetPx, targetPx)
        // Example: a target of 100 with 400×200 gives a scale of 0.25, so 100×50. coerceAtLeast(1)
        // keeps a thin side from rounding to 0.
        val scale = targetPx.toFloat() / maxOf(width, height)
        return Pair((width * scale).roundToInt().coerceAtLeast(1), (height * scale).roundToInt().coerceAtLeast(1))
    }
}
