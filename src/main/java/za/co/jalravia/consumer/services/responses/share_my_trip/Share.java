/*
 * Gson-backed response model for a shared trip link that keeps only the expiry timestamp as a
 * string. It serializes to JSON and parses from JSON. The display date, the display time and the
 * expired flag are each derived by passing that string through DateUtil.convert first.
 */
package za.co.jalravia.consumer.services.responses.share_my_trip;

import com.google.gson.GsonBuilder;

import java.util.Date;

import za.co.jalravia.consumer.utils.DateUtil;

public class Share
{
    public String expiresAt;

    public String toJson()
    {
        return new GsonBuilder().create().toJson(this);
    }

    /**
     * Serializes any object with a fresh Gson instance and returns null instead of throwing if
     * serialization fails.
     */
    public static String toJson(Object source)
    {
        try
        {
            return new GsonBuilder().create().toJson(source);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns null rather than throwing when the JSON is malformed or does not fit this class.
     */
    public static Share convert(String json)
    {
        try
        {
            return new GsonBuilder().create().fromJson(json, Share.class);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    public String getExpiryDate() {
        return DateUtil.format(DateUtil.convert(expiresAt));
    }

    public String getExpiryTime() {
        return DateUtil.formatDateToHHMM(DateUtil.convert(expiresAt));
    }

    /**
     * compareTo is positive only when the current instant is strictly after the expiry, so a link
     * is still reported as live at the exact expiry instant.
     */
    public boolean isExpired() {
        Date myDate = DateUtil.convert(expiresAt);
        Date now = new Date();
        return now.compareTo(myDate) > 0;
    }
}
