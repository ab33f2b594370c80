/*
 * Retrofit actions on a security user's password, each POSTed as an OData action with the user id
 * in the key: request a one-time pin, reset the password with that pin, or change it with the
 * current one. For a forgotten password the pin is requested first and then passed to
 * resetPassword.
 */
package za.co.jalravia.consumer.api.v1.security.users

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.v1.security.users.models.ChangePassword
import za.co.jalravia.consumer.api.v1.security.users.models.SecurityPin
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference

interface UsersAPI {
    /**
     * Sends the user a one-time pin by e-mail or SMS.
     */
    @POST("/v1/security/Users({userId})/Actions.RequestPin")
    suspend fun requestPin(@Path("userId") userId: String, @Body preference: UserPinDeliveryPreference): Response<Unit>

    /**
     * Sets a new password with the one-time pin.
     */
    @POST("/v1/security/Users({userId})/Actions.ResetPassword")
    suspend fun resetPassword(@Path("userId") userId: String, @Body pin: SecurityPin): Response<Unit>

    /**
     * Needs the current password rather than a pin; the raw Response is returned, so a failure
     * arrives as its status rather than as an exception.
     */
    @POST("/v1/security/Users({userId})/Actions.ChangePassword")
    suspend fun changePassword(@Path("userId") userId: String, @Body changePassword: ChangePassword): Response<Unit>
}
