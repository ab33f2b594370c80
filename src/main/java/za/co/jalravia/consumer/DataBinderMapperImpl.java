/*
 * getDataBinder first maps a layout resource id to a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP, which the static block fills once when the class loads, and then
 * switches on that number. Each case compares the root view's tag with the exact tag strings its
 * layout may carry and builds the matching binding from the component and the view. An id that is
 * not in the lookup returns null. A known id with a null tag throws RuntimeException, and a tag
 * that matches nothing throws IllegalArgumentException naming the tag it got. Adding a layout
 * needs a new constant, a lookup entry and a case, all three kept in step.
 */
package za.co.jalravia.consumer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.databinding.AlertPleaseWaitBindingImpl;
import za.co.jalravia.consumer.databinding.ContentDriverProfileInfoBindingImpl;
import za.co.jalravia.consumer.databinding.ContentEmergencyContactsInfoBindingImpl;
import za.co.jalravia.consumer.databinding.ContentGeneralNotificationEventsBindingImpl;
import za.co.jalravia.consumer.databinding.ContentGuardInfoActionBindingImpl;
import za.co.jalravia.consumer.databinding.ContentIncidentInfoActionBindingImpl;
import za.co.jalravia.consumer.databinding.ContentLocationInfoActionBindingImpl;
import za.co.jalravia.consumer.databinding.ContentNotificationButtonsBindingImpl;
import za.co.jalravia.consumer.databinding.ContentNotificationEditBindingImpl;
import za.co.jalravia.consumer.databinding.ContentNotificationInfoBindingImpl;
import za.co.jalravia.consumer.databinding.ContentShareJourneyInfoActionBindingImpl;
import za.co.jalravia.consumer.databinding.ContentVehicleInfoStatusBindingImpl;
import za.co.jalravia.consumer.databinding.DriverProfileEmergencyContactItemBindingImpl;
import za.co.jalravia.consumer.databinding.FragmentEditNotificationBindingImpl;
import za.co.jalravia.consumer.databinding.FragmentNotificationsBindingImpl;
import za.co.jalravia.consumer.databinding.FragmentNotificationsBindingLargeImpl;
import za.co.jalravia.consumer.databinding.MySimpleListItemSmallBindingImpl;
import za.co.jalravia.consumer.databinding.ReminderActivityBindingImpl;
import za.co.jalravia.consumer.databinding.ReminderActivityBindingLargeImpl;
import za.co.jalravia.consumer.databinding.RowItemNotificationBindingImpl;
import za.co.jalravia.consumer.databinding.SettingsDataBindingImpl;

