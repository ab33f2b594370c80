/*
 * Declares the typed holder for the content_emergency_contacts_info layout. It exposes the
 * layout's views as final fields and holds one DriverProfileViewModel variable. Its static inflate
 * and bind methods all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * one layout id. Concrete subclasses, such as ContentEmergencyContactsInfoBindingImpl, hand the
 * located views to the constructor and implement setViewmodel.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public abstract class ContentEmergencyContactsInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnEmergCont;

  @NonNull
  public final ConstraintLayout consLayEmergencyContactsRoot;

  @NonNull
  public final ImageView imageViewEditEC;

  @NonNull
  public final ProgressBar pbEmergencyContacts;

  @NonNull
  public final RecyclerView rycvwEmergCont;

  @NonNull
  public final TextView txtVwLblEmergCont;

  /**
   * Written by the subclass's setViewmodel and returned unchanged by getViewmodel; null until a
   * viewmodel is set.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * Receives each view already located in the inflated layout and stores it. _localFieldCount
   * tells the base class how many observable sources the subclass tracks; the Impl passes 2.
   */
  protected ContentEmergencyContactsInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout btnEmergCont,
      ConstraintLayout consLayEmergencyContactsRoot, ImageView imageViewEditEC,
      ProgressBar pbEmergencyContacts, RecyclerView rycvwEmergCont, TextView txtVwLblEmergCont) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmergCont = btnEmergCont;
    this.consLayEmergencyContactsRoot = consLayEmergencyContactsRoot;
    this.imageViewEditEC = imageViewEditEC;
    this.pbEmergencyContacts = pbEmergencyContacts;
    this.rycvwEmergCont = rycvwEmergCont;
    this.txtVwLblEmergCont = txtVwLblEmergCont;
  }

  /**
   * The subclass implements this so that setting the viewmodel also schedules a rebind of the
   * views, not just a field write.
   */
  public abstract void setViewmodel(@Nullable DriverProfileViewModel viewmodel);

  @Nullable
  public DriverProfileViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters and the caller must add the view itself.
   */
  @NonNull
  public static ContentEmergencyContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentEmergencyContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentEmergencyContactsInfoBinding>inflateInternal(inflater, R.layout.content_emergency_contacts_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the result is not attached to any view
   * group.
   */
  @NonNull
  public static ContentEmergencyContactsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentEmergencyContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentEmergencyContactsInfoBinding>inflateInternal(inflater, R.layout.content_emergency_contacts_info, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one, using the default
   * component.
   */
  public static ContentEmergencyContactsInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result to this type. The layout id is fixed here, so the view passed in
   * must come from content_emergency_contacts_info.
   */
  @Deprecated
  public static ContentEmergencyContactsInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ContentEmergencyContactsInfoBinding)bind(component, view, R.layout.content_emergency_contacts_info);
  }
}
