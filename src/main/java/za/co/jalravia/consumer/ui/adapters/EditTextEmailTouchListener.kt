/*
 * On touch, makes the row's email field focusable in touch mode; returning false leaves the event
 * unconsumed, so the field still handles it.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.MotionEvent
import android.view.View

import za.co.jalravia.consumer.databinding.RowItemNotificationBinding

internal class EditTextEmailTouchListener(private val binding: RowItemNotificationBinding) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        binding.contentNotificationEdit.editTextEmail.setFocusableInTouchMode(true)
        return false
    }
}
