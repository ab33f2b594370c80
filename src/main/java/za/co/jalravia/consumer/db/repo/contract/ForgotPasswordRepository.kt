package za.co.jalravia.consumer.db.repo.contract

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.security.users.models.ChangePassword
import za.co.jalravia.consumer.api.v1.security.users.models.SecurityPin
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference

/** Password reset (a one-time pin sent to the user) and password change; each yields true on success. */
interface ForgotPasswordRepository {
    /**
     * Sends the one-time pin by the chosen delivery preference. That pin is then given to
     * changePasswordWithPin.
     */
    suspend fun requestOTP(userId: String, preference: UserPinDeliveryPreference): Resource<Boolean>

    suspend fun changePasswordWithPin(userId: String, securityPin: SecurityPin): Resource<Boolean>

    /**
     * Unlike the pin calls, this one is made as non-public.
     */
    suspend fun changePassword(userId: String, changePassword: ChangePassword): Resource<Boolean>
}
