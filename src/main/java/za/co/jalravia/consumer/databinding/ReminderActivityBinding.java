/*
 * Exposes the reminder screen's tab strip, page container and progress indicator as final fields,
 * and holds a ReminderTypesDataState variable. The static inflate and bind factories go through
 * ViewDataBinding with the reminder_activity resource ID. The subclass's constructor passes the
 * three views found in the inflated tree up to this constructor.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.model.ReminderTypesDataState;

/**
 * Binding for the reminder_activity layout (default and -large): the tabs, their pager and a
 * progress bar. The reminder variable is stored only; no expression reads it.
 */
public abstract class ReminderActivityBinding extends ViewDataBinding {
  /**
   * The three view fields are set once in the constructor and never replaced, so callers can keep
   * references to them for the binding's life.
   */
  @NonNull
  public final ProgressBar remindersProgress;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Holds whatever setReminder was last given; getReminder returns it unchanged.
   */
  @Bindable
  protected ReminderTypesDataState mReminder;

  protected ReminderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar remindersProgress, TabLayout tabs, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.remindersProgress = remindersProgress;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  public abstract void setReminder(@Nullable ReminderTypesDataState reminder);

  @Nullable
  public ReminderTypesDataState getReminder() {
    return mReminder;
  }

  @NonNull
  public static ReminderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReminderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate overloads end here; the four-argument one lets a caller pick the binding
    // component instead of the default.
    return ViewDataBinding.<ReminderActivityBinding>inflateInternal(inflater, R.layout.reminder_activity, root, attachToRoot, component);
  }

  public static ReminderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReminderActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is reminder_activity.
    return (ReminderActivityBinding)bind(component, view, R.layout.reminder_activity);
  }
}
