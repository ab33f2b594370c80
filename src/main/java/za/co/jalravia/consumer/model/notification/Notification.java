/*
 * Public-field holder that pairs an id and email, SMS and push-notification strings with a list of
 * `NotificationEvent` entries; the constructor stores the list reference as passed.
 */
package za.co.jalravia.consumer.model.notification;

import java.util.List;

public class Notification {
    public int id;
    public String email;
    public String sms;
    public String pushNotification;
    public List<NotificationEvent> mList;

    public Notification() { }

	public Notification(int id, String email, String sms, String pushNotification, List<NotificationEvent> mList) {
		super();
		this.id = id;
		this.email = email;
		this.sms = sms;
		this.pushNotification = pushNotification;
		this.mList = mList;
	}
}
