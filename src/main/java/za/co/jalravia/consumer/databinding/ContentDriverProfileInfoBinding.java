/*
 * Abstract data binding for the driver profile info layout, exposing its eight views as public
 * final fields and holding a DriverProfileViewModel variable. The variable lives in the protected
 * mViewmodel, which only a subclass's setViewmodel fills, and getViewmodel reads it back. Every
 * static inflate and bind factory goes through ViewDataBinding with
 * R.layout.content_driver_profile_info. The overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public abstract class ContentDriverProfileInfoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout aliasLayout;

  @NonNull
  public final ConstraintLayout consLayDriverRoot;

  @NonNull
  public final TextInputEditText edttxtAlias;

  @NonNull
  public final ImageView imgvwAvatar;

  @NonNull
  public final RelativeLayout profilePictureLayout;

  @NonNull
  public final TextView profilePictureTextView;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextInputLayout tilAlias;

  /**
   * Marked Bindable so it gets a property id for change notifications. It stays null until a
   * subclass's setViewmodel assigns it.
   */
  @Bindable
  protected DriverProfileViewModel mViewmodel;

  /**
   * The local field count tells ViewDataBinding how many observable sources the subclass will
   * register.
   */
  protected ContentDriverProfileInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout aliasLayout, ConstraintLayout consLayDriverRoot,
      TextInputEditText edttxtAlias, ImageView imgvwAvatar, RelativeLayout profilePictureLayout,
      TextView profilePictureTextView, TextView textView15, TextInputLayout tilAlias) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aliasLayout = aliasLayout;
    this.consLayDriverRoot = consLayDriverRoot;
    this.edttxtAlias = edttxtAlias;
    this.imgvwAvatar = imgvwAvatar;
    this.profilePictureLayout = profilePictureLayout;
    this.profilePictureTextView = profilePictureTextView;
    this.textView15 = textView15;
    this.tilAlias = tilAlias;
  }

  /**
   * Null is accepted; the generated subclass then binds null alias text and a null image path.
   */
  public abstract void setViewmodel(@Nullable DriverProfileViewModel viewmodel);

  /**
   * Returns the model last set, or null before any setViewmodel call.
   */
  @Nullable
  public DriverProfileViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ContentDriverProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentDriverProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentDriverProfileInfoBinding>inflateInternal(inflater, R.layout.content_driver_profile_info, root, attachToRoot, component);
  }

  @NonNull
  public static ContentDriverProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentDriverProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned root itself.
    return ViewDataBinding.<ContentDriverProfileInfoBinding>inflateInternal(inflater, R.layout.content_driver_profile_info, null, false, component);
  }

  public static ContentDriverProfileInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentDriverProfileInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which generated binding class the lookup creates, and the result is
    // cast to this abstract type.
    return (ContentDriverProfileInfoBinding)bind(component, view, R.layout.content_driver_profile_info);
  }
}
