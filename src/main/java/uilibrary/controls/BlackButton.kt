/*
 * Builds a Button with a black background drawable, centred white uppercase text and a minimum
 * size taken from dimension resources. Every constructor ends in the one block that applies this
 * styling.
 */
package uilibrary.controls

import ScreenUtilities.convertDpToPixels
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import androidx.core.content.ContextCompat
import za.co.jalravia.consumer.R

/**
 * Custom button
 */
class BlackButton : Button {
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(
        context, attrs, defStyleAttr
    ) {
        background = ContextCompat.getDrawable(context, R.drawable.control_black_button_background)
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        minWidth = resources.getDimension(R.dimen.padding_88).toInt()
        minHeight = resources.getDimension(R.dimen.padding_48).toInt()
        // The text appearance is applied first so that the text size and colour set below override
        // its values.
        setTextAppearance(context, android.R.style.TextAppearance_Widget_Button)
        // This uppercases only the text already read from attrs by the super constructor; text set
        // later is left as given.
        text = text.toString().toUpperCase()
        textSize = convertDpToPixels(7.5f)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }
}
