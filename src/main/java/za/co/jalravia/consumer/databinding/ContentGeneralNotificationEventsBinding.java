/*
 * Gives typed access to the views of its layout and to the layout's two bindable variables, data
 * and eventCallback. The constructor only stores views that a subclass has already found. The
 * setters are abstract, so turning data into check states and click reports falls to a subclass
 * such as ContentGeneralNotificationEventsBindingImpl. The static inflate and bind methods are the
 * entry points: inflate builds the views from the layout, bind wraps views already inflated, and
 * both go through ViewDataBinding with this layout's resource id.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

/**
 * Binding for the content_general_notification_events layout: a check box and a description for each event type.
 */
public abstract class ContentGeneralNotificationEventsBinding extends ViewDataBinding {
  /**
   * Each field ending in Layout is the row container for one event type. In
   * ContentGeneralNotificationEventsBindingImpl these rows are found by view id and receive no
   * bound values, so they are exposed only for callers that want to show, hide or style a row.
   */
  @NonNull
  public final android.widget.LinearLayout borderLayout;

  @NonNull
  public final android.widget.LinearLayout carGuardLayout;

  @NonNull
  public final android.widget.LinearLayout carGuardSmsLayout;

  /**
   * The Car Guard check box is the only check box given a field here. The other 22 event check
   * boxes stay private to the subclass, so only this one can be reached directly from outside the
   * binding.
   */
  @NonNull
  public final android.widget.CheckBox checkBoxCarGuard;

  @NonNull
  public final android.widget.LinearLayout driverAlertLayout;

  @NonNull
  public final android.widget.LinearLayout goPlacesLayout;

  /**
   * The row is named harshBreaks, but the subclass binds it to the event string "Harsh Brake". The
   * strings are what gets compared with data's events and sent on click; the field names are not.
   */
  @NonNull
  public final android.widget.LinearLayout harshBreaksLayout;

  @NonNull
  public final android.widget.LinearLayout highRiskPhoneCallLayout;

  @NonNull
  public final android.widget.LinearLayout highRiskSmsLayout;

  @NonNull
  public final android.widget.LinearLayout ignitionLayout;

  @NonNull
  public final android.widget.LinearLayout incidentNotificationLayout;

  @NonNull
  public final android.widget.LinearLayout intruderAlertLayout;

  /**
   * The subclass binds this row to the event string "Main Battery", not to a name containing
   * Disconnect.
   */
  @NonNull
  public final android.widget.LinearLayout mainBatteryDisconnectLayout;

  @NonNull
  public final android.widget.LinearLayout motionAlertLayout;

  @NonNull
  public final android.widget.LinearLayout myPlacesLayout;

  @NonNull
  public final android.widget.LinearLayout noGoPlacesLayout;

  @NonNull
  public final android.widget.LinearLayout outsideWorkingHoursLayout;

  @NonNull
  public final android.widget.LinearLayout overSpeedLayout;

  @NonNull
  public final android.widget.LinearLayout potholeWarningLayout;

  @NonNull
  public final android.widget.LinearLayout restPhoneCallLayout;

  @NonNull
  public final android.widget.LinearLayout roadOverSpeedLayout;

  @NonNull
  public final android.widget.LinearLayout routeViolateLayout;

  /**
   * Each description text view explains one event. The subclass shows or hides all of them
   * together from one data.showInfo value, so no row has its own toggle.
   */
  @NonNull
  public final android.widget.TextView textViewBorderDescription;

  @NonNull
  public final android.widget.TextView textViewCarGuardDescription;

  @NonNull
  public final android.widget.TextView textViewCarGuardSmsDescription;

  @NonNull
  public final android.widget.TextView textViewDriverAlertDescription;

  @NonNull
  public final android.widget.TextView textViewGoPlacesDescription;

  @NonNull
  public final android.widget.TextView textViewHarshBreakDescription;

  @NonNull
  public final android.widget.TextView textViewHighRiskPhoneCallDescription;

  @NonNull
  public final android.widget.TextView textViewHighRiskSmsDescription;

  @NonNull
  public final android.widget.TextView textViewIgnitionDescription;

  @NonNull
  public final android.widget.TextView textViewIncidentNotificationsDescription;

  @NonNull
  public final android.widget.TextView textViewIntruderAlertDescription;

  @NonNull
  public final android.widget.TextView textViewMainBatteryDisconnectDescription;

  @NonNull
  public final android.widget.TextView textViewMotionAlertDescription;

  @NonNull
  public final android.widget.TextView textViewMyPlacesDescription;

  @NonNull
  public final android.widget.TextView textViewNoGoPlacesDescription;

