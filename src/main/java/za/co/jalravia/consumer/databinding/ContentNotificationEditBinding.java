/*
 * Declares the view holder for the content_notification_edit layout: nine final view references
 * for three check boxes, three text fields and three input layouts, fixed at construction, plus
 * static factories. inflate builds the view tree from the layout and returns its binding, while
 * bind wraps a tree that is already inflated. The shorter inflate and bind forms pass
 * DataBindingUtil's default component to the deprecated forms, which do the work. Every path
 * therefore ends in ViewDataBinding's inflateInternal or bind with the same layout id.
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
 * Binding for the content_notification_edit layout: a check box and a field for each channel.
 */
public abstract class ContentNotificationEditBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox checkBoxEmail;

  @NonNull
  public final android.widget.CheckBox checkBoxNotification;

  @NonNull
  public final android.widget.CheckBox checkBoxSms;

  @NonNull
  public final android.widget.AutoCompleteTextView editTextEmail;

  @NonNull
  public final android.widget.EditText editTextNotification;

  @NonNull
  public final android.widget.AutoCompleteTextView editTextSms;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutEmail;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutNotification;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayoutSms;

  /**
   * Subclasses pass in views already found in the inflated tree. The fields are final, so a
   * rebuilt view tree needs a new binding rather than updated references.
   */
  protected ContentNotificationEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox checkBoxEmail,
      android.widget.CheckBox checkBoxNotification,
      android.widget.CheckBox checkBoxSms,
      android.widget.AutoCompleteTextView editTextEmail,
      android.widget.EditText editTextNotification,
      android.widget.AutoCompleteTextView editTextSms,
      com.google.android.material.textfield.TextInputLayout inputLayoutEmail,
      com.google.android.material.textfield.TextInputLayout inputLayoutNotification,
      com.google.android.material.textfield.TextInputLayout inputLayoutSms) {
    // The parent keeps the root view and the count of observable local fields; the generated
    // subclass passes 0 because it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxEmail = checkBoxEmail;
    this.checkBoxNotification = checkBoxNotification;
    this.checkBoxSms = checkBoxSms;
    this.editTextEmail = editTextEmail;
    this.editTextNotification = editTextNotification;
    this.editTextSms = editTextSms;
    this.inputLayoutEmail = inputLayoutEmail;
    this.inputLayoutNotification = inputLayoutNotification;
    this.inputLayoutSms = inputLayoutSms;
  }

  @NonNull
  public static ContentNotificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil has registered and may be null; it is only
    // passed through to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentNotificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime picks the concrete binding class from the layout id, so this layout
    // must be compiled with data binding for the call to return a ContentNotificationEditBinding.
    return ViewDataBinding.<ContentNotificationEditBinding>inflateInternal(inflater, R.layout.content_notification_edit, root, attachToRoot, component);
  }

  public static ContentNotificationEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentNotificationEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the runtime building a binding for content_notification_edit, since the
    // lookup is keyed on that layout id and not on the view's class.
    return (ContentNotificationEditBinding)bind(component, view, R.layout.content_notification_edit);
  }
}
