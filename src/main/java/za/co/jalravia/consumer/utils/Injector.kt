/*
 * Builds the app's repositories and ViewModel factories on demand from a Context. Each factory
 * getter asks the private helpers for repositories, which look up the Room database through
 * RoomDB.getDatabase and the repository classes' getInstance methods on every call, so this object
 * holds no references to them itself. The one piece of state it owns is the lazily made
 * AuthTokenRepository. That instance is passed to the expense, expense type, reports and task
 * schedules repositories and returned by getAuthenticationRepository.
 */
package za.co.jalravia.consumer.utils

import android.app.Application
import android.content.Context
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.repo.ExpenseTypeRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskTypesRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.db.repo.ReportsRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.ui.viewModels.factory.ExpenseEditViewModelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.ExpensesViewModelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.MaintenanceTaskSchedulesAddViewModelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.MaintenanceTaskSchedulesViewModelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.MaintenanceTaskViewModelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.ReportSummaryListViewmodelFactory
import za.co.jalravia.consumer.ui.viewModels.factory.ReportSummaryViewmodelFactory
import za.co.jalravia.repo.AuthTokenRepository

/** Builds the repositories from the Room DAOs, and the ViewModel factories from them. */
object Injector {
    /**
     * Made on first use and then shared by every repository built here that takes an
     * AuthTokenRepository, so they all read and refresh the token through the same instance and
     * its HTTP client.
     */
    private val authTokenRepository by lazy { AuthTokenRepository() }

    /**
     * The context is not used; every caller gets the same shared instance.
     */
    fun getAuthenticationRepository(context: Context): AuthTokenRepository = authTokenRepository

    fun getVehicleStatusRepository(context: Context): VehicleStatusRepository = VehicleStatusRepository.getInstance(context)

    fun getExpensesViewModelFactory(context: Context) =
        ExpensesViewModelFactory(expenseRepository(context), expenseTypeRepository(context))

    fun getExpensesEditViewModelFactory(context: Context) =
        ExpenseEditViewModelFactory(expenseRepository(context), expenseTypeRepository(context))

    fun getReportSummaryListViewModelFactory(context: Context) =
        ReportSummaryListViewmodelFactory(reportsRepository(context), AppSettingsRepository.getInstance(context))

    fun getReportSummaryViewmodelFactory(context: Context) =
        ReportSummaryViewmodelFactory(reportsRepository(context), AppSettingsRepository.getInstance(context))

    /**
     * The application context is cast to Application, which holds because an app's application
     * context is its Application object; the factory gets the application, not the calling
     * activity.
     */
    fun getMaintenanceTaskViewModelFactory(context: Context) = MaintenanceTaskViewModelFactory(
        taskTypesRepository(context), taskSchedulesRepository(context),
        PushDeviceRepositoryImpl.getInstance(context), context.applicationContext as Application
    )

    fun getMaintenanceSchedulesViewModelFactory(context: Context) =
        MaintenanceTaskSchedulesViewModelFactory(taskSchedulesRepository(context), PushDeviceRepositoryImpl.getInstance(context))

    fun getMaintenanceSchedulesAddViewModelFactory(context: Context) = MaintenanceTaskSchedulesAddViewModelFactory(
        taskSchedulesRepository(context), PushDeviceRepositoryImpl.getInstance(context), AppSettingsRepository.getInstance(context)
    )

    /**
     * Each call fetches the DAO again; whether an earlier repository is reused is decided by
     * ExpenseRepository.getInstance.
     */
    private fun expenseRepository(context: Context) =
        ExpenseRepository.getInstance(RoomDB.getDatabase(context).expenseDao(), authTokenRepository, context)

    private fun expenseTypeRepository(context: Context) =
        ExpenseTypeRepository.getInstance(RoomDB.getDatabase(context).expenseTypeDao(), authTokenRepository, context)

    private fun reportsRepository(context: Context) =
        ReportsRepository.getInstance(RoomDB.getDatabase(context).reportsDao(), authTokenRepository, context)

    private fun taskTypesRepository(context: Context) =
        MaintenanceTaskTypesRepository.getInstance(RoomDB.getDatabase(context).maintenanceTaskTypeDao(), context)

    /**
     * The schedules repository also receives a task types repository, so building it looks up two
     * DAOs from the same database.
     */
    private fun taskSchedulesRepository(context: Context) = MaintenanceTaskSchedulesRepository.getInstance(
        RoomDB.getDatabase(context).maintenanceTaskSchedulesDao(), authTokenRepository, taskTypesRepository(context), context
    )
}
