/*
 * Defines the Room database stored in tracker.db: the entity classes that form its tables, the
 * type converters for their columns, and one accessor per DAO. Room implements the class and each
 * abstract accessor; the slider function DAO is instead built by hand, once per database object.
 * Callers get the database through getDatabase, which builds it the first time under a lock and
 * then returns the same instance.
 */
package za.co.jalravia.consumer.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripsResponse
import za.co.jalravia.consumer.db.converter.EmergencyContactInfoTC
import za.co.jalravia.consumer.db.dao.AppSettingsDao
import za.co.jalravia.consumer.db.dao.DynamicContentDao
import za.co.jalravia.consumer.db.dao.EmergencyNumbersDao
import za.co.jalravia.consumer.db.dao.EtollExpenseDao
import za.co.jalravia.consumer.db.dao.ExpenseDao
import za.co.jalravia.consumer.db.dao.ExpenseTypeDao
import za.co.jalravia.consumer.db.dao.GeneralNotificationDao
import za.co.jalravia.consumer.db.dao.MaintenanceTaskSchedulesDao
import za.co.jalravia.consumer.db.dao.MaintenanceTaskTypeDao
import za.co.jalravia.consumer.db.dao.MapDao
import za.co.jalravia.consumer.db.dao.ProfileFunctionDao
import za.co.jalravia.consumer.db.dao.PushDeviceDao
import za.co.jalravia.consumer.db.dao.ReportsDao
import za.co.jalravia.consumer.db.dao.SliderFunctionDao
import za.co.jalravia.consumer.db.dao.SliderFunctionDao_Impl
import za.co.jalravia.consumer.db.dao.VehicleDao
import za.co.jalravia.consumer.db.dao.VehicleEmergencyContactDao
import za.co.jalravia.consumer.db.dao.VehicleIncidentDao
import za.co.jalravia.consumer.db.dao.VehicleShareLinksDao
import za.co.jalravia.consumer.db.dao.VehicleStatusDao
import za.co.jalravia.consumer.db.dao.VehicleTripDetailsDao
import za.co.jalravia.consumer.db.dao.VehicleTripsDao
import za.co.jalravia.consumer.db.roomDatabase.Converters
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType
import za.co.jalravia.consumer.db.roomDatabase.ProfileFunction
import za.co.jalravia.consumer.db.roomDatabase.ShareLinkData
import za.co.jalravia.consumer.db.roomDatabase.SliderFunction
import za.co.jalravia.consumer.model.AppSettings

/**
 * Version 1 with no schema export. Changing any listed entity means raising the version, and since
 * the builder adds no migrations, Room would then refuse to open a file created under the old
 * schema.
 */
@Database(
    entities = [
        AppSettings::class, DynamicContent::class, EmergencyNumbers::class, SliderFunction::class,
        ProfileFunction::class, ShareLinkData::class, ExpenseType::class, Vehicle::class,
        VehicleStatus::class, CustomerVehicleIncident::class, VehicleEmergencyContact::class,
        PushDevice::class, NotificationSettingsVehicle::class, GisMap::class, EtollExpense::class,
        Report::class, MaintenanceTaskSchedules::class, MaintenanceTaskTypes::class,
        VehicleTripsResponse::class, VehicleTripDetails::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Converters from both classes apply to every entity and DAO in this database; an
 * EmergencyContactInfoTC instance is also handed to the builder in getDatabase.
 */
@TypeConverters(Converters::class, EmergencyContactInfoTC::class)
abstract class RoomDB : RoomDatabase() {
    /**
     * Room implements each abstract accessor in its own subclass of RoomDB.
     */
    abstract fun appSettingsDao(): AppSettingsDao
    abstract fun dynamicContentDao(): DynamicContentDao
    abstract fun emergencyNumbersDao(): EmergencyNumbersDao
    abstract fun profileFunctionDao(): ProfileFunctionDao
    abstract fun vehicleDao(): VehicleDao
    abstract fun vehicleStatusDao(): VehicleStatusDao
    abstract fun vehicleIncidentDao(): VehicleIncidentDao
    abstract fun vehicleEmergencyContactDao(): VehicleEmergencyContactDao
    abstract fun vehicleShareLinksDao(): VehicleShareLinksDao
    abstract fun vehicleTripsDao(): VehicleTripsDao
    abstract fun vehicleTripDetailsDao(): VehicleTripDetailsDao
    abstract fun pushDeviceDao(): PushDeviceDao
    abstract fun generalNotificationDao(): GeneralNotificationDao
    abstract fun mapDao(): MapDao
    abstract fun etollExpenseDao(): EtollExpenseDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun expenseTypeDao(): ExpenseTypeDao
    abstract fun reportsDao(): ReportsDao
    abstract fun maintenanceTaskSchedulesDao(): MaintenanceTaskSchedulesDao
    abstract fun maintenanceTaskTypeDao(): MaintenanceTaskTypeDao

    // SliderFunctionDao_Impl is kept in the sources, so Room must not generate it (non-abstract).
    private val sliderFunctionDaoImpl: SliderFunctionDao by lazy { SliderFunctionDao_Impl(this) }
    /**
     * Returns the same lazily built instance on every call; Kotlin's default lazy is synchronized,
     * so concurrent first calls still create only one.
     */
    open fun sliderFunctionDao(): SliderFunctionDao = sliderFunctionDaoImpl

    companion object {
        /**
         * Volatile makes a database published by one thread visible to other threads that read
         * INSTANCE without taking the lock.
         */
        @Volatile
        private var INSTANCE: RoomDB? = null

        /**
         * Double-checked: the first read skips the lock once the database is built, and the second
         * read inside synchronized stops two racing threads from each building one. Later calls
         * ignore their context argument.
         */
        fun getDatabase(context: Context): RoomDB = INSTANCE ?: synchronized(this) {
            // The application context is used so the singleton never keeps an Activity alive,
            // whatever context the first caller passes.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, RoomDB::class.java, "tracker.db")
                .addTypeConverter(EmergencyContactInfoTC())
                // Several callers read on the UI thread (drawer counts, slider and disclaimer look-ups).
                .allowMainThreadQueries()
                .build().also { INSTANCE = it }
        }
    }
}
