package za.co.jalravia.consumer.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import za.co.jalravia.consumer.utils.NetworkUtil

class ConnectivityReceiver : BroadcastReceiver() {

    enum class Status { CONNECTED, DISCONNECTED }
    var connectivityReceiverListener: ConnectivityReceiverLister? = null

    companion object {
        /**
         * Shared by every receiver instance because it lives in the companion object.
         */
        var status: Status? = null
    }

    /**
     * Every broadcast starts its own independent check, so results from rapid network changes may
     * arrive out of order.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        onNetworkChanged(context)
    }

    /**
     * Providing interface to catch network broadcast change to application
     * */
    interface ConnectivityReceiverLister {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    fun onNetworkChanged(context: Context) {
        // With no listener attached, no lookup is started at all.
        connectivityReceiverListener?.apply {
            // The DNS lookup blocks, so it runs on IO and the result is handed back on Main for UI
            // listeners.
            CoroutineScope(Dispatchers.IO).launch {
                val hasInternetAccess = isInternetAvailable()
                withContext(Dispatchers.Main) {
                    // The listener is read again here because it may have been cleared while the
                    // lookup ran.
                    connectivityReceiverListener?.onNetworkConnectionChanged(isConnected(hasInternetAccess, context))
                }
            }
        }
    }

    /**
     * check if device is connected to network and has internet access
     * */
    private fun isConnected(hasInternetConnection: Boolean, context: Context): Boolean {
        // Both must hold: the device reports a network link and the host lookup succeeded.
        return (NetworkUtil.isConnectedToNetwork(context) && hasInternetConnection)
    }

    /**
     * check internet access by resolving a public host, so that we can ensure correct state of connection
     * */
    private fun isInternetAvailable(): Boolean {
        // Any lookup failure, such as no DNS or no route, is reported as no internet access.
        return try {
            // The setting "connectivity.check.host" (a system property) points the lookup elsewhere, e.g. at this machine in tests.
            val ipAddress: InetAddress = InetAddress.getByName(System.getProperty("connectivity.check.host", "www.google.com"))
            !ipAddress.equals("")
        } catch (e: Exception) {
            false
        }
    }

}
