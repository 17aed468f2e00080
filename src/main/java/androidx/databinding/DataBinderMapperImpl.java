package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil instantiates by this name. The data binding
 * compiler writes it in the app module; the app's own mapper brings in its dependencies' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.melberix.android.kids.lite.DataBinderMapperImpl());
  }
}
