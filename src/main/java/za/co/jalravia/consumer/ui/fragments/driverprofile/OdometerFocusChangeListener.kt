/*
 * Shows the odometer as a bare number while it is being edited and adds the unit back afterwards.
 * Gaining focus removes " km" and trims the text, so "1200 km" becomes "1200". Losing focus adds "
 * km" after trimming if the suffix is missing.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.view.View
import com.google.android.material.textfield.TextInputEditText

class OdometerFocusChangeListener(private val mDriverOdometer: TextInputEditText) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (hasFocus) {
            true -> {
                // The id check limits the change to the odometer field, even if this listener is
                // attached to other views.
                if (v?.id == mDriverOdometer.id) {
                    mDriverOdometer.setText(mDriverOdometer.text.toString().replace(" km", "").trim())
                }
            }
            else -> {
                if (v?.id == mDriverOdometer.id) {
                    if (!mDriverOdometer.text.toString().contains(" km")) {
                        mDriverOdometer.setText(mDriverOdometer.text.toString().trim() + " km")
                    }
                }
            }
        }
    }
}
