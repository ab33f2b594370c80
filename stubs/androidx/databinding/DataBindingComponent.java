// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
// component that instance binding adapters come from. The app has only static adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
