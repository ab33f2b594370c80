@file:JvmName("ConnectAPIHelperKt")

package za.co.jalravia.consumer.api.helpers

import android.content.Context

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.model.AuthToken
import za.co.jalravia.repo.AuthTokenRepository

/**
 * The token from the account comes first, and the application's current token is used only when
 * none is found and the user is logged in; otherwise null is returned.
 */
internal fun retrieveAuthToken(authTokenRepository: AuthTokenRepository, context: Context): AuthToken? {
    var token = authTokenRepository.getCurrentTokenFromAccountWithToken(context)
    //If token would return null from passed in context, check to see if TrackerApplication is loggedIn
    if (token == null){
        if (TrackerApplication.getIsLoggedIn(context)) {
            token = TrackerApplication.currentValidToken
        }
    }
    return token
}
