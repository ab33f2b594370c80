/*
 * Represents one inbox message read from JSON by Jackson, with each field bound to a PascalCase
 * key and unknown keys ignored. The first entry of the message type list picks both the icon and
 * the title shown for the message. For Android parceling the fields are flattened into one string
 * array in a fixed order.
 */
package za.co.jalravia.consumer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import za.co.jalravia.consumer.R;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Inbox implements Parcelable {

    @JsonProperty("CustomerNumberField")
    private String customerNumberField;
    @JsonProperty("DisplayMessageField")
    private String displayMessageField;
    @JsonProperty("GroupMessageUIDField")
    private String groupMessageUIDField;
    @JsonProperty("IsReadField")
    private String isReadField;
    @JsonProperty("MessageContentField")
    private String messageContentField;
    /**
     * Lists arrive as JSON arrays; only the first entry of messageTypeList is read by the code
     * here.
     */
    @JsonProperty("MessageIDList")
    private String[] messageIDList ;
    @JsonProperty("MessageTypeList")
    private String[] messageTypeList;
    @JsonProperty("SourceAddressField")
    private String sourceAddressField;
    @JsonProperty("SourceList")
    private String[] sourceList;
    @JsonProperty("UtcSendDateTimeField")
    private String utcSendDateTimeField;

    public int getImage() {
        // Requires a non-null, non-empty messageTypeList. Type "1" gives the reminder icon, "3"
        // the notification icon, and "0" or any other value the alert icon.
        if (getMessageTypeList()[0].equals("1")) {
            return R.drawable.v3_reminder_56px;
        } else if (getMessageTypeList()[0].equals("3")) {
            return R.drawable.v3_notification_56px;
        } else if (getMessageTypeList()[0].equals("0")) {
            return R.drawable.v3_alert_56px;
        } else return R.drawable.v3_alert_56px;
    }

    public String getTitle() {
        // Same mapping as getImage, in words: "1" is Reminder, "3" Notification, anything else,
        // including "0", Alert; the same non-empty list is required.
        if (getMessageTypeList()[0].equals("1")) {
            return "Reminder";
        } else if (getMessageTypeList()[0].equals("0")) {
            return "Alert";
        } else if (getMessageTypeList()[0].equals("3")) {
            return "Notification";
        } else
            return "Alert";
    }

    public static final Creator<Inbox> CREATOR = new Creator<Inbox>() {
        @Override
        public Inbox createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public Inbox[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new Inbox[size];
        }
    };

    /**
     * Getters and setters pass values and arrays through by reference with no checks.
     */
    public String getCustomerNumberField() {
        return customerNumberField;
    }

    public void setCustomerNumberField(String customerNumberField) {
        this.customerNumberField = customerNumberField;
    }

    public String getDisplayMessageField() {
        return displayMessageField;
    }

    public void setDisplayMessageField(String displayMessageField) {
        this.displayMessageField = displayMessageField;
    }

    public String getGroupMessageUIDField() {
        return groupMessageUIDField;
    }

    public void setGroupMessageUIDField(String groupMessageUIDField) {
        this.groupMessageUIDField = groupMessageUIDField;
    }

    public String getIsReadField() {
        return isReadField;
    }

    public void setIsReadField(String isReadField) {
        this.isReadField = isReadField;
    }

    public String getMessageContentField() {
        return messageContentField;
    }

    public void setMessageContentField(String messageContentField) {
        this.messageContentField = messageContentField;
    }

    public String[] getMessageIDList() {
        return messageIDList;
    }

    public void setMessageIDList(String[] messageIDList) {
        this.messageIDList = messageIDList;
    }

    public String[] getMessageTypeList() {
        return messageTypeList;
    }

    public void setMessageTypeList(String[] messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public String getSourceAddressField() {
        return sourceAddressField;
    }

    public void setSourceAddressField(String sourceAddressField) {
        this.sourceAddressField = sourceAddressField;
    }

    public String getUtcSendDateTimeField() {
        return utcSendDateTimeField;
    }

    public void setUtcSendDateTimeField(String utcSendDateTimeField) {
        this.utcSendDateTimeField = utcSendDateTimeField;
    }

    public String[] getSourceList() {
        return sourceList;
    }

    public void setSourceList(String[] sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Eleven strings in fixed order; messageContentField appears twice. messageIDList and
        // messageTypeList are written with their elements; sourceList is written through
        // String.valueOf, which gives an identity string rather than its elements.
        String[] objectStringArray = new String[] {
                customerNumberField,
                displayMessageField,
                groupMessageUIDField,
                messageContentField,
                isReadField,
                messageContentField,
                Arrays.toString(messageIDList),
                Arrays.toString(messageTypeList),
                sourceAddressField,
                utcSendDateTimeField,
                String.valueOf(sourceList)
        };
        // Arrays.toString writes a list as one bracketed string such as "[1, 3]", or "null" for a
        // null list, so the elements are not stored individually.
        dest.writeStringArray(objectStringArray);
    }

    @Override
    public int describeContents() {
        // Zero flags that no file descriptors are among the written contents.
        return 0;
    }
}
