package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (the data-binding build plugin writes this class in the app):
 * it hands the app's layouts to the app's mapper, com.app.tgtg.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.app.tgtg.DataBinderMapperImpl());
    }
}
