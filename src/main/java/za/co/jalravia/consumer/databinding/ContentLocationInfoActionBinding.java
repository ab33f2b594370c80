/*
 * Abstract data binding for the content_location_info_action layout. It exposes the layout's ten
 * views as final fields and holds a DriverProfileViewModel variable, which a concrete subclass
 * uses to fill the views. The static inflate and bind methods create instances. The overloads
 * without a component pass DataBindingUtil's default component to the ones that take it, and those
 * delegate to ViewDataBinding with this layout's resource id. The view model is set through the
 * abstract setViewmodel and read back through getViewmodel.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public abstract class ContentLocationInfoActionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnShowLocation;

  @NonNull
  public final ConstraintLayout consLayLocationRoot;

  @NonNull
  public final RelativeLayout currentLocationLayout;

  @NonNull
  public final RelativeLayout gpsCoordinatesLayout;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textViewCurrentLocationText;

  @NonNull
  public final TextView textViewGpsCoordinates;

  @NonNull
  public final TextView textViewGpsCoordinatesText;

  @NonNull
  public final TextView txtvwLocation;

  @NonNull
  public final RelativeLayout viewMapLayout;

  /**
   * Holds the bound view model, or null until setViewmodel is called. Only the subclass setter
   * assigns it.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * The subclass passes each view after finding it in the inflated hierarchy, and all of the view
   * fields are final afterwards. _localFieldCount tells the base class how many observable slots
   * to track.
   */
  protected ContentLocationInfoActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnShowLocation, ConstraintLayout consLayLocationRoot,
      RelativeLayout currentLocationLayout, RelativeLayout gpsCoordinatesLayout,
      TextView textView17, TextView textViewCurrentLocationText, TextView textViewGpsCoordinates,
      TextView textViewGpsCoordinatesText, TextView txtvwLocation,
      RelativeLayout viewMapLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowLocation = btnShowLocation;
    this.consLayLocationRoot = consLayLocationRoot;
    this.currentLocationLayout = currentLocationLayout;
    this.gpsCoordinatesLayout = gpsCoordinatesLayout;
    this.textView17 = textView17;
    this.textViewCurrentLocationText = textViewCurrentLocationText;
    this.textViewGpsCoordinates = textViewGpsCoordinates;
    this.textViewGpsCoordinatesText = textViewGpsCoordinatesText;
    this.txtvwLocation = txtvwLocation;
    this.viewMapLayout = viewMapLayout;
  }

  /**
   * The implementation must both store the view model and schedule a rebind so the views show its
   * data.
   */
  public abstract void setViewmodel(DriverProfileViewModel viewmodel);

  public DriverProfileViewModel getViewmodel() {
    // Returns the stored field as it is, which may be null.
    return mViewmodel;
  }

  @NonNull
  public static ContentLocationInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component in place of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentLocationInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout, and attaches it to root only when attachToRoot is true and root is not
    // null.
    return ViewDataBinding.<ContentLocationInfoActionBinding>inflateInternal(inflater, R.layout.content_location_info_action, root, attachToRoot, component);
  }

  @NonNull
  public static ContentLocationInfoActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parentless inflate below, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentLocationInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned hierarchy is detached and has no layout parameters from
    // a container.
    return ViewDataBinding.<ContentLocationInfoActionBinding>inflateInternal(inflater, R.layout.content_location_info_action, null, false, component);
  }

  public static ContentLocationInfoActionBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentLocationInfoActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast because ViewDataBinding chooses the binding class by the layout id given
    // here.
    return (ContentLocationInfoActionBinding)bind(component, view, R.layout.content_location_info_action);
  }
}
