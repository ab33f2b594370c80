/*
 * Gives typed access to the three text views of the driver_profile_emergency_contact_item layout
 * and holds an EmergencyContactInfo for a concrete subclass to bind into them. The static inflate
 * and bind overloads route through ViewDataBinding with this layout's resource id, using the
 * default component unless one is given.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.models.EmergencyContactInfo;

public abstract class DriverProfileEmergencyContactItemBinding extends ViewDataBinding {
  protected DriverProfileEmergencyContactItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView fullname, AppCompatTextView nameDot,
      AppCompatTextView phoneNumbers) {
    // The views are stored exactly as they are passed in. The local field count goes on to
    // ViewDataBinding for the subclass to use.
    super(_bindingComponent, _root, _localFieldCount);
    this.fullname = fullname;
    this.nameDot = nameDot;
    this.phoneNumbers = phoneNumbers;
  }

  public final AppCompatTextView fullname;

  public final AppCompatTextView nameDot;

  public final AppCompatTextView phoneNumbers;

  /**
   * The bound contact. It stays null until setData is called, and getData returns it as stored.
   */
  @Bindable
  protected EmergencyContactInfo mData;

  /**
   * Implementations store the contact and request a rebind. The parameter may be null.
   */
  public abstract void setData(@Nullable EmergencyContactInfo Data);

  @Nullable
  public EmergencyContactInfo getData() {
    return mData;
  }

  @NonNull
  public static DriverProfileEmergencyContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DriverProfileEmergencyContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Inflates the item layout. When attachToRoot is true, the new view is added to root.
    return ViewDataBinding.<DriverProfileEmergencyContactItemBinding>inflateInternal(inflater, R.layout.driver_profile_emergency_contact_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DriverProfileEmergencyContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DriverProfileEmergencyContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with a null parent and attachToRoot false, leaving the view detached.
    return ViewDataBinding.<DriverProfileEmergencyContactItemBinding>inflateInternal(inflater, R.layout.driver_profile_emergency_contact_item, null, false, bindingComponent);
  }

  public static DriverProfileEmergencyContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DriverProfileEmergencyContactItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Finds or creates the binding for an existing view of this layout and casts it to this type.
    return (DriverProfileEmergencyContactItemBinding)bind(bindingComponent, view, R.layout.driver_profile_emergency_contact_item);
  }
}
