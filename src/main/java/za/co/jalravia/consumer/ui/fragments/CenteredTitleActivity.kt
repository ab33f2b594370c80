/*
 * Shows a custom action bar with a back button and a title, then pads the title so it sits at the
 * screen's horizontal center. setupActionBarWithBackButtonAndText inflates the bar layout, wires
 * the back button, installs the layout as the support action bar's custom view and strips the
 * Toolbar's padding and insets. centerTitleText adds a layout listener that sets the title's left
 * padding from the gap between the screen width and the bar's laid-out width, then makes the title
 * visible.
 */
package za.co.jalravia.consumer.ui.fragments

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import za.co.jalravia.consumer.R

open class CenteredTitleActivity : AppCompatActivity() {
    /**
     * Sets the AppBar up with a back button and centered text.
     */
    fun setupActionBarWithBackButtonAndText(
        title: String, callback: (() -> Unit)? = null
    ) {
        val layoutInflater = layoutInflater
        // The layout is inflated with no parent, so its root layout params come from setCustomView
        // below, which passes MATCH_PARENT for both dimensions.
        val actionBarLayout = layoutInflater.inflate(R.layout.actionbar_back, null) as ViewGroup
        val backLayout = actionBarLayout.findViewById<View>(R.id.truck_back_layout)
        // The listener is added before the view is attached. It is never removed, so the padding
        // is set again on every layout pass.
        centerTitleText(actionBarLayout)
        backLayout?.setOnClickListener(View.OnClickListener {
            // A callback returns Unit, which is never null, so a supplied callback runs in place
            // of onBackPressed. onBackPressed runs only when no callback is given.
            if (callback == null || callback.invoke() == null) {
                onBackPressed()
            }
        })
        val titleBar = actionBarLayout.findViewById<TextView>(R.id.title)
        titleBar.text = title
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setCustomView(
            actionBarLayout,
            ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        // The Toolbar's padding and content insets are set to zero so the custom view spans the
        // full bar width. If the parent is not a Toolbar, this step is skipped.
        val parent = supportActionBar?.customView?.parent
        val toolbar: Toolbar? = if (parent is Toolbar) parent else null
        toolbar?.setPadding(0, 0, 0, 0)
        toolbar?.setContentInsetsAbsolute(0, 0)
    }

    private fun centerTitleText(actionBarLayout: ViewGroup) {
        val viewTreeObserver = actionBarLayout.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val textView = actionBarLayout.findViewById<TextView>(R.id.title)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // The margin is the screen width minus the bar's width. For example, a 1080px
                // screen and a 1000px bar give 80px of left padding.
                val margin: Int = width - actionBarLayout.width
                //center horizontally
                textView.setPadding(margin, 0, 0, 0)
                // set it visible
                textView.visibility = View.VISIBLE
            }
        })
    }
}
