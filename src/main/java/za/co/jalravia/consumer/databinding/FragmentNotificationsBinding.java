/*
 * Declares the binding for the notifications list screen: a floating action button, an optional
 * right-hand container, a progress bar, a RecyclerView and a no-data text view. It also holds one
 * bindable variable, a boxed loading flag. setIsLoading is abstract so that the generated subclass
 * can mark the flag dirty and schedule a rebind. The static inflate and bind methods forward to
 * ViewDataBinding with this layout's id, passing DataBindingUtil's default component in the
 * shorter forms.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

/**
 * Binding for the fragment_notifications layout; the right-hand container exists only in the -large variant.
 */
public abstract class FragmentNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton;

  /**
   * Nullable because a binding may be built without this view; callers must check for null before
   * using it.
   */
  @Nullable
  public final android.widget.FrameLayout notificationRightContainer;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView textViewNoData;

  /**
   * A null value is allowed; the subclass unboxes it to false.
   */
  @Bindable
  protected java.lang.Boolean mIsLoading;

  /**
   * The container parameter may be null, unlike the other views.
   */
  protected FragmentNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.floatingactionbutton.FloatingActionButton floatingActionButton,
      android.widget.FrameLayout notificationRightContainer,
      android.widget.ProgressBar progressBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView textViewNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingActionButton = floatingActionButton;
    this.notificationRightContainer = notificationRightContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewNoData = textViewNoData;
  }

  /**
   * Writing the field directly would skip the dirty bit and leave the views unchanged.
   */
  public abstract void setIsLoading(@Nullable java.lang.Boolean isLoading);

  @Nullable
  public java.lang.Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete class is chosen by the runtime from the layout id.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
  }

  public static FragmentNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the runtime's lookup for fragment_notifications.
    return (FragmentNotificationsBinding)bind(component, view, R.layout.fragment_notifications);
  }
}
