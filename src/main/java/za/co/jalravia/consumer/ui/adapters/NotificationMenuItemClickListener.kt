/*
 * Copies the chosen popup menu item's title into the row's notification field; returning false
 * leaves the click unconsumed, so other menu handling still runs.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import za.co.jalravia.consumer.databinding.RowItemNotificationBinding

internal class NotificationMenuItemClickListener(private val binding: RowItemNotificationBinding) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        binding.contentNotificationEdit.editTextNotification.setText(item.title)
        return false
    }
}
