/*
 * Abstract data binding for the content_share_journey_info_action layout. It exposes fourteen
 * views as final fields, among them an image button, a switch, an edit text, a list view and a
 * progress bar, and holds a DriverProfileViewModel variable. Static inflate and bind methods
 * create instances. The overloads without a component supply DataBindingUtil's default component,
 * and the others delegate to ViewDataBinding with this layout's resource id. A concrete subclass
 * implements setViewmodel; it receives the found views through the protected constructor and
 * decides which of them to update from the view model.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public abstract class ContentShareJourneyInfoActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnShareJourney;

  @NonNull
  public final ConstraintLayout conLayShareJourneyPeriodRoot;

  @NonNull
  public final ConstraintLayout conLaySharedListContainer;

  @NonNull
  public final ConstraintLayout consLayShareJourneyRoot;

  @NonNull
  public final EditText edtvwSharePeriod;

  @NonNull
  public final ImageView imgvwShareJourney;

  @NonNull
  public final ListView lstvwSharedWith;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Switch switchShareJourneyOptions;

  @NonNull
  public final TextView txtvwLblNoFollowers;

  @NonNull
  public final TextView txtvwLblSharedWith;

  @NonNull
  public final TextView txtvwShareJourney;

  @NonNull
  public final TextView txtvwSharePeriod;

  @NonNull
  public final View vwShareJourneySeparator;

  /**
   * Holds the bound view model, or null before setViewmodel runs. It is written only by the
   * subclass's setViewmodel.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * The subclass passes the views in this parameter order after finding them in the inflated
   * hierarchy. The order must match the field assignments below, or the views end up in the wrong
   * fields. _localFieldCount is the number of observable objects the base class will track.
   */
  protected ContentShareJourneyInfoActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnShareJourney,
      ConstraintLayout conLayShareJourneyPeriodRoot, ConstraintLayout conLaySharedListContainer,
      ConstraintLayout consLayShareJourneyRoot, EditText edtvwSharePeriod,
      ImageView imgvwShareJourney, ListView lstvwSharedWith, ProgressBar progressBar,
      Switch switchShareJourneyOptions, TextView txtvwLblNoFollowers, TextView txtvwLblSharedWith,
      TextView txtvwShareJourney, TextView txtvwSharePeriod, View vwShareJourneySeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShareJourney = btnShareJourney;
    this.conLayShareJourneyPeriodRoot = conLayShareJourneyPeriodRoot;
    this.conLaySharedListContainer = conLaySharedListContainer;
    this.consLayShareJourneyRoot = consLayShareJourneyRoot;
    this.edtvwSharePeriod = edtvwSharePeriod;
    this.imgvwShareJourney = imgvwShareJourney;
    this.lstvwSharedWith = lstvwSharedWith;
    this.progressBar = progressBar;
    this.switchShareJourneyOptions = switchShareJourneyOptions;
    this.txtvwLblNoFollowers = txtvwLblNoFollowers;
    this.txtvwLblSharedWith = txtvwLblSharedWith;
    this.txtvwShareJourney = txtvwShareJourney;
    this.txtvwSharePeriod = txtvwSharePeriod;
    this.vwShareJourneySeparator = vwShareJourneySeparator;
  }

  /**
   * An implementation needs to store the model and request a rebind for the views to reflect it.
   */
  public abstract void setViewmodel(DriverProfileViewModel viewmodel);

  public DriverProfileViewModel getViewmodel() {
    // Returns the stored reference unchanged, which may be null.
    return mViewmodel;
  }

  @NonNull
  public static ContentShareJourneyInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component instead of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentShareJourneyInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout, and adds it to root only when attachToRoot is true and a root is
    // given.
    return ViewDataBinding.<ContentShareJourneyInfoActionBinding>inflateInternal(inflater, R.layout.content_share_journey_info_action, root, attachToRoot, component);
  }

  @NonNull
  public static ContentShareJourneyInfoActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parentless overload below, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentShareJourneyInfoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached hierarchy with no layout parameters taken from a
    // parent.
    return ViewDataBinding.<ContentShareJourneyInfoActionBinding>inflateInternal(inflater, R.layout.content_share_journey_info_action, null, false, component);
  }

  public static ContentShareJourneyInfoActionBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentShareJourneyInfoActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because ViewDataBinding selects the binding class from this layout id.
    return (ContentShareJourneyInfoActionBinding)bind(component, view, R.layout.content_share_journey_info_action);
  }
}
