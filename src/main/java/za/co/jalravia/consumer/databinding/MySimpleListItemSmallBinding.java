/*
 * Declares the list item binding's public surface: the bound user, its getter, and static
 * factories that either inflate the item layout or attach to an already inflated view. Each
 * factory ends in ViewDataBinding with this layout's resource ID. The concrete subclass supplies
 * setUser, which records the change and schedules the rebind.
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
 * Binding for the my_simple_list_item_small layout: one text line with the user name.
 */
public abstract class MySimpleListItemSmallBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setUser; getUser returns it as is, and it is null until first
   * set.
   */
  @Bindable
  protected za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo.User mUser;

  protected MySimpleListItemSmallBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUser(@Nullable za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo.User user);

  @Nullable
  public za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo.User getUser() {
    return mUser;
  }

  @NonNull
  public static MySimpleListItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, both factory pairs fall back to DataBindingUtil's default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MySimpleListItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MySimpleListItemSmallBinding>inflateInternal(inflater, R.layout.my_simple_list_item_small, root, attachToRoot, component);
  }

  public static MySimpleListItemSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MySimpleListItemSmallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from my_simple_list_item_small.
    return (MySimpleListItemSmallBinding)bind(component, view, R.layout.my_simple_list_item_small);
  }
}
