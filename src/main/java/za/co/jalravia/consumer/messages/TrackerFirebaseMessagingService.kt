/*
 * Receives Firebase Cloud Messaging traffic and turns each message into either a launcher badge
 * count or a visible notification. The message data is rebuilt as a JSON tree, mapped by Gson into
 * a PushNoti, and routed by its data type: badge updates go to getBadgeCount, and everything else
 * goes through processNotification, which builds a notification on the tracker channel and posts
 * it. New tokens are copied to TrackerApplication.fcmToken and published on RxBus. The companion's
 * registerFCMDeviceToken fetches the current token asynchronously and hands a filled-in PushDevice
 * to the caller.
 */
package za.co.jalravia.consumer.messages

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

import me.leolin.shortcutbadger.ShortcutBadger

import timber.log.Timber

import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.domains.PushNoti
import za.co.jalravia.consumer.utils.DeviceUtils
import za.co.jalravia.consumer.utils.RxBus
import za.co.jalravia.consumer.utils.StringUtil

class TrackerFirebaseMessagingService : FirebaseMessagingService() {

    var FCMToken: String = ""

    /**
     * Firebase calls this whenever the registration token changes. The token is stored on
     * TrackerApplication before the FCMToken event is published, so code that reads the
     * application field after the event sees the new value.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        TrackerApplication.fcmToken = token
        RxBus.publish(FCMToken(token))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("From: " + remoteMessage.from)
        Timber.d("Notification Message Body: " + remoteMessage.data)

        // The data map is turned into a JSON tree; values holding a JSON object or array are
        // nested as such, and every other value is kept as a plain string.
        var json = toJsonTree(remoteMessage.data)
        val pushNoti: PushNoti = Gson().fromJson(json, PushNoti::class.java)

        // Messages with no data payload or no type are dropped silently, and the later !! on data
        // relies on these two checks.
        if (pushNoti.data == null) return

        if (pushNoti.data!!.type == null) return

        // Only "UpdateMobileBadge" skips the visible notification; "Normal" and every other type,
        // including unknown ones, are shown the same way.
        when (pushNoti.data!!.type as String) {
            "UpdateMobileBadge" -> return getBadgeCount(pushNoti)
            "Normal" -> {
                Timber.d("Notification Message Body:" + pushNoti.data!!.subject)
                return processNotification(pushNoti)
            }

            else -> {
                Timber.d("Notification Message Body:" + pushNoti.data!!.subject)
                return processNotification(pushNoti)
            }
        }
    }

    /**
     * Each value is tried as JSON. For example, {"vehicleId":"7"} is nested as an object, while
     * "5", plain text or text that fails to parse is kept as a string primitive of the raw value.
     */
    private fun toJsonTree(data: Map<String, String>): JsonObject {
        val tree = JsonObject()
        for ((key, value) in data) {
            val parsed = try { JsonParser().parse(value) } catch (ex: JsonParseException) { null }
            tree.add(key, if (parsed != null && (parsed.isJsonObject || parsed.isJsonArray)) parsed else JsonPrimitive(value))
        }
        return tree
    }

    private fun processNotification(noti: PushNoti) {
        val notification = createNotification(createNotificationBuilder(), noti)
        presentNotification(notification)
    }