  @NonNull
  public final android.widget.TextView textViewOutsideWorkingHoursDescription;

  @NonNull
  public final android.widget.TextView textViewOverSpeedDescription;

  @NonNull
  public final android.widget.TextView textViewPotholeWarningDescription;

  @NonNull
  public final android.widget.TextView textViewRestPhoneCallDescription;

  @NonNull
  public final android.widget.TextView textViewRoadOverSpeedDescription;

  @NonNull
  public final android.widget.TextView textViewRouteViolateDescription;

  @NonNull
  public final android.widget.TextView textViewTowNotifyDescription;

  @NonNull
  public final android.widget.TextView textViewVehiclePositionRequestSmsDescription;

  @NonNull
  public final android.widget.LinearLayout towNotifyLayout;

  @NonNull
  public final android.widget.LinearLayout vehiclePositionRequestSmsLayout;

  /**
   * Backing field of the data variable. It is protected so the subclass setter can write it and
   * its click handler can read it at click time. It is null until setData runs.
   */
  @Bindable
  protected za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo mData;

  /**
   * Backing field of eventCallback. While it is null, the subclass drops check-box clicks instead
   * of reporting them.
   */
  @Bindable
  protected za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback mEventCallback;

  /**
   * _localFieldCount is the number of observable objects the binding listens to, and the subclass
   * passes 0. Every view argument must already have been found in the inflated tree, because the
   * fields are final and marked non-null.
   */
  protected ContentGeneralNotificationEventsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout borderLayout,
      android.widget.LinearLayout carGuardLayout,
      android.widget.LinearLayout carGuardSmsLayout,
      android.widget.CheckBox checkBoxCarGuard,
      android.widget.LinearLayout driverAlertLayout,
      android.widget.LinearLayout goPlacesLayout,
      android.widget.LinearLayout harshBreaksLayout,
      android.widget.LinearLayout highRiskPhoneCallLayout,
      android.widget.LinearLayout highRiskSmsLayout,
      android.widget.LinearLayout ignitionLayout,
      android.widget.LinearLayout incidentNotificationLayout,
      android.widget.LinearLayout intruderAlertLayout,
      android.widget.LinearLayout mainBatteryDisconnectLayout,
      android.widget.LinearLayout motionAlertLayout,
      android.widget.LinearLayout myPlacesLayout,
      android.widget.LinearLayout noGoPlacesLayout,
      android.widget.LinearLayout outsideWorkingHoursLayout,
      android.widget.LinearLayout overSpeedLayout,
      android.widget.LinearLayout potholeWarningLayout,
      android.widget.LinearLayout restPhoneCallLayout,
      android.widget.LinearLayout roadOverSpeedLayout,
      android.widget.LinearLayout routeViolateLayout,
      android.widget.TextView textViewBorderDescription,
      android.widget.TextView textViewCarGuardDescription,
      android.widget.TextView textViewCarGuardSmsDescription,
      android.widget.TextView textViewDriverAlertDescription,
      android.widget.TextView textViewGoPlacesDescription,
      android.widget.TextView textViewHarshBreakDescription,
      android.widget.TextView textViewHighRiskPhoneCallDescription,
      android.widget.TextView textViewHighRiskSmsDescription,
      android.widget.TextView textViewIgnitionDescription,
      android.widget.TextView textViewIncidentNotificationsDescription,
      android.widget.TextView textViewIntruderAlertDescription,
      android.widget.TextView textViewMainBatteryDisconnectDescription,
      android.widget.TextView textViewMotionAlertDescription,
      android.widget.TextView textViewMyPlacesDescription,
      android.widget.TextView textViewNoGoPlacesDescription,
      android.widget.TextView textViewOutsideWorkingHoursDescription,
      android.widget.TextView textViewOverSpeedDescription,
      android.widget.TextView textViewPotholeWarningDescription,
      android.widget.TextView textViewRestPhoneCallDescription,
      android.widget.TextView textViewRoadOverSpeedDescription,
      android.widget.TextView textViewRouteViolateDescription,
      android.widget.TextView textViewTowNotifyDescription,
      android.widget.TextView textViewVehiclePositionRequestSmsDescription,
      android.widget.LinearLayout towNotifyLayout,
      android.widget.LinearLayout vehiclePositionRequestSmsLayout) {
    // The base class stores the root and component first; the subclass's mapBindings call has
    // already located every view passed in after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderLayout = borderLayout;
    this.carGuardLayout = carGuardLayout;
    this.carGuardSmsLayout = carGuardSmsLayout;
    this.checkBoxCarGuard = checkBoxCarGuard;
    this.driverAlertLayout = driverAlertLayout;
    this.goPlacesLayout = goPlacesLayout;
    this.harshBreaksLayout = harshBreaksLayout;
    this.highRiskPhoneCallLayout = highRiskPhoneCallLayout;
    this.highRiskSmsLayout = highRiskSmsLayout;
    this.ignitionLayout = ignitionLayout;
    this.incidentNotificationLayout = incidentNotificationLayout;
    this.intruderAlertLayout = intruderAlertLayout;
    this.mainBatteryDisconnectLayout = mainBatteryDisconnectLayout;
    this.motionAlertLayout = motionAlertLayout;
    this.myPlacesLayout = myPlacesLayout;
    this.noGoPlacesLayout = noGoPlacesLayout;
    this.outsideWorkingHoursLayout = outsideWorkingHoursLayout;
    this.overSpeedLayout = overSpeedLayout;
    this.potholeWarningLayout = potholeWarningLayout;
    this.restPhoneCallLayout = restPhoneCallLayout;
    this.roadOverSpeedLayout = roadOverSpeedLayout;
    this.routeViolateLayout = routeViolateLayout;
    this.textViewBorderDescription = textViewBorderDescription;
    this.textViewCarGuardDescription = textViewCarGuardDescription;
    this.textViewCarGuardSmsDescription = textViewCarGuardSmsDescription;
    this.textViewDriverAlertDescription = textViewDriverAlertDescription;
    this.textViewGoPlacesDescription = textViewGoPlacesDescription;
    this.textViewHarshBreakDescription = textViewHarshBreakDescription;
    this.textViewHighRiskPhoneCallDescription = textViewHighRiskPhoneCallDescription;
    this.textViewHighRiskSmsDescription = textViewHighRiskSmsDescription;
    this.textViewIgnitionDescription = textViewIgnitionDescription;
    this.textViewIncidentNotificationsDescription = textViewIncidentNotificationsDescription;
    this.textViewIntruderAlertDescription = textViewIntruderAlertDescription;
    this.textViewMainBatteryDisconnectDescription = textViewMainBatteryDisconnectDescription;
    this.textViewMotionAlertDescription = textViewMotionAlertDescription;
    this.textViewMyPlacesDescription = textViewMyPlacesDescription;
    this.textViewNoGoPlacesDescription = textViewNoGoPlacesDescription;
    this.textViewOutsideWorkingHoursDescription = textViewOutsideWorkingHoursDescription;
    this.textViewOverSpeedDescription = textViewOverSpeedDescription;
    this.textViewPotholeWarningDescription = textViewPotholeWarningDescription;
    this.textViewRestPhoneCallDescription = textViewRestPhoneCallDescription;
    this.textViewRoadOverSpeedDescription = textViewRoadOverSpeedDescription;
    this.textViewRouteViolateDescription = textViewRouteViolateDescription;
    this.textViewTowNotifyDescription = textViewTowNotifyDescription;
    this.textViewVehiclePositionRequestSmsDescription = textViewVehiclePositionRequestSmsDescription;
    this.towNotifyLayout = towNotifyLayout;
    this.vehiclePositionRequestSmsLayout = vehiclePositionRequestSmsLayout;
  }

  /**
   * Abstract. The subclass stores the value, marks it dirty and schedules a rebind, so the views
   * change on the next binding pass rather than at once.
   */
  public abstract void setData(@Nullable za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data);

  /**
   * Returns whatever was last set, possibly null; reading it does not trigger a rebind.
   */
  @Nullable
  public za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo getData() {
    return mData;
  }

  /**
   * Abstract like setData. In the subclass a new callback changes no views, because each click
   * reads the current callback only when it happens.
   */
  public abstract void setEventCallback(@Nullable za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback eventCallback);

  @Nullable
  public za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback getEventCallback() {
    return mEventCallback;
  }

  /**
   * root supplies layout parameters. With attachToRoot true, the new view is also added to root,
   * as with LayoutInflater. The app-wide default DataBindingComponent is used.
   */
  @NonNull
  public static ContentGeneralNotificationEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated in favour of the three-argument form. component lets a caller supply a
   * binding component other than the default.
   */
  @NonNull
  @Deprecated
  public static ContentGeneralNotificationEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns the binding that data
    // binding creates for it, typed as this class.
    return ViewDataBinding.<ContentGeneralNotificationEventsBinding>inflateInternal(inflater, R.layout.content_general_notification_events, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from this layout; it should be that layout's root view.
   */
  public static ContentGeneralNotificationEventsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentGeneralNotificationEventsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a plain ViewDataBinding.
    return (ContentGeneralNotificationEventsBinding)bind(component, view, R.layout.content_general_notification_events);
  }
}
