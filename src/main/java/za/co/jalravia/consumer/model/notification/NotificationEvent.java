/*
 * Describes one notification entry: its position, name and contact targets, an active flag, four
 * notify switches, a location value and the push-device IDs. The `@SerializedName` keys set the
 * JSON names Gson uses in both directions. The email and cell getters give display text rather
 * than raw values.
 */
package za.co.jalravia.consumer.model.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class NotificationEvent implements Serializable {
    /**
     * Gson reads and writes these fields under the capitalised keys, not the Java names, so
     * renaming a field does not change the JSON but editing a key does.
     */
    @SerializedName(value = "PositionIndex")
    public int position;
    @SerializedName(value = "NotificationName")
    public String name;
    @SerializedName(value = "EmailAddress")
    public String email;
    @SerializedName(value = "CellphoneNumber")
    private String cellNumber;
    @SerializedName(value = "IsActive")
    private boolean isActive;
    @SerializedName(value = "NotifyTag")
    private boolean notifyTag;
    @SerializedName(value = "NotifyAlias")
    private boolean notifyAlias;
    @SerializedName(value = "NotifyRegistration")
    private boolean notifyRegistration;
    @SerializedName(value = "NotifyGroup")
    private boolean notifyGroup;
    @SerializedName(value = "NotifyLocation")
    private int notifyLocation;
    /**
     * Gson builds objects through the no-argument constructor, so when a JSON payload lacks these
     * keys the fields keep "" instead of becoming null.
     */
    @SerializedName(value = "PushDeviceAppUID")
    private String pushDeviceAppUID = "";
    @SerializedName(value = "PushDeviceUID")
    private String pushDeviceUID = "";


    public NotificationEvent() { }

    public NotificationEvent(int position, String name, String email, String cellNumber, boolean isActive, boolean notifyTag, boolean notifyAlias, boolean notifyRegistration, boolean notifyGroup, int notifyLocation, String pushDeviceAppUID, String pushDeviceUID) {
        this.position = position;
        this.name = name;
        this.email = email;
        this.cellNumber = cellNumber;
        this.isActive = isActive;
        this.notifyTag = notifyTag;
        this.notifyAlias = notifyAlias;
        this.notifyRegistration = notifyRegistration;
        this.notifyGroup = notifyGroup;
        this.notifyLocation = notifyLocation;
        this.pushDeviceAppUID = pushDeviceAppUID;
        this.pushDeviceUID = pushDeviceUID;
    }

    /**
     * Returns a placeholder for null or empty input, so "" yields "[No cell notification]". The
     * raw value is only visible through `toString`, because `cellNumber` is private and has no
     * plain getter.
     */
    public String getCellNumber() {
        return cellNumber != null && cellNumber.length() != 0 ? cellNumber : "[No cell notification]";
    }

    /**
     * Same placeholder rule as `getCellNumber`, but `email` is a public field, so direct reads of
     * it still see null or "".
     */
    public String getEmail() {
        return email != null && email.length() != 0 ? email : "[No email notification]";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isNotifyTag() {
        return notifyTag;
    }

    public void setNotifyTag(boolean notifyTag) {
        this.notifyTag = notifyTag;
    }

    public boolean isNotifyAlias() {
        return notifyAlias;
    }

    public void setNotifyAlias(boolean notifyAlias) {
        this.notifyAlias = notifyAlias;
    }

    public boolean isNotifyRegistration() {
        return notifyRegistration;
    }

    public void setNotifyRegistration(boolean notifyRegistration) {
        this.notifyRegistration = notifyRegistration;
    }

    public boolean isNotifyGroup() {
        return notifyGroup;
    }

    public void setNotifyGroup(boolean notifyGroup) {
        this.notifyGroup = notifyGroup;
    }

    public int getNotifyLocation() {
        return notifyLocation;
    }

    public void setNotifyLocation(int notifyLocation) {
        this.notifyLocation = notifyLocation;
    }

    public String getPushDeviceAppUID() {
        return pushDeviceAppUID;
    }

    public void setPushDeviceAppUID(String pushDeviceAppUID) {
        this.pushDeviceAppUID = pushDeviceAppUID;
    }

    public String getPushDeviceUID() {
        return pushDeviceUID;
    }

    public void setPushDeviceUID(String pushDeviceUID) {
        this.pushDeviceUID = pushDeviceUID;
    }

    /**
     * `Locale.US` keeps formatting the same on every device locale. Null fields print as "null",
     * and the two push-device IDs are left out.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "position=%s, name=%s, email=%s, cellNumber=%s, isActive=%s, notifyTag=%s, notifyAlias=%s, notifyRegistration=%s, notifyGroup=%s, notifyLocation=%s",
                position, name, email, cellNumber, isActive, notifyTag, notifyAlias, notifyRegistration, notifyGroup, notifyLocation);
    }
}
