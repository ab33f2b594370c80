/*
 * Declares the typed view handles and factory methods for the settings_data layout. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.settings_data, and each bind
 * overload casts the binding obtained for an existing view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies setPresenter and passes the already
 * located views to the constructor, which keeps them in public final fields, while getPresenter
 * returns the stored view model.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.viewModels.SettingsViewModel;

public abstract class SettingsDataBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Holds the view model that the subclass's setPresenter stores and getPresenter returns; it is
     * null until one is set.
     */
    @Bindable
    protected SettingsViewModel mPresenter;

    @NonNull
    public final RelativeLayout biometricLayout;
    @NonNull
    public final SwitchCompat biometricSwitch;
    @NonNull
    public final RelativeLayout detailsToggleLayout;
    @NonNull
    public final AppCompatEditText edttxtEmail;
    @NonNull
    public final AppCompatEditText edttxtNumber;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final RelativeLayout gpsLayout;
    @NonNull
    public final LinearLayout phoneNumberLayout;
    @NonNull
    public final ProgressBar settingsUpdateProgress;
    @NonNull
    public final SwitchCompat showGps;
    @NonNull
    public final TextInputLayout tilEmail;
    @NonNull
    public final TextInputLayout tilNumber;
    @NonNull
    public final TextView txtvwDetailsHeading;
    @NonNull
    public final SwitchCompat useForNotify;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the views are
     * stored as given, so the caller must already have cast each to its declared type.
     */
    protected SettingsDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout biometricLayout, SwitchCompat biometricSwitch,
        RelativeLayout detailsToggleLayout, AppCompatEditText edttxtEmail,
        AppCompatEditText edttxtNumber, LinearLayout emailLayout, RelativeLayout gpsLayout,
        LinearLayout phoneNumberLayout, ProgressBar settingsUpdateProgress,
        SwitchCompat showGps, TextInputLayout tilEmail, TextInputLayout tilNumber,
        TextView txtvwDetailsHeading, SwitchCompat useForNotify) {
        super(_bindingComponent, _root, _localFieldCount);
        this.biometricLayout = biometricLayout;
        this.biometricSwitch = biometricSwitch;
        this.detailsToggleLayout = detailsToggleLayout;
        this.edttxtEmail = edttxtEmail;
        this.edttxtNumber = edttxtNumber;
        this.emailLayout = emailLayout;
        this.gpsLayout = gpsLayout;
        this.phoneNumberLayout = phoneNumberLayout;
        this.settingsUpdateProgress = settingsUpdateProgress;
        this.showGps = showGps;
        this.tilEmail = tilEmail;
        this.tilNumber = tilNumber;
        this.txtvwDetailsHeading = txtvwDetailsHeading;
        this.useForNotify = useForNotify;
    }

    /**
     * The implementation in SettingsDataBindingImpl also registers the view model for change
     * callbacks and schedules a rebind; null is accepted.
     */
    public abstract void setPresenter(@Nullable SettingsViewModel Presenter);

    @Nullable
    public SettingsViewModel getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static SettingsDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SettingsDataBinding>inflateInternal(inflater, R.layout.settings_data, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SettingsDataBinding>inflateInternal(inflater, R.layout.settings_data, null, false, component);
    }

    public static SettingsDataBinding bind(@NonNull View view) {
        // view must be the root of an inflated settings_data layout; the binding is looked up or
        // created for it with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsDataBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingsDataBinding)bind(component, view, R.layout.settings_data);
    }
}