    private fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, getNotificationChannel(this))
    }

    /**
     * Expects noti.data to be non-null, which onMessageReceived checks before calling. The body
     * serves both as the collapsed text and as the expanded BigTextStyle text.
     */
    private fun createNotification(builder: NotificationCompat.Builder, noti: PushNoti): Notification {

        val notiData = noti.data!!

        var messageBody = notiData.body

        builder.setSmallIcon(R.drawable.ic_tracker_pushlogo)
        builder.setContentText(messageBody)
        builder.setContentTitle(notiData.subject)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_tracker_pushlogo)
            val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            builder.setLargeIcon(icon)
        }

        //CARGUARD
        if(notiData.category.contains("CARGUARD")) {
            val callRequestIntent = Intent(Intent.ACTION_DIAL).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse(getString(R.string.tracker_contact_number))
            }

            // Both CARGUARD pending intents use request code 0, but their intents differ in action
            // and target, so they remain separate PendingIntents. FLAG_UPDATE_CURRENT refreshes
            // the extras of an existing match, such as a new vehicleId.
            val callPendingIntent= PendingIntent.getActivity(this, 0,
                callRequestIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            builder.addAction(0, "Call", callPendingIntent)

            val viewIntent = Intent(this, MainActivity::class.java).apply {
                action = "VIEW"
                putExtra("vehicleId", notiData.vehicleId)
                putExtra(OPEN_FROM_NOTIFICATION, true)
                flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }

            val viewPendingIntent = PendingIntent.getActivity(this, 0,
                viewIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            builder.addAction(0, "View", viewPendingIntent)
        } else {
            // the main intent
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra(OPEN_FROM_NOTIFICATION, true)

            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code
            // and intent before this one is created.
            val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            builder.setContentIntent(pendingIntent)
        }

        return builder.build()
    }

    /**
     * Returns the fixed channel ID for the builder and, on Android O and later, registers the
     * channel on every call. Re-creating an existing channel ID keeps the user's settings for it.
     * With an empty app_name, the channel is named "Tracker Notifications".
     */
    private fun getNotificationChannel(context: Context?) : String {

        val channelId = TRACKER_NOTIFICATION_CHANNEL

        if (context == null) {
            return channelId
        }

        // Create the channel object with the unique ID TRACKER_NOTIFICATION_CHANNEL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            var appName = context.resources.getString(R.string.app_name)
            if (appName.isNullOrEmpty()) {
                appName = "Tracker"
            }
            val channelName = String.format("%s Notifications", appName)

            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)

            notificationChannel.lightColor = Color.YELLOW
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        return channelId
    }

    /**
     * Every notification is posted under the same TRACKER_NOTIFICATION_ID, so a new message
     * replaces the one already showing instead of stacking.
     */
    private fun presentNotification(notification: Notification) {
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(TRACKER_NOTIFICATION_ID, notification)
    }


    /**
     * The raw badge string is saved under "inbox_unread_messages" before it is checked. A
     * non-numeric value is therefore still stored, while Integer.parseInt throws and the launcher
     * badge stays unchanged. That exception, like a null data, is caught and only printed.
     */
    private fun getBadgeCount(noti: PushNoti) {
        try {
            val data = noti.data
            MyStore.setLocalMemory(applicationContext, "inbox_unread_messages", data!!.badge)

            if (applicationContext != null) {
                if (!StringUtil.isNullorEmpty(data!!.badge)) {
                    ShortcutBadger.applyCount(applicationContext, Integer.parseInt(data!!.badge))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    companion object {

        /**
         * Extra key set to true on every MainActivity intent built in this class.
         */
        const val OPEN_FROM_NOTIFICATION = "open_from_notification"
        private var TRACKER_NOTIFICATION_CHANNEL = "tracker_connect_notification_channel"
        private var TRACKER_NOTIFICATION_ID = 873789

        /**
         * Runs asynchronously: the listener fires when the instance ID task completes, and
         * registerPushDevice is invoked only on success with a non-empty token. Failures are only
         * logged.
         */
        fun registerFCMDeviceToken(context: Context, registerPushDevice: (pushDevice: PushDevice) -> Unit) {

            val instanceID = FirebaseInstanceId.getInstance()
            instanceID.instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.e(task.exception)
                        return@OnCompleteListener
                    }

                    val pushDevice = DeviceUtils.getPushDevice(context)
                    pushDevice.carrierToken = task.result?.token

                    if (!pushDevice.carrierToken.isNullOrEmpty()) {
                        registerPushDevice(pushDevice)
                    }
                })
        }
    }

}
