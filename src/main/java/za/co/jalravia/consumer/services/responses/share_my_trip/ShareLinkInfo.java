/*
 * Gson model of a share-link lookup that adds a vehicle id, an alias, a ticket and the list of
 * users the trip is shared with to the inherited expiry string. Each entry in the users list
 * carries an id, a display name, a user name and a selection flag.
 */
package za.co.jalravia.consumer.services.responses.share_my_trip;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShareLinkInfo extends Share
{
    public long vehicleId = 0;
    public String alias;
    public String ticket;
    /**
     * Starts as an empty list, so JSON without a users field still yields a non-null list.
     */
    public List<User> users = new ArrayList<>();

    public static class User
    {
        public String user;
        public String friendlyName;
        public String userName;
        public boolean isSelected;

        @Override
        public String toString() {
            return  user +":" + friendlyName;
        }

        /**
         * Returns the user field, not userName, which getUserName exposes separately.
         */
        public String getName() {
            return user;
        }

        public String getFriendlyName() {
            return friendlyName;
        }

        public String getUserName(){
            return userName;
        }

    }

    @Override
    public String toString() {
        // Prints a fixed placeholder in place of the ticket value, while the other fields appear
        // as they are.
        return  "{" + vehicleId + ", " + expiresAt + ", " + alias + ", <ticket>, " + users + "}";
    }

    /**
     * Hides the inherited static convert so that parsing yields the subclass fields too; returns
     * null on any parse failure.
     */
    public static ShareLinkInfo convert(String s)
    {
        try
        {
            return new GsonBuilder().create().fromJson(s, ShareLinkInfo.class);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
