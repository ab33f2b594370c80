/*
 * Declares the notification row binding: four child bindings for the included layouts, and three
 * variables (data, event callback and edit flag), each with a getter and an abstract setter. The
 * concrete subclass forwards data and the callback to the general events include and the edit flag
 * to the buttons include. It also toggles the two frames that hold the info and edit includes. The
 * static factories inflate or bind row_item_notification through ViewDataBinding.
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
 * Binding for one row of the notification list; isEdit swaps the summary for the edit fields.
 */
public abstract class RowItemNotificationBinding extends ViewDataBinding {
  /**
   * Child bindings are final and set once by the constructor; the subclass links them so that
   * their rebinds run inside this binding's pass.
   */
  @NonNull
  public final ContentGeneralNotificationEventsBinding contentGeneralNotificationEvents;

  @NonNull
  public final ContentNotificationButtonsBinding contentNotificationButtons;

  @NonNull
  public final ContentNotificationEditBinding contentNotificationEdit;

  @NonNull
  public final ContentNotificationInfoBinding contentNotificationInfo;

  /**
   * Each variable is written only by its subclass setter and read back as is by its getter; all
   * three are null until set.
   */
  @Bindable
  protected za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo mData;

  @Bindable
  protected za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback mEventCallback;

  /**
   * A Boolean, not a boolean, so it can be null; the subclass treats null as false when choosing
   * which frame to show.
   */
  @Bindable
  protected java.lang.Boolean mIsEdit;

  protected RowItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentGeneralNotificationEventsBinding contentGeneralNotificationEvents,
      ContentNotificationButtonsBinding contentNotificationButtons,
      ContentNotificationEditBinding contentNotificationEdit,
      ContentNotificationInfoBinding contentNotificationInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentGeneralNotificationEvents = contentGeneralNotificationEvents;
    this.contentNotificationButtons = contentNotificationButtons;
    this.contentNotificationEdit = contentNotificationEdit;
    this.contentNotificationInfo = contentNotificationInfo;
  }

  public abstract void setData(@Nullable za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data);

  @Nullable
  public za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo getData() {
    return mData;
  }

  public abstract void setEventCallback(@Nullable za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback eventCallback);

  @Nullable
  public za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback getEventCallback() {
    return mEventCallback;
  }

  public abstract void setIsEdit(@Nullable java.lang.Boolean isEdit);

  @Nullable
  public java.lang.Boolean getIsEdit() {
    return mIsEdit;
  }

  @NonNull
  public static RowItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate overloads end here; the four-argument one lets callers pick the binding
    // component.
    return ViewDataBinding.<RowItemNotificationBinding>inflateInternal(inflater, R.layout.row_item_notification, root, attachToRoot, component);
  }

  public static RowItemNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowItemNotificationBinding)bind(component, view, R.layout.row_item_notification);
  }
}
