/*
 * Sends the password calls of the users API and turns each HTTP answer into a Resource<Boolean>.
 * Each method builds a UsersAPI service through ConnectAPIHelper and runs the call inside
 * safeApiCall. isDone maps a 2xx response to true, and any other status throws an HttpException,
 * which reaches safeApiCall. The response body is Unit, so success is judged only by the status
 * code.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import retrofit2.HttpException
import retrofit2.Response
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.security.users.UsersAPI
import za.co.jalravia.consumer.api.v1.security.users.models.ChangePassword
import za.co.jalravia.consumer.api.v1.security.users.models.SecurityPin
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference
import za.co.jalravia.consumer.db.repo.contract.ForgotPasswordRepository

class ForgotPasswordRepositoryImpl(context: Context) : ForgotPasswordRepository {
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    // The pin request and the reset with a pin are made before sign-in, so they go out without a token.
    override suspend fun requestOTP(userId: String, preference: UserPinDeliveryPreference): Resource<Boolean> =
        safeApiCall { usersAPI(true).requestPin(userId, preference).isDone() }

    override suspend fun changePasswordWithPin(userId: String, securityPin: SecurityPin): Resource<Boolean> =
        safeApiCall { usersAPI(true).resetPassword(userId, securityPin).isDone() }

    /**
     * Unlike the two calls above, this one builds the service with isPublicApi false and passes
     * true to safeApiCall.
     */
    override suspend fun changePassword(userId: String, changePassword: ChangePassword): Resource<Boolean> =
        safeApiCall(true) { usersAPI(false).changePassword(userId, changePassword).isDone() }

    private fun usersAPI(isPublicApi: Boolean) =
        connectAPIHelper.createConnectService(UsersAPI::class.java, isPublicApi = isPublicApi)

    /**
     * isSuccessful covers codes 200 to 299, so a 400 or 500 throws instead of returning false.
     */
    private fun Response<Unit>.isDone(): Boolean = if (isSuccessful) true else throw HttpException(this)
}
