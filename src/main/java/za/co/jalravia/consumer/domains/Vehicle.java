/*
 * A vehicle record that Gson can fill from JSON through the SerializedName keys, or that can be
 * built from an API vehicle together with its latest status. Its position, status text, speed,
 * heading, time, unit type and standby voltage are packed into a VehicleStatusEvent by
 * getCurrentStatus and written back from one by setCurrentStatus. equals and hashCode use the id
 * alone, while compareTo sorts by alias. It also formats coordinates and alias labels for display.
 */
package za.co.jalravia.consumer.domains;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import za.co.jalravia.consumer.api.enums.CarGuardStates;
import za.co.jalravia.consumer.api.models.VehicleStatus;
import za.co.jalravia.consumer.api.models.VehicleUnit;
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat;
import za.co.jalravia.consumer.utils.LocationUtils;

public class Vehicle implements Serializable, Comparable<Vehicle> {

    /**
     * The only field that equals and hashCode look at.
     */
    @SerializedName("CustomerVehicleID")
    public long id;

    @SerializedName("Odometer")
    public double odometer;

    @SerializedName("VehicleAlias")
    public String alias;

    @SerializedName("VehicleRegistration")
    public String registrationNumber;

    @SerializedName("Location")
    public String location;

    @SerializedName("Latitude")
    public double latitude;

    @SerializedName("Longitude")
    public double longitude;

    /**
     * Can be null when the API-model constructor finds no last-updated time on a vehicle with an
     * RF unit.
     */
    @SerializedName("RTCDateTime")
    public Date rtcDateTime;

    @SerializedName("Status")
    public String status;

    @SerializedName("Speed")
    public double speed;

    @SerializedName("Heading")
    public double heading;

    @SerializedName("StandbyBatteryVoltage")
    private double standbyBatteryVoltage;

    @SerializedName("UnitType")
    private String unitType;

    @SerializedName("HasRFUnit")
    public boolean hasRFUnit;

    @SerializedName("HasTelematicsUnit")
    public boolean hasTelematicsUnit;

    /**
     * isCarGuardActivated compares this case-insensitively, so it must be non-null before that
     * call.
     */
    @SerializedName("CarGuardStatus")
    public String carGuardStatus;

    //Product Name
    public String productName = "";

    @SerializedName("IsJourneyShared")
    public boolean isJourneyShared;

    /**
     * Assigned only by the API-model constructor, from the vehicle's first unit.
     */
    private VehicleUnit unit;
    /**
     * Taken from the vehicle profiles and left false when there are none.
     */
    private boolean isBluetoothEnabled;


    public Vehicle() {
    }

    public Vehicle(long customerVehicleID, double odometer, String alias, String vehicleRegistration, String location, double latitude, double longitude, Date rtcDateTime, String status, double speed, double heading, double standbyBatteryVoltage, String unitType) {
        this.id = customerVehicleID;
        // The long cast drops the fraction, so an odometer of 12345.9 is stored as 12345.0.
        this.odometer = (long) odometer;
        this.alias = alias;
        this.registrationNumber = vehicleRegistration;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rtcDateTime = rtcDateTime;
        this.status = status;
        this.speed = speed;
        this.heading = heading;
        this.standbyBatteryVoltage = standbyBatteryVoltage;

        this.unitType = unitType;
    }