/**
 * Maps each data-binding layout to its binding class; the root view's tag names the layout and
 * the resource folder it was inflated from, which picks the -large variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 and are distinct, because SparseIntArray.get answers 0 for a
   * missing key and getDataBinder reads 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_ALERTPLEASEWAIT = 1;

  private static final int LAYOUT_CONTENTDRIVERPROFILEINFO = 2;

  private static final int LAYOUT_CONTENTEMERGENCYCONTACTSINFO = 3;

  private static final int LAYOUT_CONTENTGENERALNOTIFICATIONEVENTS = 4;

  private static final int LAYOUT_CONTENTGUARDINFOACTION = 5;

  private static final int LAYOUT_CONTENTINCIDENTINFOACTION = 6;

  private static final int LAYOUT_CONTENTLOCATIONINFOACTION = 7;

  private static final int LAYOUT_CONTENTNOTIFICATIONBUTTONS = 8;

  private static final int LAYOUT_CONTENTNOTIFICATIONEDIT = 9;

  private static final int LAYOUT_CONTENTNOTIFICATIONINFO = 10;

  private static final int LAYOUT_CONTENTSHAREJOURNEYINFOACTION = 11;

  private static final int LAYOUT_CONTENTVEHICLEINFOSTATUS = 12;

  private static final int LAYOUT_DRIVERPROFILEEMERGENCYCONTACTITEM = 13;

  private static final int LAYOUT_FRAGMENTEDITNOTIFICATION = 14;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 15;

  private static final int LAYOUT_MYSIMPLELISTITEMSMALL = 16;

  private static final int LAYOUT_REMINDERACTIVITY = 17;

  private static final int LAYOUT_ROWITEMNOTIFICATION = 18;

  private static final int LAYOUT_SETTINGSDATA = 19;

  /**
   * Keys are R.layout ids and values are the internal numbers above; the capacity of 19 fits the
   * 19 entries put in the static block, so the array need not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Runs once at class load, before any lookup; a layout that has a case below but no entry here
    // still gets null from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_please_wait, LAYOUT_ALERTPLEASEWAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_driver_profile_info, LAYOUT_CONTENTDRIVERPROFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_emergency_contacts_info, LAYOUT_CONTENTEMERGENCYCONTACTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_general_notification_events, LAYOUT_CONTENTGENERALNOTIFICATIONEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_guard_info_action, LAYOUT_CONTENTGUARDINFOACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_incident_info_action, LAYOUT_CONTENTINCIDENTINFOACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_location_info_action, LAYOUT_CONTENTLOCATIONINFOACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_notification_buttons, LAYOUT_CONTENTNOTIFICATIONBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_notification_edit, LAYOUT_CONTENTNOTIFICATIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_notification_info, LAYOUT_CONTENTNOTIFICATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_share_journey_info_action, LAYOUT_CONTENTSHAREJOURNEYINFOACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_vehicle_info_status, LAYOUT_CONTENTVEHICLEINFOSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.driver_profile_emergency_contact_item, LAYOUT_DRIVERPROFILEEMERGENCYCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_notification, LAYOUT_FRAGMENTEDITNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_simple_list_item_small, LAYOUT_MYSIMPLELISTITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_activity, LAYOUT_REMINDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_notification, LAYOUT_ROWITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_data, LAYOUT_SETTINGSDATA);
  }

  /**
   * Worked case: R.layout.fragment_notifications looks up to 15. A root tagged
   * "layout-large/fragment_notifications_0" then gets FragmentNotificationsBindingLargeImpl, one
   * tagged "layout/fragment_notifications_0" gets FragmentNotificationsBindingImpl, and any other
   * tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layout ids are arbitrary resource numbers, so the sparse array turns them into the dense 1
    // to 19 range that the switch uses.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout id is not one of this module's, so the method skips the tag check and
    // falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check comes before the switch, so every known layout, whatever its case, needs a
      // tag on its root view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns or throws, so no case falls through to the next one or reaches
      // the final null.
      switch(localizedLayoutId) {
        case  LAYOUT_ALERTPLEASEWAIT: {
          // String.equals accepts any Object, so a tag of another type simply fails to match and
          // reaches the throw below.
          if ("layout/alert_please_wait_0".equals(tag)) {
            return new AlertPleaseWaitBindingImpl(component, view);
          }
          // The message carries the received tag, so a view inflated from a different layout or
          // folder shows what it actually carried.
          throw new IllegalArgumentException("The tag for alert_please_wait is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTDRIVERPROFILEINFO: {
          // Only the layout/ folder form is accepted here; a tag from any other folder, such as
          // layout-large, throws.
          if ("layout/content_driver_profile_info_0".equals(tag)) {
            return new ContentDriverProfileInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_driver_profile_info is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTEMERGENCYCONTACTSINFO: {
          if ("layout/content_emergency_contacts_info_0".equals(tag)) {
            return new ContentEmergencyContactsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_emergency_contacts_info is invalid. Received: " + tag);
        }
        // Each case pairs one layout with one binding class; the class names follow the layout
        // names in camel case with BindingImpl appended.
        case  LAYOUT_CONTENTGENERALNOTIFICATIONEVENTS: {
          if ("layout/content_general_notification_events_0".equals(tag)) {
            return new ContentGeneralNotificationEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_general_notification_events is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTGUARDINFOACTION: {
          if ("layout/content_guard_info_action_0".equals(tag)) {
            return new ContentGuardInfoActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_guard_info_action is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTINCIDENTINFOACTION: {
          if ("layout/content_incident_info_action_0".equals(tag)) {
            return new ContentIncidentInfoActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_incident_info_action is invalid. Received: " + tag);
        }
        // Like every single-variant case, a match builds the binding directly from the given
        // component and view; nothing is cached, so each call makes a new instance.
        case  LAYOUT_CONTENTLOCATIONINFOACTION: {
          if ("layout/content_location_info_action_0".equals(tag)) {
            return new ContentLocationInfoActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_location_info_action is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTNOTIFICATIONBUTTONS: {
          if ("layout/content_notification_buttons_0".equals(tag)) {
            return new ContentNotificationButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_notification_buttons is invalid. Received: " + tag);
        }
        // content_notification_edit and fragment_edit_notification are separate layouts with
        // separate numbers, 9 and 14, despite their similar names.
        case  LAYOUT_CONTENTNOTIFICATIONEDIT: {
          if ("layout/content_notification_edit_0".equals(tag)) {
            return new ContentNotificationEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_notification_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTNOTIFICATIONINFO: {
          if ("layout/content_notification_info_0".equals(tag)) {
            return new ContentNotificationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_notification_info is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSHAREJOURNEYINFOACTION: {
          if ("layout/content_share_journey_info_action_0".equals(tag)) {
            return new ContentShareJourneyInfoActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_share_journey_info_action is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTVEHICLEINFOSTATUS: {
          if ("layout/content_vehicle_info_status_0".equals(tag)) {
            return new ContentVehicleInfoStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_vehicle_info_status is invalid. Received: " + tag);
        }
        // The tag string uses the layout's file name, driver_profile_emergency_contact_item, not
        // the spelling of the constant LAYOUT_DRIVERPROFILEEMERGENCYCONTACTITEM.
        case  LAYOUT_DRIVERPROFILEEMERGENCYCONTACTITEM: {
          if ("layout/driver_profile_emergency_contact_item_0".equals(tag)) {
            return new DriverProfileEmergencyContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for driver_profile_emergency_contact_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITNOTIFICATION: {
          if ("layout/fragment_edit_notification_0".equals(tag)) {
            return new FragmentEditNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_notification is invalid. Received: " + tag);
        }
        // One of the two layouts with a large-screen variant: two tags are accepted, and each maps
        // to its own binding class.
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          // The two tags differ in folder, so the order of these checks does not change which
          // class is built.
          if ("layout-large/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingLargeImpl(component, view);
          }
          // Reached only when the tag matches neither folder form.
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_MYSIMPLELISTITEMSMALL: {
          if ("layout/my_simple_list_item_small_0".equals(tag)) {
            return new MySimpleListItemSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_simple_list_item_small is invalid. Received: " + tag);
        }
        // Same two-folder pattern as fragment_notifications: reminder_activity has a plain binding
        // class and a layout-large one.
        case  LAYOUT_REMINDERACTIVITY: {
          if ("layout/reminder_activity_0".equals(tag)) {
            return new ReminderActivityBindingImpl(component, view);
          }
          // A layout-large tag gets ReminderActivityBindingLargeImpl; any third folder form falls
          // through to the throw.
          if ("layout-large/reminder_activity_0".equals(tag)) {
            return new ReminderActivityBindingLargeImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reminder_activity is invalid. Received: " + tag);
        }
        // row_item_notification has only the plain folder form, so a layout-large tag for it
        // throws.
        case  LAYOUT_ROWITEMNOTIFICATION: {
          if ("layout/row_item_notification_0".equals(tag)) {
            return new RowItemNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_item_notification is invalid. Received: " + tag);
        }
        // The last case; its number 19 is also the lookup size, so a new layout would take 20.
        case  LAYOUT_SETTINGSDATA: {
          if ("layout/settings_data_0".equals(tag)) {
            return new SettingsDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_data is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id absent from the lookup, since every case returns or throws;
    // callers get null rather than an exception.
    return null;
  }
}
