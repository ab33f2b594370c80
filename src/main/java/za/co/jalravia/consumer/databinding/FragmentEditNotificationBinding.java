/*
 * Declares the binding for the notification edit screen: an information button, a progress bar and
 * two included child bindings. It also holds three bindable variables, for the vehicle
 * notification data, the event click callback and a loading flag. Setters are abstract so that the
 * generated subclass can record which variable changed before rebinding. Getters simply return the
 * stored field. The static inflate and bind methods forward to ViewDataBinding with this layout's
 * id, using DataBindingUtil's default component in the shorter forms.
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
 * Binding for the fragment_edit_notification layout: the channel fields and the event list of one notification.
 */
public abstract class FragmentEditNotificationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton btnInformation;

  /**
   * This and contentNotificationEdit are whole bindings for included layouts, not plain views, so
   * they have their own rebind cycles.
   */
  @NonNull
  public final ContentGeneralNotificationEventsBinding contentGeneralNotificationEvents;

  @NonNull
  public final ContentNotificationEditBinding contentNotificationEdit;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * Protected so the generated subclass can assign it inside setData. The getter can return null
   * before setData is called.
   */
  @Bindable
  protected za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo mData;

  @Bindable
  protected za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback mEventCallback;

  /**
   * A boxed Boolean may be null. The subclass treats null as false when it binds.
   */
  @Bindable
  protected java.lang.Boolean mIsLoading;

  /**
   * The included bindings must already be created for their layouts; the constructor only stores
   * them.
   */
  protected FragmentEditNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton btnInformation,
      ContentGeneralNotificationEventsBinding contentGeneralNotificationEvents,
      ContentNotificationEditBinding contentNotificationEdit,
      android.widget.ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInformation = btnInformation;
    this.contentGeneralNotificationEvents = contentGeneralNotificationEvents;
    this.contentNotificationEdit = contentNotificationEdit;
    this.progressBar = progressBar;
  }

  /**
   * The subclass also marks the data as dirty and schedules a rebind, so setting the field
   * directly would not refresh the screen.
   */
  public abstract void setData(@Nullable za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data);

  @Nullable
  public za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo getData() {
    return mData;
  }

  /**
   * The callback is handed on to the events child binding during the next binding pass, not
   * straight away.
   */
  public abstract void setEventCallback(@Nullable za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback eventCallback);

  @Nullable
  public za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback getEventCallback() {
    return mEventCallback;
  }

  public abstract void setIsLoading(@Nullable java.lang.Boolean isLoading);

  @Nullable
  public java.lang.Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentEditNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime picks the concrete class from the layout id, so the layout must be a data
    // binding layout.
    return ViewDataBinding.<FragmentEditNotificationBinding>inflateInternal(inflater, R.layout.fragment_edit_notification, root, attachToRoot, component);
  }

  public static FragmentEditNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the runtime returning a binding for fragment_edit_notification.
    return (FragmentEditNotificationBinding)bind(component, view, R.layout.fragment_edit_notification);
  }
}