    /**
     * Copies identity fields from the API vehicle and fills the rest from the status. Each missing
     * part of the status gets a default: 0.0 odometer, an empty location, 0,0 coordinates, and
     * zero speed and heading. The status object itself must be non-null, because its getters are
     * called without a check.
     */
    public Vehicle(za.co.jalravia.consumer.api.models.Vehicle vehicle, VehicleStatus vehicleStatus) {
        this.id = vehicle.getId();
        this.alias = vehicle.getAlias();
        this.registrationNumber = vehicle.getRegistration();
        this.hasRFUnit = vehicle.getHasRFUnit();
        this.hasTelematicsUnit = vehicle.getHasTelematicsUnit();

        if (vehicleStatus.getOdometer() != null) {
            this.odometer = vehicleStatus.getOdometer();
        } else {
            this.odometer = 0.0;
        }

        if (vehicleStatus.getAddress() != null) {
            this.location = getAddress(vehicleStatus);
        } else {
            this.location = "";
        }

        if (vehicleStatus.getPosition() != null) {
            this.latitude = vehicleStatus.getPosition().getLatitude();
            this.longitude = vehicleStatus.getPosition().getLongitude();
        } else {
            this.latitude = 0.0;
            this.longitude = 0.0;
        }

        if (vehicleStatus.getPosition() != null) {
            this.latitude = vehicleStatus.getPosition().getLatitude();
        } else {
            this.latitude = 0.0;
        }

        // With no last-updated time, RF-unit vehicles get a null time and all others get the
        // current time.
        if (vehicleStatus.getLastUpdated() != null) {
            this.rtcDateTime = vehicleStatus.getLastUpdated();
        } else if (hasRFUnit) {
            this.rtcDateTime = null;
        } else {
            this.rtcDateTime = new Date();
        }

        this.status = vehicleStatus.getVehicleStatusDescription();

        if (vehicleStatus.getMotion() != null) {
            this.speed = vehicleStatus.getMotion().getSpeed();
        } else {
            this.speed = 0.0;
        }

        if (vehicleStatus.getMotion() != null) {
            this.speed = vehicleStatus.getMotion().getSpeed();
            this.heading = vehicleStatus.getMotion().getHeading();
        } else {
            this.speed = 0.0;
            this.heading = 0.0;
        }

        this.carGuardStatus = vehicleStatus.getCarGuardStatus();

        // This status carries no standby voltage, so it is fixed at 0.0.
        this.standbyBatteryVoltage = 0.0;

        // unitType stays null when the vehicle has no first unit.
        this.unit = vehicle.getFirstUnit();
        if (unit != null) {
            this.unitType = unit.getTypeDescription();
        }

        // Without profiles, productName is empty and Bluetooth stays false.
        if (vehicle.getVehicleProfiles() != null) {
            this.productName = vehicle.getVehicleProfiles().getProfile();
            this.isBluetoothEnabled = vehicle.getVehicleProfiles().isBluetoothEnabled();
        } else {
            this.productName = "";
        }
    }

    /**
     * Builds a new event from the current fields in the constructor's argument order.
     * setCurrentStatus reads the same eight values back.
     */
    public VehicleStatusEvent getCurrentStatus() {
        VehicleStatusEvent currentStatus = new VehicleStatusEvent(latitude, longitude, rtcDateTime, status, speed, heading, unitType, standbyBatteryVoltage);

        return currentStatus;
    }

    /**
     * Overwrites all eight status fields from the event, so currentStatus must be non-null.
     */
    public void setCurrentStatus(VehicleStatusEvent currentStatus) {

        latitude = currentStatus.latitude;
        longitude = currentStatus.longitude;
        status = currentStatus.statusString;
        speed = currentStatus.speed;
        heading = currentStatus.heading;
        rtcDateTime = currentStatus.dateLogged;

        standbyBatteryVoltage = currentStatus.standbyBatteryVoltage;

        unitType = currentStatus.unitType;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Vehicle vehicle = (Vehicle) o;
        return id == vehicle.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. This keeps it
        // consistent with equals, which compares only the id.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "{" + id + " : " + registrationNumber + " : " + alias + "}";
    }

    @Override
    public int compareTo(Vehicle item) {
        // Orders by alias, so two vehicles with different ids but the same alias compare as 0 even
        // though equals is false. Both aliases must be non-null.
        return alias.compareTo(item.alias);
    }

    public String getGPSCoords(GpsDisplayFormat format) {
        return LocationUtils.formatGPSCoords(this.latitude, this.longitude, format);
    }

    /**
     * For example, alias "Bakkie" gives "Bakkie : ABC123". A null or empty alias gives the
     * registration alone.
     */
    public String getAliasAndRegistrationNumber() {
        if (alias != null && !alias.isEmpty()) {
            return alias + " : " + registrationNumber;
        }

        return registrationNumber;
    }

    public boolean isCarGuardActivated() {
        return carGuardStatus.equalsIgnoreCase(CarGuardStates.CAR_GUARD_ACTIVATED.getState());
    }

    /**
     * When the address string has commas, only its first segment is kept and the suburb and town
     * are appended: "12 Main Rd, X, Y" becomes "12 Main Rd, <suburb>, <town>". Without commas the
     * string is returned as is. The caller checks that the address is non-null.
     */
    private String getAddress(VehicleStatus vehicleStatus) {
        if (vehicleStatus.getAddress().getAddressString().contains(",")) {
            return vehicleStatus.getAddress().getAddressString().split(",")[0] + ", " + vehicleStatus.getAddress().getSuburb() + ", " + vehicleStatus.getAddress().getTown();
        } else {
            return vehicleStatus.getAddress().getAddressString();
        }
    }

    public VehicleUnit getUnit() {
        return unit;
    }

    public boolean getIsBluetoothEnabled() {
        return isBluetoothEnabled;
    }

}
