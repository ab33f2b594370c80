/*
 * Holds one group of notification events plus the scheduling and push-device details that go with
 * it, as a Serializable bean. Either constructor may be used: the no-argument one leaves the three
 * ID strings and the title as empty strings, `date` at the moment of construction and `events` as
 * 12 empty slots, while the full constructor replaces all of these with the caller's values.
 * `getHeading` turns the scheduled flag into a section label, and the static `addDate` shifts a
 * date by whole years without touching any instance.
 */
package za.co.jalravia.consumer.model.notification;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Java serialization of this object also writes the `events` array and `date`, which works because
 * `NotificationEvent` and `Date` both implement `Serializable`.
 */
public class ArrayOfNotificationEvents implements Serializable
{
    /**
     * These three IDs and `scheduledTitle` start as "" rather than null, but `openTaskId` and
     * `nextTaskOnDateTime` have no initializer and stay null after the no-argument constructor.
     */
    private String pushDeviceAppUID = "";
    private String pushDeviceUID = "";
    private String notificationID = "";

    /**
     * Twelve slots that all start null, so callers must check each element; the full constructor
     * and `setEvents` swap in the caller's array, of any length.
     */
    public NotificationEvent[] events = new NotificationEvent[12];
    /**
     * Public, unlike the other state, so it can be changed directly or through `setSelected`; both
     * paths write the same field.
     */
    public boolean isSelected;
    private boolean isScheduled;
    private int dateFrequency;
    private long distanceFrequency;



    private String scheduledTitle = "";

    /**
     * Set to the construction time only when the no-argument constructor runs; the full
     * constructor overwrites it, even with null.
     */
    private Date date = new Date();

    private int taskScheduleType;
    private int option_tasktype;
    private String openTaskId;
    private String nextTaskOnDateTime;
    private long nextTaskOnODO;

    private boolean isEmail;

    public ArrayOfNotificationEvents(){

    }

    /**
     * Every argument is assigned as is, so the `events` array and `Date` are shared with the
     * caller, and later changes on either side are seen by both.
     */
    public ArrayOfNotificationEvents(String pushDeviceAppUID, String pushDeviceUID, String notificationID,
                                     int taskScheduleType, int option_tasktype, String openTaskId, String nextTaskOnDateTime, long nextTaskOnODO,
                                     NotificationEvent[] events, boolean isSelected, boolean isScheduled,
                                     int dateFrequency, long distanceFrequency, String scheduledTitle, Date date, boolean isEmail)
    {
        this.pushDeviceAppUID = pushDeviceAppUID;
        this.pushDeviceUID = pushDeviceUID;
        this.notificationID = notificationID;
        this.taskScheduleType = taskScheduleType;
        this.option_tasktype = option_tasktype;
        this.openTaskId = openTaskId;
        this.nextTaskOnDateTime = nextTaskOnDateTime;
        this.nextTaskOnODO = nextTaskOnODO;
        this.events = events;
        this.isSelected = isSelected;
        this.isScheduled = isScheduled;
        this.dateFrequency = dateFrequency;
        this.distanceFrequency = distanceFrequency;
        this.scheduledTitle = scheduledTitle;
        this.date = date;
        this.isEmail = isEmail;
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

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public int getTaskScheduleType() {
        return taskScheduleType;
    }

    public void setTaskScheduleType(int taskScheduleType) {
        this.taskScheduleType = taskScheduleType;
    }

    public int getOption_tasktype() {
        return option_tasktype;
    }

    public void setOption_tasktype(int option_tasktype) {
        this.option_tasktype = option_tasktype;
    }

    public String getOpenTaskId() {
        return openTaskId;
    }

    public void setOpenTaskId(String openTaskId) {
        this.openTaskId = openTaskId;
    }

    public String getNextTaskOnDateTime() {
        return nextTaskOnDateTime;
    }

    public void setNextTaskOnDateTime(String nextTaskOnDateTime) {
        this.nextTaskOnDateTime = nextTaskOnDateTime;
    }

    public long getNextTaskOnODO() {
        return nextTaskOnODO;
    }

    public void setNextTaskOnODO(long nextTaskOnODO) {
        this.nextTaskOnODO = nextTaskOnODO;
    }

    public NotificationEvent[] getEvents() {
        return events;
    }

    public void setEvents(NotificationEvent[] events) {
        this.events = events;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    public int getDateFrequency() {
        return dateFrequency;
    }

    public void setDateFrequency(int dateFrequency) {
        this.dateFrequency = dateFrequency;
    }

    public long getDistanceFrequency() {
        return distanceFrequency;
    }

    public void setDistanceFrequency(long distanceFrequency) {
        this.distanceFrequency = distanceFrequency;
    }

    public String getScheduledTitle() {
        return scheduledTitle;
    }

    public void setScheduledTitle(String scheduledTitle) {
        this.scheduledTitle = scheduledTitle;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public boolean isEmail() {
        return isEmail;
    }

    public void setEmail(boolean email) {
        isEmail = email;
    }

    /**
     * Picks one of two fixed labels from `isScheduled`: true gives "Scheduled Notifications",
     * false gives "General Notifications".
     */
    public String getHeading(){
        return isScheduled ? "Scheduled Notifications" : "General Notifications";
    }

    /**
     * Uses a `Calendar` in the default time zone and adds `years` to the YEAR field, so a negative
     * value moves back in time. The argument is not changed and a new `Date` is returned. If the
     * target year lacks the day, `Calendar` falls back to the month's last day, so adding 1 to a
     * leap-day date gives the 28th of February.
     */
    public static Date addDate(Date date, int years)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }
}
