/*
 * Declares the typed holder for the content_guard_info_action layout. It exposes nineteen of the
 * layout's views as final fields and holds one DriverProfileViewModel variable. The static inflate
 * and bind methods all resolve to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id; the overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent(). The subclass ContentGuardInfoActionBindingImpl passes the
 * views to the constructor and implements setViewmodel. Of the fields, only incidentAssistLayout
 * and txtvwSharePeriod are updated by its bindings; the others are only held.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public abstract class ContentGuardInfoActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnShareJourney;

  @NonNull
  public final Button btnShowIncident;

  @NonNull
  public final ConstraintLayout conLayGuardRoot;

  @NonNull
  public final ConstraintLayout conLayShareJourneyPeriodRoot;

  @NonNull
  public final ConstraintLayout conLaySharedListContainer;

  /**
   * Only held here; unlike txtvwSharePeriod, no binding sets its content.
   */
  @NonNull
  public final EditText edtvwSharePeriod;

  @NonNull
  public final ImageView imgvwIncident;

  @NonNull
  public final ImageView imgvwShareJourney;

  /**
   * Its visibility follows the viewmodel's vehicleIncidentVisible value, applied through
   * setVisibleOrGone in the subclass.
   */
  @NonNull
  public final RelativeLayout incidentAssistLayout;

  @NonNull
  public final ListView lstvwSharedWith;

  /**
   * Only held here; no binding expression changes this progress bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout shareJourneyLayout;

  @NonNull
  public final Switch switchShareJourneyOptions;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView txtvwIncident;

  @NonNull
  public final TextView txtvwLblNoFollowers;

  @NonNull
  public final TextView txtvwLblSharedWith;

  @NonNull
  public final TextView txtvwShareJourney;

  /**
   * Its text is built in the subclass from the current ticket's expiry date and time, using the
   * sharejourney_expiry_date string.
   */
  @NonNull
  public final TextView txtvwSharePeriod;

  /**
   * Null until setViewmodel runs; getViewmodel returns it unchanged.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * Stores the nineteen views in parameter order. The subclass passes 3 as _localFieldCount, one
   * for each observed source: shareLinkData, the viewmodel and vehicleIncidentVisible.
   */
  protected ContentGuardInfoActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnShareJourney, Button btnShowIncident,
      ConstraintLayout conLayGuardRoot, ConstraintLayout conLayShareJourneyPeriodRoot,
      ConstraintLayout conLaySharedListContainer, EditText edtvwSharePeriod,
      ImageView imgvwIncident, ImageView imgvwShareJourney, RelativeLayout incidentAssistLayout,
      ListView lstvwSharedWith, ProgressBar progressBar, RelativeLayout shareJourneyLayout,
      Switch switchShareJourneyOptions, TextView textView16, TextView txtvwIncident,
      TextView txtvwLblNoFollowers, TextView txtvwLblSharedWith, TextView txtvwShareJourney,
      TextView txtvwSharePeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShareJourney = btnShareJourney;
    this.btnShowIncident = btnShowIncident;
    this.conLayGuardRoot = conLayGuardRoot;
    this.conLayShareJourneyPeriodRoot = conLayShareJourneyPeriodRoot;
    this.conLaySharedListContainer = conLaySharedListContainer;
    this.edtvwSharePeriod = edtvwSharePeriod;
    this.imgvwIncident = imgvwIncident;
    this.imgvwShareJourney = imgvwShareJourney;
    this.incidentAssistLayout = incidentAssistLayout;
    this.lstvwSharedWith = lstvwSharedWith;
    this.progressBar = progressBar;
    this.shareJourneyLayout = shareJourneyLayout;
    this.switchShareJourneyOptions = switchShareJourneyOptions;
    this.textView16 = textView16;
    this.txtvwIncident = txtvwIncident;
    this.txtvwLblNoFollowers = txtvwLblNoFollowers;
    this.txtvwLblSharedWith = txtvwLblSharedWith;
    this.txtvwShareJourney = txtvwShareJourney;
    this.txtvwSharePeriod = txtvwSharePeriod;
  }

  /**
   * The subclass implements this so that a new viewmodel changes its observations and schedules a
   * rebind.
   */
  public abstract void setViewmodel(@Nullable DriverProfileViewModel viewmodel);

  @Nullable
  public DriverProfileViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters and the caller adds the
   * view itself.
   */
  @NonNull
  public static ContentGuardInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component. The non-deprecated overloads call into this path using the
   * default component.
   */
  @NonNull
  @Deprecated
  public static ContentGuardInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentGuardInfoActionBinding>inflateInternal(inflater, R.layout.content_guard_info_action, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the view is left detached.
   */
  @NonNull
  public static ContentGuardInfoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentGuardInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContentGuardInfoActionBinding>inflateInternal(inflater, R.layout.content_guard_info_action, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one.
   */
  public static ContentGuardInfoActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base result. The layout id is fixed, so the view must belong to
   * content_guard_info_action.
   */
  @Deprecated
  public static ContentGuardInfoActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContentGuardInfoActionBinding)bind(component, view, R.layout.content_guard_info_action);
  }
}
