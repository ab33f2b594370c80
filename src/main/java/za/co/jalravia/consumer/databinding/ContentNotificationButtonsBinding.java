/*
 * Declares the binding type for a row of four notification action buttons. It exposes the button
 * views and the nullable isEdit value, and leaves setIsEdit to a subclass. The static inflate and
 * bind methods both resolve the content_notification_buttons layout through ViewDataBinding, using
 * DataBindingUtil's default component when none is passed.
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
 * Binding for the content_notification_buttons layout; isEdit shows save instead of edit and delete.
 */
public abstract class ContentNotificationButtonsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnDelete;

  @NonNull
  public final android.widget.Button btnEditAction;

  @NonNull
  public final android.widget.Button btnInformationAction;

  @NonNull
  public final android.widget.Button btnSaveAction;

  /**
   * Holds the value last given to setIsEdit in the subclass; getIsEdit returns it as is, including
   * null.
   */
  @Bindable
  protected java.lang.Boolean mIsEdit;

  /**
   * Receives button views already located by the caller; _localFieldCount goes straight to
   * ViewDataBinding and is the number of observed fields, which the subclass passes as zero.
   */
  protected ContentNotificationButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnDelete,
      android.widget.Button btnEditAction,
      android.widget.Button btnInformationAction,
      android.widget.Button btnSaveAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnEditAction = btnEditAction;
    this.btnInformationAction = btnInformationAction;
    this.btnSaveAction = btnSaveAction;
  }

  /**
   * Implementations must store the value and request a rebind so the button visibility follows it.
   */
  public abstract void setIsEdit(@Nullable java.lang.Boolean isEdit);

  @Nullable
  public java.lang.Boolean getIsEdit() {
    return mIsEdit;
  }

  @NonNull
  public static ContentNotificationButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both inflate paths
    // produce the same layout and binding type.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentNotificationButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentNotificationButtonsBinding>inflateInternal(inflater, R.layout.content_notification_buttons, root, attachToRoot, component);
  }

  /**
   * Expects a view inflated from content_notification_buttons; the cast in the two-argument form
   * depends on that layout id.
   */
  public static ContentNotificationButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentNotificationButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContentNotificationButtonsBinding)bind(component, view, R.layout.content_notification_buttons);
  }
}
