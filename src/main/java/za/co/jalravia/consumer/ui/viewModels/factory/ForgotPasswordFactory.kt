/*
 * Builds a ForgotPasswordViewModel from a forgot-password repository and an optional Context.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.contract.ForgotPasswordRepository
import za.co.jalravia.consumer.ui.viewModels.ForgotPasswordViewModel

/**
 * context is nullable and is passed on unchanged, so the view model receives null when the caller
 * has none.
 */
class ForgotPasswordFactory(private val forgotPasswordRepository: ForgotPasswordRepository, private val context: Context?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ForgotPasswordViewModel(forgotPasswordRepository, context) as T
        }


}
