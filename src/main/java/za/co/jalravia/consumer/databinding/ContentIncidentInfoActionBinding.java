/*
 * Abstract data binding for the content_incident_info_action layout. It exposes the layout's views
 * as final fields and holds one bindable boolean, isVisible, which a concrete subclass applies to
 * the views. The static inflate and bind methods are the entry points. The overloads without a
 * component argument pass DataBindingUtil's default component to the overloads that take one, and
 * those hand the layout resource to ViewDataBinding, which builds the subclass instance.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

public abstract class ContentIncidentInfoActionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accidentContainer;

  @NonNull
  public final Button btnShowIncident;

  @NonNull
  public final ConstraintLayout consLayIncidentRoot;

  @NonNull
  public final ImageView imgvwIncident;

  @NonNull
  public final TextView txtvwIncident;

  @NonNull
  public final View view;

  @NonNull
  public final View vwIncidentSeparator;

  /**
   * Only the subclass's setIsVisible writes this field, and getIsVisible reads it back. It starts
   * false until a value is set.
   */
  @Bindable
  protected boolean mIsVisible;

  /**
   * The subclass finds each view in the inflated hierarchy and passes it here, so every field is
   * fixed once construction ends. _localFieldCount is the number of observable fields the binding
   * will track.
   */
  protected ContentIncidentInfoActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout accidentContainer, Button btnShowIncident,
      ConstraintLayout consLayIncidentRoot, ImageView imgvwIncident, TextView txtvwIncident,
      View view, View vwIncidentSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accidentContainer = accidentContainer;
    this.btnShowIncident = btnShowIncident;
    this.consLayIncidentRoot = consLayIncidentRoot;
    this.imgvwIncident = imgvwIncident;
    this.txtvwIncident = txtvwIncident;
    this.view = view;
    this.vwIncidentSeparator = vwIncidentSeparator;
  }

  public abstract void setIsVisible(boolean isVisible);

  public boolean getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static ContentIncidentInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so this call behaves like the four-argument overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentIncidentInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource and adds the result to root only when
    // attachToRoot is true. Root may be null, in which case nothing is attached.
    return ViewDataBinding.<ContentIncidentInfoActionBinding>inflateInternal(inflater, R.layout.content_incident_info_action, root, attachToRoot, component);
  }

  @NonNull
  public static ContentIncidentInfoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentIncidentInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated view is returned unattached and gets no layout
    // parameters from a container.
    return ViewDataBinding.<ContentIncidentInfoActionBinding>inflateInternal(inflater, R.layout.content_incident_info_action, null, false, component);
  }

  public static ContentIncidentInfoActionBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentIncidentInfoActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding picks the binding class from the layout id, so the cast matches the class
    // this layout produces.
    return (ContentIncidentInfoActionBinding)bind(component, view, R.layout.content_incident_info_action);
  }
}
