/*
 * Turns an EntityGroupType into the integer used when building search queries, with null becoming
 * 0.
 */
package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * EntityGroupType类型转换器
 *
 */
public class EntityGroupTypeConverter implements SingleInstantiatable, IValueConverter<EntityGroupType, Integer> {
    public EntityGroupTypeConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Integer convert(EntityGroupType inValue) {
        // Null maps to 0, so a query built with no group type compares against 0 rather than
        // failing.
        if(inValue == null) {
            return 0;
        } else {
            return inValue.getValue();
        }
    }
}
