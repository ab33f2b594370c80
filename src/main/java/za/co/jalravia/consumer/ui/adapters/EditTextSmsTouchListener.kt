/*
 * On touch, makes the row's SMS field focusable in touch mode; returning false leaves the event
 * unconsumed, so the field still handles it.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.MotionEvent
import android.view.View

import za.co.jalravia.consumer.databinding.RowItemNotificationBinding

internal class EditTextSmsTouchListener (private val binding: RowItemNotificationBinding) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        binding.contentNotificationEdit.editTextSms.setFocusableInTouchMode(true)
        return false
    }
}
