/*
 * Holds one e-toll transaction record: when it happened, where, the gantry, vehicle speed and
 * heading, several tariffs, a discount and the amount billed. Records are filled through the full
 * constructor or built empty and set field by field; the result factory reads the gantry name,
 * discount, standard and e-tag tariffs, RTCDateTime and billed amount to build display rows and a
 * total.
 */
package za.co.jalravia.consumer.model;

import java.math.BigDecimal;
import java.util.Date;

public class ETollTransactionReportList {
    private Date RTCDateTime;
    private Date TimeEnd;
    private Date TimeStart;
    private String Location;
    /**
     * Latitude and Longitude have package access rather than private, so other classes in this
     * package can read and write them without the accessors.
     */
    double Latitude;
    double Longitude;
    private String GantryName;
    private int Speed;
    private int Heading;
    /**
     * Money values are BigDecimal, which keeps exact decimal digits when the factory adds
     * BilledAmount across records.
     */
    private BigDecimal StandardTariff;
    private BigDecimal ETagTariff;
    private BigDecimal NonRegisteredTariff;
    private BigDecimal VLNTariff;
    private BigDecimal AlternateTariff;
    /**
     * A double, passed to the display row unchanged by the factory.
     */
    private double DiscountPercentage;
    private BigDecimal BilledAmount;

    /**
     * Stores every argument as given, with no null checks, so null tariffs or dates reach the
     * factory as they are.
     */
    public ETollTransactionReportList(
            Date RTCDateTime, Date TimeEnd, Date TimeStart, String Location, double Latitude,
            double Longitude, String GantryName, int Speed, int Heading, BigDecimal StandardTariff,
            BigDecimal ETagTariff, BigDecimal NonRegisteredTariff, BigDecimal VLNTariff,
            BigDecimal AlternateTariff, double DiscountPercentage, BigDecimal BilledAmount) {
        this.RTCDateTime = RTCDateTime;
        this.TimeEnd = TimeEnd;
        this.TimeStart = TimeStart;
        this.Location = Location;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.GantryName = GantryName;
        this.Speed = Speed;
        this.Heading = Heading;
        this.StandardTariff = StandardTariff;
        this.ETagTariff = ETagTariff;
        this.NonRegisteredTariff = NonRegisteredTariff;
        this.VLNTariff = VLNTariff;
        this.AlternateTariff = AlternateTariff;
        this.DiscountPercentage = DiscountPercentage;
        this.BilledAmount = BilledAmount;
    }

    public ETollTransactionReportList() {
        // The no-argument form leaves the three dates null but gives strings an empty value and
        // every BigDecimal ZERO, so an empty record adds nothing to the factory's billed total.
        RTCDateTime = null;
        TimeEnd = null;
        TimeStart = null;
        Location = "";
        Latitude = 0;
        Longitude = 0;
        GantryName = "";
        Speed = 0;
        Heading = 0;
        StandardTariff = BigDecimal.ZERO;
        ETagTariff = BigDecimal.ZERO;
        NonRegisteredTariff = BigDecimal.ZERO;
        VLNTariff = BigDecimal.ZERO;
        AlternateTariff = BigDecimal.ZERO;
        DiscountPercentage = 0.0;
        BilledAmount = BigDecimal.ZERO;
    }

    public Date getRTCDateTime() {
        // The getters return the stored Date object itself, so changing a returned Date changes
        // this record too.
        return RTCDateTime;
    }

    /**
     * Setters replace the field with the given reference; nothing is validated or copied.
     */
    public void setRTCDateTime(Date RTCDateTime) {
        this.RTCDateTime = RTCDateTime;
    }

    public Date getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        TimeEnd = timeEnd;
    }

    public Date getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(Date timeStart) {
        TimeStart = timeStart;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getGantryName() {
        return GantryName;
    }

    public void setGantryName(String gantryName) {
        GantryName = gantryName;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getHeading() {
        return Heading;
    }

    public void setHeading(int heading) {
        Heading = heading;
    }

    public BigDecimal getStandardTariff() {
        return StandardTariff;
    }

    public void setStandardTariff(BigDecimal standardTariff) {
        StandardTariff = standardTariff;
    }

    public BigDecimal getETagTariff() {
        return ETagTariff;
    }

    public void setETagTariff(BigDecimal ETagTariff) {
        this.ETagTariff = ETagTariff;
    }

    public BigDecimal getNonRegisteredTariff() {
        return NonRegisteredTariff;
    }

    public void setNonRegisteredTariff(BigDecimal nonRegisteredTariff) {
        NonRegisteredTariff = nonRegisteredTariff;
    }

    public BigDecimal getVLNTariff() {
        return VLNTariff;
    }

    public void setVLNTariff(BigDecimal VLNTariff) {
        this.VLNTariff = VLNTariff;
    }

    public BigDecimal getAlternateTariff() {
        return AlternateTariff;
    }

    public void setAlternateTariff(BigDecimal alternateTariff) {
        AlternateTariff = alternateTariff;
    }

    public double getDiscountPercentage() {
        return DiscountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        DiscountPercentage = discountPercentage;
    }

    public BigDecimal getBilledAmount() {
        return BilledAmount;
    }

    /**
     * Must stay non-null for records passed to the factory, whose total adds each billed amount.
     */
    public void setBilledAmount(BigDecimal billedAmount) {
        BilledAmount = billedAmount;
    }
}
