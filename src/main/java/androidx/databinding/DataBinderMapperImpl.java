package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: the app module's own, as the app has no library modules with
 * bindings.
 */
public class DataBinderMapperImpl extends za.co.jalravia.consumer.DataBinderMapperImpl {
  /**
   * The constructor is package-private, so only classes in androidx.databinding can create this
   * mapper.
   */
  DataBinderMapperImpl() {
  }
}
