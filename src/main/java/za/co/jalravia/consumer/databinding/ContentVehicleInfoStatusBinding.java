/*
 * Gives typed access to the views of the content_vehicle_info_status layout and holds the
 * DriverProfileViewModel variable that a concrete subclass binds into them. The constructor
 * receives every view reference at once and stores each one in a public final field. The static
 * inflate and bind factories all end in ViewDataBinding.inflateInternal or bind with this layout's
 * resource id, and return the subclass instance cast to this type. getViewmodel returns whatever
 * setViewmodel last stored.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public abstract class ContentVehicleInfoStatusBinding extends ViewDataBinding {
  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable slots the
   * subclass may register. Every view parameter is stored unchanged in the field of the same name.
   */
  protected ContentVehicleInfoStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout addKeyTag, ConstraintLayout conLayVehicleInfoRoot,
      TextInputEditText edttxtOdometer, RelativeLayout lastUpdatedLayout,
      RelativeLayout modelLayout, RelativeLayout odometerLayout, ProgressBar pbVehicleStatus,
      RelativeLayout registrationLayout, RelativeLayout speedLayout,
      RecyclerView tagsListView, TextView textView18, TextView textViewLastUpdate,
      TextView textViewModel, TextView textViewRegistration, TextView textViewSpeed,
      TextView textViewStatus, TextInputLayout tilOdometer, TextView txtvwLastUpdate,
      TextView txtvwModel, TextView txtvwRegNumber, TextView txtvwSpeed,
      TextView txtvwVehicleStatus, RelativeLayout vehicleStatusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addKeyTag = addKeyTag;
    this.conLayVehicleInfoRoot = conLayVehicleInfoRoot;
    this.edttxtOdometer = edttxtOdometer;
    this.lastUpdatedLayout = lastUpdatedLayout;
    this.modelLayout = modelLayout;
    this.odometerLayout = odometerLayout;
    this.pbVehicleStatus = pbVehicleStatus;
    this.registrationLayout = registrationLayout;
    this.speedLayout = speedLayout;
    this.tagsListView = tagsListView;
    this.textView18 = textView18;
    this.textViewLastUpdate = textViewLastUpdate;
    this.textViewModel = textViewModel;
    this.textViewRegistration = textViewRegistration;
    this.textViewSpeed = textViewSpeed;
    this.textViewStatus = textViewStatus;
    this.tilOdometer = tilOdometer;
    this.txtvwLastUpdate = txtvwLastUpdate;
    this.txtvwModel = txtvwModel;
    this.txtvwRegNumber = txtvwRegNumber;
    this.txtvwSpeed = txtvwSpeed;
    this.txtvwVehicleStatus = txtvwVehicleStatus;
    this.vehicleStatusLayout = vehicleStatusLayout;
  }

  /**
   * The view fields are final and assigned once in the constructor, so they keep pointing at the
   * views found when the layout was bound.
   */
  public final ConstraintLayout addKeyTag;

  public final ConstraintLayout conLayVehicleInfoRoot;

  public final TextInputEditText edttxtOdometer;

  public final RelativeLayout lastUpdatedLayout;

  public final RelativeLayout modelLayout;

  public final RelativeLayout odometerLayout;

  public final ProgressBar pbVehicleStatus;

  public final RelativeLayout registrationLayout;

  public final RelativeLayout speedLayout;

  public final RecyclerView tagsListView;

  public final TextView textView18;

  public final TextView textViewLastUpdate;

  public final TextView textViewModel;

  public final TextView textViewRegistration;

  public final TextView textViewSpeed;

  public final TextView textViewStatus;

  public final TextInputLayout tilOdometer;

  public final TextView txtvwLastUpdate;

  public final TextView txtvwModel;

  public final TextView txtvwRegNumber;

  public final TextView txtvwSpeed;

  public final TextView txtvwVehicleStatus;

  public final RelativeLayout vehicleStatusLayout;

  /**
   * The variable a subclass binds from. It is protected so that the subclass setter can assign it,
   * while callers read it through getViewmodel.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * Implementations decide which observers to register and which rebinds to request when the
   * viewmodel changes. The parameter may be null.
   */
  public abstract void setViewmodel(@Nullable DriverProfileViewModel Viewmodel);

  @Nullable
  public DriverProfileViewModel getViewmodel() {
    // Returns null until setViewmodel has been called with a non-null value.
    return mViewmodel;
  }

  @NonNull
  public static ContentVehicleInfoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentVehicleInfoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Inflates the layout and builds the binding for it. When attachToRoot is true, the new view
    // is added to root.
    return ViewDataBinding.<ContentVehicleInfoStatusBinding>inflateInternal(inflater, R.layout.content_vehicle_info_status, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ContentVehicleInfoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component on to the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentVehicleInfoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is not
    // attached anywhere.
    return ViewDataBinding.<ContentVehicleInfoStatusBinding>inflateInternal(inflater, R.layout.content_vehicle_info_status, null, false, bindingComponent);
  }

  public static ContentVehicleInfoStatusBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentVehicleInfoStatusBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up the binding for an existing view of this layout and casts the result to this type.
    return (ContentVehicleInfoStatusBinding)bind(bindingComponent, view, R.layout.content_vehicle_info_status);
  }
}
