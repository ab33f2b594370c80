/*
 * Abstract data binding for the please-wait alert layout, holding its guideline, progress bar and
 * text view as public final fields. Every static inflate and bind factory builds it through
 * ViewDataBinding against R.layout.alert_please_wait. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads that take one.
 */
package za.co.jalravia.consumer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

public abstract class AlertPleaseWaitBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideHalf;

  @NonNull
  public final ProgressBar progbarWait;

  @NonNull
  public final TextView txtvwWait;

  /**
   * Subclasses pass in the views already looked up from the inflated root. The count of locally
   * observed fields goes straight to ViewDataBinding.
   */
  protected AlertPleaseWaitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideHalf, ProgressBar progbarWait, TextView txtvwWait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideHalf = guideHalf;
    this.progbarWait = progbarWait;
    this.txtvwWait = txtvwWait;
  }

  @NonNull
  public static AlertPleaseWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertPleaseWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlertPleaseWaitBinding>inflateInternal(inflater, R.layout.alert_please_wait, root, attachToRoot, component);
  }

  @NonNull
  public static AlertPleaseWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertPleaseWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<AlertPleaseWaitBinding>inflateInternal(inflater, R.layout.alert_please_wait, null, false, component);
  }

  public static AlertPleaseWaitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertPleaseWaitBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding lookup which generated class to create for this view, and
    // the result is cast to this type.
    return (AlertPleaseWaitBinding)bind(component, view, R.layout.alert_please_wait);
  }
}
