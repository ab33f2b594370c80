/*
 * Loads every expense type from version 2 of the API and indexes them by id in a SparseArray,
 * returned inside the Resource that safeApiCall produces. getInstance builds a fresh repository on
 * each call.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import android.util.SparseArray
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.expenseType.ExpenseTypeAPI
import za.co.jalravia.consumer.db.dao.ExpenseTypeDao
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType
import za.co.jalravia.repo.AuthTokenRepository

class ExpenseTypeRepository(
    private val expenseTypeDao: ExpenseTypeDao,
    private val authenticationRepository: AuthTokenRepository,
    private val context: Context
) {
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun getExpenseTypes(): Resource<SparseArray<ExpenseType>> {
        return safeApiCall {
            var expenseTypeAPI: ExpenseTypeAPI = connectAPIHelper.createConnectService(ExpenseTypeAPI::class.java, useVersion2 = true)
            val sparseArray: SparseArray<ExpenseType> = SparseArray<ExpenseType>()
            // A null response or value leaves the array empty instead of failing the call.
            expenseTypeAPI.getExpenseTypes()?.value?.let { expenseTypeDTOs ->
                for (type in expenseTypeDTOs) {
                    // Types with a null id are skipped. Because SparseArray.put replaces existing
                    // keys, a repeated id keeps only the last type seen.
                    type.id?.let {
                        sparseArray.put(it, ExpenseType(type.id, type.expenseTypeDescription))
                    }
                }
            }
            sparseArray
        }
    }

    companion object {
        fun getInstance(
            dao: ExpenseTypeDao,
            authenticationRepository: AuthTokenRepository,
            context: Context
        ): ExpenseTypeRepository =
            ExpenseTypeRepository(dao, authenticationRepository, context)
    }
}
