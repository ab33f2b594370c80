/*
 * Room type converters for the entities here. Each to/from pair converts one column type in both
 * directions, and every JSON pair goes through the shared roomGson both ways, so what is written
 * reads back under the same field names. Null maps to null in either direction. A field of a new
 * nested type on an entity needs a new pair here, or Room cannot store that column.
 */
package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import java.util.Date
import za.co.jalravia.consumer.api.models.AddressInfo
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.IncidentLocation
import za.co.jalravia.consumer.api.models.MotionInfo
import za.co.jalravia.consumer.api.models.PositionInfo
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.api.models.SceneReport
import za.co.jalravia.consumer.api.models.VehicleArea
import za.co.jalravia.consumer.api.models.VehicleGroup
import za.co.jalravia.consumer.api.models.VehicleProfile
import za.co.jalravia.consumer.api.models.VehicleStack
import za.co.jalravia.consumer.api.models.VehicleTag
import za.co.jalravia.consumer.api.models.VehicleUnit
import za.co.jalravia.consumer.api.models.shareJourneyModels.VehicleLinkInfo
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.Vehicles
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.TripPosition
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.NotificationEmails
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.NotificationPhoneNumbers
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo

/** Dates are stored as epoch milliseconds, nested objects and lists as Gson JSON. */
@JvmSuppressWildcards
class Converters {
    /**
     * reified T lets the TypeToken capture the full generic type, such as List<VehicleUnit>, so
     * Gson builds VehicleUnit objects for the elements instead of generic maps.
     */
    private inline fun <reified T> read(value: String?): T? =
        value?.let { roomGson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * Serialises with the runtime class of the value; null stays null, so the column holds SQL
     * NULL.
     */
    private fun write(value: Any?): String? = value?.let { toGson(it) }

    /**
     * Example: a stored 0 reads back as the Date at the epoch start, and Date.time returns the
     * same Long, so the round trip is exact to the millisecond.
     */
    @TypeConverter fun toDate(value: Long?): Date? = value?.let { Date(it) }
    @TypeConverter fun fromDate(value: Date?): Long? = value?.time

    /**
     * A field renamed in these classes no longer matches JSON already stored, and Gson leaves that
     * field unset when it reads the old text.
     */
    @TypeConverter fun toNotificationEmails(value: String?): NotificationEmails? = read(value)
    @TypeConverter fun fromNotificationEmails(value: NotificationEmails?): String? = write(value)
    @TypeConverter fun toNotificationPhoneNumbers(value: String?): NotificationPhoneNumbers? = read(value)
    @TypeConverter fun fromNotificationPhoneNumbers(value: NotificationPhoneNumbers?): String? = write(value)
    /**
     * DynamicContent.data and EmergencyNumbers.numbers both use this list pair.
     */
    @TypeConverter fun toDynamicContentDataList(value: String?): List<DynamicContentData>? = read(value)
    @TypeConverter fun fromDynamicContentDataList(value: List<DynamicContentData>?): String? = write(value)
    @TypeConverter fun toVehicleLinkInfo(value: String?): VehicleLinkInfo? = read(value)
    @TypeConverter fun fromVehicleLinkInfo(value: VehicleLinkInfo?): String? = write(value)
    /**
     * VehicleShareLinksDao.updateShareLinkData binds a ShareLinkInfo parameter, so this pair
     * converts query arguments too, not only columns.
     */
    @TypeConverter fun toShareLinkInfo(value: String?): ShareLinkInfo? = read(value)
    @TypeConverter fun fromShareLinkInfo(value: ShareLinkInfo?): String? = write(value)

    @TypeConverter fun toVehicleGroup(value: String?): VehicleGroup? = read(value)
    @TypeConverter fun fromVehicleGroup(value: VehicleGroup?): String? = write(value)
    /**
     * The class-level JvmSuppressWildcards keeps these List parameters as plain List<VehicleUnit>
     * rather than a wildcard type, which is the form Room compares against entity fields.
     */
    @TypeConverter fun toVehicleUnitList(value: String?): List<VehicleUnit>? = read(value)
    @TypeConverter fun fromVehicleUnitList(value: List<VehicleUnit>?): String? = write(value)
    @TypeConverter fun toVehicleAreaList(value: String?): List<VehicleArea>? = read(value)
    @TypeConverter fun fromVehicleAreaList(value: List<VehicleArea>?): String? = write(value)
    @TypeConverter fun toVehicleStack(value: String?): VehicleStack? = read(value)
    @TypeConverter fun fromVehicleStack(value: VehicleStack?): String? = write(value)
    @TypeConverter fun toCustomerVehicleIncident(value: String?): CustomerVehicleIncident? = read(value)
    @TypeConverter fun fromCustomerVehicleIncident(value: CustomerVehicleIncident?): String? = write(value)
    @TypeConverter fun toVehicleTagList(value: String?): List<VehicleTag>? = read(value)
    @TypeConverter fun fromVehicleTagList(value: List<VehicleTag>?): String? = write(value)
    @TypeConverter fun toVehicleProfile(value: String?): VehicleProfile? = read(value)
    @TypeConverter fun fromVehicleProfile(value: VehicleProfile?): String? = write(value)

    /**
     * PositionInfo, MotionInfo and AddressInfo are each kept whole as one JSON text column, so a
     * query cannot filter on their inner fields.
     */
    @TypeConverter fun toPositionInfo(value: String?): PositionInfo? = read(value)
    @TypeConverter fun fromPositionInfo(value: PositionInfo?): String? = write(value)
    @TypeConverter fun toMotionInfo(value: String?): MotionInfo? = read(value)
    @TypeConverter fun fromMotionInfo(value: MotionInfo?): String? = write(value)
    @TypeConverter fun toAddressInfo(value: String?): AddressInfo? = read(value)
    @TypeConverter fun fromAddressInfo(value: AddressInfo?): String? = write(value)

    @TypeConverter fun toResponderVehicleList(value: String?): List<ResponderVehicle>? = read(value)
    @TypeConverter fun fromResponderVehicleList(value: List<ResponderVehicle>?): String? = write(value)
    @TypeConverter fun toSceneReport(value: String?): SceneReport? = read(value)
    @TypeConverter fun fromSceneReport(value: SceneReport?): String? = write(value)
    @TypeConverter fun toIncidentLocation(value: String?): IncidentLocation? = read(value)
    @TypeConverter fun fromIncidentLocation(value: IncidentLocation?): String? = write(value)

    @TypeConverter fun toVehicleNotificationInfoList(value: String?): List<VehicleNotificationInfo>? = read(value)
    @TypeConverter fun fromVehicleNotificationInfoList(value: List<VehicleNotificationInfo>?): String? = write(value)
    @TypeConverter fun toVehicleTripList(value: String?): List<VehicleTrip>? = read(value)
    @TypeConverter fun fromVehicleTripList(value: List<VehicleTrip>?): String? = write(value)
    @TypeConverter fun toTripPositionList(value: String?): MutableList<TripPosition>? = read(value)
    @TypeConverter fun fromTripPositionList(value: MutableList<TripPosition>?): String? = write(value)
    /**
     * GisMap.GisMapLayer, EtollExpense.EtollInfo and Report.ReportParameter are nested classes of
     * entities stored by MapDao, EtollExpenseDao and ReportsDao; each list of them becomes one
     * JSON column.
     */
    @TypeConverter fun toGisMapLayerList(value: String?): List<GisMap.GisMapLayer>? = read(value)
    @TypeConverter fun fromGisMapLayerList(value: List<GisMap.GisMapLayer>?): String? = write(value)
    @TypeConverter fun toEtollInfoList(value: String?): List<EtollExpense.EtollInfo>? = read(value)
    @TypeConverter fun fromEtollInfoList(value: List<EtollExpense.EtollInfo>?): String? = write(value)
    @TypeConverter fun toReportParameterList(value: String?): List<Report.ReportParameter>? = read(value)
    @TypeConverter fun fromReportParameterList(value: List<Report.ReportParameter>?): String? = write(value)
    /**
     * ArrayList is a different type from List, so this pair serves only fields declared as
     * ArrayList<Vehicles>.
     */
    @TypeConverter fun toVehiclesList(value: String?): ArrayList<Vehicles>? = read(value)
    @TypeConverter fun fromVehiclesList(value: ArrayList<Vehicles>?): String? = write(value)
}
