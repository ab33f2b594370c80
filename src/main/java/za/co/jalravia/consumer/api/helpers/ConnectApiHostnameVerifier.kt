/*
 * Rejects a null hostname or session, otherwise passes the check to the platform's default HTTPS
 * hostname verifier.
 */
package za.co.jalravia.consumer.api.helpers

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

internal object ConnectApiHostnameVerifier : HostnameVerifier {
    override fun verify(s: String?, sslSession: SSLSession?): Boolean {
        return s != null && sslSession != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }
}
