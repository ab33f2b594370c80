/*
 * Holds a follower's alias, selection flag and numeric id.
 */
package za.co.jalravia.consumer.ui.fragments;

public class SharedJourneyFollower {
    public String alias;
    public boolean isSelected;
    public long id;
}
