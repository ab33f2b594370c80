/*
 * Shows the disclaimer text carried in the launch intent and reports the user's choice to the
 * starting activity. Either createInstance overload builds that intent; the longer one chains onto
 * the shorter and adds the notification and its edit. Accept sends back every extra of the launch
 * intent.
 */
package za.co.jalravia.consumer.ui.fragments.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.model.notification.NotificationEdit
import za.co.jalravia.consumer.ui.fragments.CenteredTitleActivity

/**
 * Shows the notification disclaimer. Accept returns RESULT_OK with the extras it was started with
 * (the notification and its edit, when given); decline or back returns RESULT_CANCELED.
 */
class ActivityNotificationDisclaimer : CenteredTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_disclaimer)
        setupActionBarWithBackButtonAndText(getString(R.string.notification_disclaimer_title))
        // The text is read from the extra set by createInstance; without that extra the view gets
        // null.
        findViewById<TextView>(R.id.disclaimer_text).text = intent.getStringExtra(DISCLAIMER_ARG)
        findViewById<Button>(R.id.disclaimer_accept).setOnClickListener {
            // putExtras(intent) copies all launch extras, including the disclaimer text itself.
            setResult(Activity.RESULT_OK, Intent().putExtras(intent))
            finish()
        }
        findViewById<Button>(R.id.disclaimer_decline).setOnClickListener {
            // Decline returns no data intent.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val DISCLAIMER_ARG = "DISCLAIMER_ARG"

        fun createInstance(context: Context, disclaimer: String): Intent =
            Intent(context, ActivityNotificationDisclaimer::class.java).putExtra(DISCLAIMER_ARG, disclaimer)

        /**
         * The notification and edit use literal keys rather than private constants, so readers of
         * the result must use those same strings.
         */
        fun createInstance(context: Context, disclaimer: String, notification: VehicleNotificationInfo, edit: NotificationEdit): Intent =
            createInstance(context, disclaimer)
                .putExtra("NOTIFICATION_ARG", notification)
                .putExtra("NOTIFICATION_EDIT_ARG", edit)
    }
}
