/*
 * Fetches, creates, updates and batch-deletes a vehicle's expenses, and reads odometer readings,
 * all through the remote API rather than the local database. Each operation builds its Retrofit
 * service from connectAPIHelper and runs the request inside safeApiCall, which supplies the
 * returned Resource. Unsuccessful HTTP statuses are thrown as HttpException inside that block.
 * Instances are made only through getInstance, since the constructor is private.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import retrofit2.HttpException
import retrofit2.Response
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.ExpensesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.ExpenseBatchDeleteRequest
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleOdometer.VehicleOdometerResponse
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleOdometer.VehicleOdometersAPI
import za.co.jalravia.consumer.db.dao.ExpenseDao
import za.co.jalravia.consumer.db.roomDatabase.toAPIDateString
import za.co.jalravia.repo.AuthTokenRepository
import java.util.Date

class ExpenseRepository
private constructor(
    private val authenticationRepository: AuthTokenRepository,
    private val expenseDao: ExpenseDao,
    private val context: Context
) {
    // Built once from the constructor's context and shared by every request method to create API
    // services.
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)
    private var _error: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable>
        get() = _error

    /**
     * Get the expenses & gets them from the network
     */
    suspend fun getExpenses(vehicleId: Int, from: Date, to: Date): Resource<List<Expense>> {
        // Goes straight to the network, exactly like reloadExpenses; no stored copy is read first.
        return getExpensesFromNetwork(vehicleId, from, to)
    }

    /**
     * Reload the expenses
     */
    suspend fun reloadExpenses(vehicleId: Int, from: Date, to: Date): Resource<List<Expense>> {
        return getExpensesFromNetwork(vehicleId, from, to)
    }

    /**
     * Get the expenses from the network
     */
    private suspend fun getExpensesFromNetwork(vehicleId: Int, from: Date, to: Date): Resource<List<Expense>> {
        return safeApiCall {
            val fromDateString: String = from.toAPIDateString()
            val toDateString: String = to.toAPIDateString()

            val expensesApi: ExpensesAPI = connectAPIHelper.createConnectService(ExpensesAPI::class.java)
            // Both date comparisons are strict. For a from of 1 March and a to of 31 March, an
            // expense dated exactly on either boundary is left out, so callers must widen the
            // range by a day to include the edges.
            val query: String = "vehicleID eq $vehicleId and " +
                    "expenseDate gt $fromDateString and " +
                    "expenseDate lt $toDateString"
            // A null response gives null data rather than an empty list.
            expensesApi.getMyExpenses(filter = query)?.value
        }
    }

    suspend fun deleteBatchExpenses(context: Context, expenseIDS: Array<Int?>): Resource<Boolean> {
        val request: ExpenseBatchDeleteRequest = ExpenseBatchDeleteRequest(expenseIDS)
        val expenseApi: ExpensesAPI = connectAPIHelper.createConnectService(ExpensesAPI::class.java)
        return safeApiCall {
            // Without a user id, no request is sent and the result is false, not an error.
            val authReference: String = authenticationRepository.getUserId(context) ?: return@safeApiCall false
            // A 204 response counts as success
            val response: Response<Unit> = expenseApi.deleteBatchExpenses(authReference, request)
            when(response.code()) {
                204 -> {
                    true
                }
                else -> {
                    // Any other 2xx status also counts as success. A non-2xx status is thrown so
                    // that safeApiCall turns it into the returned Resource.
                    if (!response.isSuccessful) {
                        throw HttpException(response)
                    }
                    true
                }
            }
        }
    }

    suspend fun updateExpense(expense: Expense): Resource<Boolean> {
        val expenseApi: ExpensesAPI = connectAPIHelper.createConnectService(ExpensesAPI::class.java)
        return safeApiCall {
            // An expense without an id cannot be addressed on the server, so the method returns
            // false without sending a request.
            val expenseID: Int = expense.id ?: return@safeApiCall false
            val response: Response<Unit> = expenseApi.updateExpense(expenseID, expense)
            when(response.code()) {
                204 -> {
                    return@safeApiCall true
                }
                else -> {
                    return@safeApiCall if (!response.isSuccessful) {
                        throw HttpException(response)
                    } else {
                        true
                    }
                }
            }
        }
    }

    /**
     * Add a new Expense Instance
     */
    suspend fun createExpense(expense: Expense): Resource<Boolean> {
        val vehiclesApi: ExpensesAPI = connectAPIHelper.createConnectService(ExpensesAPI::class.java)
        return safeApiCall {
            val response: Response<Unit> = vehiclesApi.createExpense(expense)
            // Any 2xx status means success. The response body is ignored.
            if(!response.isSuccessful) {
                throw HttpException(response)
            }
            true
        }
    }

    suspend fun getVehicleOdometerReading(vehicleId: String, date: String): Resource<VehicleOdometerResponse> {
        return safeApiCall {
            val vehicleOdometerAPI: VehicleOdometersAPI = connectAPIHelper.createConnectService(VehicleOdometersAPI::class.java)
            // The id and date strings are passed through unchanged, so the date must already be in
            // the format the API expects.
            vehicleOdometerAPI.getVehicleOdomoterReading(vehicleId = vehicleId, date = date)
        }
    }

    companion object {

        /**
         * Each call builds a new repository and nothing is cached, so a caller needing one shared
         * instance must keep it itself.
         */
        fun getInstance(
            dao: ExpenseDao,
            authenticationRepository: AuthTokenRepository,
            context: Context
        ): ExpenseRepository =
            ExpenseRepository(authenticationRepository, dao, context)
    }
}
