/*
 * Wraps the password-recovery calls of the repository in LiveData. Each function builds a liveData
 * block that calls the repository once and emits a single Boolean, which isTrue makes from the
 * returned Resource. onChangePassword also writes the encrypted new password into the given
 * AccountManager account, but only after the server change has succeeded.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.security.users.models.ChangePassword
import za.co.jalravia.consumer.api.v1.security.users.models.SecurityPin
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference
import za.co.jalravia.consumer.db.repo.contract.ForgotPasswordRepository
import za.co.jalravia.util.EncryptionHelper

/** Each call gives true on success and false on failure. */
class ForgotPasswordViewModel(
    private val forgotPasswordRepository: ForgotPasswordRepository,
    context: Context?
) : ViewModel() {

    fun onRequestOTP(userId: String, preference: UserPinDeliveryPreference): LiveData<Boolean?> = liveData {
        emit(isTrue(forgotPasswordRepository.requestOTP(userId, preference)))
    }

    fun onChangePasswordWithPin(user: String, securityPin: SecurityPin): LiveData<Boolean?> = liveData {
        emit(isTrue(forgotPasswordRepository.changePasswordWithPin(user, securityPin)))
    }

    /** On success the account (when given) keeps the new password, encrypted, for biometric login. */
    fun onChangePassword(context: Context, username: String, changePassword: ChangePassword, account: Account?): LiveData<Boolean?> =
        liveData {
            val changed = isTrue(forgotPasswordRepository.changePassword(username, changePassword))
            // The account is touched only after a confirmed change, so a failed request leaves the
            // stored password as it was; with a null account a successful change still emits true.
            if (changed && account != null)
                AccountManager.get(context).setPassword(account, EncryptionHelper.encrypt(changePassword.newPassword))
            emit(changed)
        }

    /**
     * Only a Success carrying true counts. A Failure, any other Resource kind, or a Success whose
     * value is false or null all give false, so null is never emitted although the LiveData type
     * allows it.
     */
    private fun isTrue(result: Resource<Boolean>) = (result as? Resource.Success)?.value == true
}
