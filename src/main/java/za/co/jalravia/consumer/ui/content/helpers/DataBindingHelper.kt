package za.co.jalravia.consumer.ui.content.helpers

import android.widget.CheckBox

import androidx.databinding.BindingAdapter

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo

class DataBindingHelper {

    companion object {

        /**
         * Sets the checked state of [checkBox] from the event in [info] whose name matches [strName]
         */
        @BindingAdapter("event", "name")
        @JvmStatic
        fun setEventChecked(checkBox: CheckBox, info: VehicleNotificationInfo?, strName: String) {
            // A null info or a null event list leaves the checkbox state as it was.
            info?.events?.let {
                for ((name, value) in it) {
                    // Names compare ignoring case; if several match, the last match sets the
                    // state.
                    if (strName.equals(name, true)) {
                        checkBox.isChecked = value
                    }
                }
            }
        }
    }
}
