/*
 * Gson-mapped data section of a push notification; each field takes the JSON key named in its
 * SerializedName, and all are strings.
 */
package za.co.jalravia.consumer.domains;

import com.google.gson.annotations.SerializedName;

public class PushNotiData {

    @SerializedName("type")
    public String type;
    @SerializedName("category")
    public String category;
    /**
     * The unread count arrives as text and is kept as a string.
     */
    @SerializedName("unread-messages-count")
    public String badge;
    @SerializedName("notification-message")
    public String body;
    @SerializedName("notification-subject")
    public String subject;
    @SerializedName("cvid")
    public String vehicleId;
    @SerializedName("id")
    public String id;
}
