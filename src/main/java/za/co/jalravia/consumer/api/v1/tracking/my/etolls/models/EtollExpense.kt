/*
 * Room entity holding an e-toll expense with its priced gantry passes, plus a conversion into the
 * app's report rows.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.etolls.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.math.BigDecimal
import java.util.Date

import za.co.jalravia.consumer.model.ETollTransactionReportList

/**
 * The e-toll cost of one vehicle over a period: etollInfo holds each gantry pass as priced.
 */
@Entity
data class EtollExpense(
    @PrimaryKey var id: Int,
    var etollInfo: List<EtollInfo>?
) {
    /**
     * One gantry pass: when it happened, where, at what speed and heading, each tariff that could
     * apply, the discount and the billed amount. Tariffs are nullable BigDecimal, while the
     * coordinates and discount are non-null primitives.
     */
    data class EtollInfo(
        var rtcDateTime: Date?,
        var timeEnd: Date?,
        var timeStart: Date?,
        var location: String?,
        var latitude: Double,
        var longitude: Double,
        var gantryName: String?,
        var speed: Int,
        var heading: Int,
        var standardTariff: BigDecimal?,
        var eTagTariff: BigDecimal?,
        var nonRegisteredTariff: BigDecimal?,
        var vlnTariff: BigDecimal?,
        var alternateTariff: BigDecimal?,
        var discountPercentage: Double,
        var billedAmount: BigDecimal?
    )

    /**
     * A null etollInfo gives an empty list; otherwise one report row is made per pass, in the same
     * order.
     */
    fun toETollTransactionReportList(): List<ETollTransactionReportList> = etollInfo.orEmpty().map {
        /**
         * The arguments are positional, so their order must match the ETollTransactionReportList
         * constructor; two swapped values of the same type would still compile.
         */
        ETollTransactionReportList(
            it.rtcDateTime, it.timeEnd, it.timeStart, it.location, it.latitude, it.longitude,
            it.gantryName, it.speed, it.heading, it.standardTariff, it.eTagTariff,
            it.nonRegisteredTariff, it.vlnTariff, it.alternateTariff, it.discountPercentage, it.billedAmount
        )
    }
}
