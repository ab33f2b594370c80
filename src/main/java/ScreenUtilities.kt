import android.content.res.Resources
import android.util.TypedValue

object ScreenUtilities {

    /**
     * Uses the system display metrics, so it needs no context.
     */
    fun convertDpToPixels(dp: Float): Float {
        // Example: 10 dp at a display density of 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }
}
