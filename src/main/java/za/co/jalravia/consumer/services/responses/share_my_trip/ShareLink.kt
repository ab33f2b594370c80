package za.co.jalravia.consumer.services.responses.share_my_trip

import com.google.gson.GsonBuilder

/**
 * One share ticket: url is the link given to followers, value the ticket itself.
 */
class ShareLink : Share() {
    var url: String? = null
    var value: String? = null

    companion object {
        /**
         * Null when the JSON cannot be read.
         */
        fun convert(json: String): ShareLink? = try {
            // A new Gson each call; any exception while parsing gives null rather than escaping to
            // the caller.
            GsonBuilder().create().fromJson(json, ShareLink::class.java)
        } catch (ex: Exception) {
            null
        }
    }
}
