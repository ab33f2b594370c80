/*
 * Android `Parcelable` row model for one toll charge: gantry name, a time-of-day discount, the two
 * tariffs, the date, the time and the billed amount. `writeToParcel` flattens the fields, and
 * `CREATOR` rebuilds an instance through the `Parcel` constructor, which reads them back in the
 * same order.
 */
package za.co.jalravia.consumer.model.view;

import android.os.Parcel;
import android.os.Parcelable;

public class ETollResultListItemViewModel implements Parcelable {

    private String gantryName;
    private double timeOfDayDiscount;
    private String standardTariff;
    private String ETagTariff;
    private String date;
    private String time;
    private String billedAmount;

    public ETollResultListItemViewModel(String gantryName, double timeOfDayDiscount, String standardTariff, String ETagTariff, String date, String time, String billedAmount) {
        this.gantryName = gantryName;
        this.timeOfDayDiscount = timeOfDayDiscount;
        this.standardTariff = standardTariff;
        this.ETagTariff = ETagTariff;
        this.date = date;
        this.time = time;
        this.billedAmount = billedAmount;
    }

    /**
     * Reads must follow `writeToParcel` field for field. Swapping two strings would silently
     * exchange their values, and moving the double would misalign every read after it.
     */
    protected ETollResultListItemViewModel(Parcel in) {
        gantryName = in.readString();
        timeOfDayDiscount = in.readDouble();
        standardTariff = in.readString();
        ETagTariff = in.readString();
        date = in.readString();
        time = in.readString();
        billedAmount = in.readString();
    }

    public String getGantryName() {
        return gantryName;
    }

    public void setGantryName(String gantryName) {
        this.gantryName = gantryName;
    }

    public double getTimeOfDayDiscount() {
        return timeOfDayDiscount;
    }

    /**
     * Takes an int, which widens to double, so a fractional discount can only arrive through the
     * constructor or a parcel.
     */
    public void setTimeOfDayDiscount(int timeOfDayDiscount) {
        this.timeOfDayDiscount = timeOfDayDiscount;
    }

    public String getStandardTariff() {
        return standardTariff;
    }

    public void setStandardTariff(String standardTariff) {
        this.standardTariff = standardTariff;
    }

    public String getETagTariff() {
        return ETagTariff;
    }

    public void setETagTariff(String ETagTariff) {
        this.ETagTariff = ETagTariff;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBilledAmount() {
        return billedAmount;
    }

    public void setBilledAmount(String billedAmount) {
        this.billedAmount = billedAmount;
    }


    /**
     * `flags` is ignored; the order here is the wire format the `Parcel` constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gantryName);
        dest.writeDouble(timeOfDayDiscount);
        dest.writeString(standardTariff);
        dest.writeString(ETagTariff);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(billedAmount);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name `CREATOR` when unparcelling, so it must stay
     * public, static and final with that exact name.
     */
    public static final Parcelable.Creator<ETollResultListItemViewModel> CREATOR = new Parcelable.Creator<ETollResultListItemViewModel>() {
        @Override
        public ETollResultListItemViewModel createFromParcel(Parcel in) {
            return new ETollResultListItemViewModel(in);
        }

        @Override
        public ETollResultListItemViewModel[] newArray(int size) {
            return new ETollResultListItemViewModel[size];
        }
    };
}
