/*
 * Declares the view holder for the content_notification_info layout: four final TextView
 * references, fixed at construction, plus static factories. inflate builds the tree from the
 * layout and bind wraps an existing tree. The shorter forms forward DataBindingUtil's default
 * component to the deprecated forms, which call ViewDataBinding with this layout's id.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

/**
 * Binding for the content_notification_info layout: the channels and events of a notification, filled in by code.
 */
public abstract class ContentNotificationInfoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textViewEmail;

  @NonNull
  public final android.widget.TextView textViewEvent;

  @NonNull
  public final android.widget.TextView textViewNotification;

  @NonNull
  public final android.widget.TextView textViewSms;

  /**
   * The four views arrive already found by the subclass. The parameter order here decides which
   * array slot becomes which field.
   */
  protected ContentNotificationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textViewEmail,
      android.widget.TextView textViewEvent,
      android.widget.TextView textViewNotification,
      android.widget.TextView textViewSms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewEmail = textViewEmail;
    this.textViewEvent = textViewEvent;
    this.textViewNotification = textViewNotification;
    this.textViewSms = textViewSms;
  }

  @NonNull
  public static ContentNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is only passed through and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime chooses the concrete class from the layout id, so the layout must be a data
    // binding layout.
    return ViewDataBinding.<ContentNotificationInfoBinding>inflateInternal(inflater, R.layout.content_notification_info, root, attachToRoot, component);
  }

  public static ContentNotificationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentNotificationInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the lookup being keyed on content_notification_info.
    return (ContentNotificationInfoBinding)bind(component, view, R.layout.content_notification_info);
  }
}
