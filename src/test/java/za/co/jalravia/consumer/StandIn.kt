package za.co.jalravia.consumer

import android.content.Context
import android.preference.PreferenceManager
import za.co.jalravia.stub.ConnectApiServer

/** The Connect API stand-in, started once per test JVM, and the setting that points the app at it. */
object StandIn {
    /**
     * lazy starts the server on first use, and every test in the JVM then shares it.
     */
    val server: ConnectApiServer by lazy { ConnectApiServer().apply { start() } }

    fun pointAppAt(context: Context) {
        // commit writes synchronously, so the URL is stored before the caller goes on to build an
        // activity.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("connect_api_base_url", server.baseUrl).commit()
    }
}
