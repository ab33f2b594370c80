/*
 * Reads claims from a JWT access token by Base64url-decoding its middle part, without checking the
 * signature. Every public check goes through claims, so a null, malformed or undecodable token
 * reads as having no claims: false for the boolean checks and expiry, null for the user id.
 */
package za.co.jalravia.util

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import za.co.jalravia.model.AuthToken

/**
 * Reads the claims of the JWT access token: "exp" (seconds), "sub" (user id), "main_member" and
 * "update_password" (booleans).
 */
object TokenHelper {
    const val CLAIM_USER_ID = "sub"
    const val CLAIM_MAIN_MEMBER = "main_member"
    const val CLAIM_UPDATE_PASSWORD = "update_password"

    fun isTokenStillValid(token: AuthToken): Boolean {
        val exp = claims(token.access_token)?.get("exp")?.asLong ?: return false
        // exp is in seconds and the clock in milliseconds, so exp is multiplied by 1000 first: an
        // exp of 100 is valid until 100000 ms.
        return exp * 1000 > System.currentTimeMillis()
    }

    fun shouldUpdatePassword(accessToken: String?): Boolean = booleanClaim(accessToken, CLAIM_UPDATE_PASSWORD)

    fun isMainMember(accessToken: String?): Boolean = booleanClaim(accessToken, CLAIM_MAIN_MEMBER)

    fun getUserId(accessToken: String?): String? = claims(accessToken)?.get(CLAIM_USER_ID)?.asString

    /** A bearer token this app can use: a readable JWT that names its user. */
    fun canUseApplicationGivenBearerTokenString(accessToken: String?): Boolean = getUserId(accessToken) != null

    private fun booleanClaim(accessToken: String?, name: String): Boolean {
        val claim = claims(accessToken)?.get(name) ?: return false
        // A JSON null counts as false; a boolean true or the string true in any letter case counts
        // as true.
        return !claim.isJsonNull && claim.asString.equals("true", ignoreCase = true)
    }

    private fun claims(accessToken: String?): JsonObject? {
        val parts = accessToken?.split('.') ?: return null
        // A JWT is header.payload.signature; fewer than two parts leaves no payload to read.
        if (parts.size < 2) return null
        return try {
            // JWT segments are Base64url without padding, so the decoder flags have to match.
            val payload = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            JsonParser.parseString(String(payload, Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            null
        }
    }
}
