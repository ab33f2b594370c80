/*
 * Removes the " km" suffix when a touch on the odometer field is released, so "1200 km" becomes
 * "1200" before editing. Unlike the focus listener, it does not trim the text.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText

class OdometerTouchListener(private val mDriverOdometer: TextInputEditText) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                mDriverOdometer.setText(mDriverOdometer.text.toString().replace(" km", ""))
            }
        }
        // Returning false leaves the touch unconsumed, so normal focus and cursor handling still
        // happen.
        return false
    }
}
