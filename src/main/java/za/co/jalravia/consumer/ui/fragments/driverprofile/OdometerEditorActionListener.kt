/*
 * Handles the keyboard "done" action on the odometer field by adding the " km" suffix when it is
 * missing. For example, "1200" becomes "1200 km", and "1200 km" is left as it is.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText

class OdometerEditorActionListener(private val mDriverOdometer: TextInputEditText) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (!v?.text.toString().contains(" km")) {
                    mDriverOdometer.setText(v?.text.toString() + " km")
                }
            }
        }
        // Returning false lets the default IME handling for the action still run.
        return false
    }
}
