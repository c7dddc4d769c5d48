/*
 * Turns a RecallFlag into the integer form used as a search query value, with null becoming 0.
 */
package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/**
 * 消息撤回标识转换器
 */
public class RecallFlagConverter implements IValueConverter<RecallFlag, Integer> {
    public RecallFlagConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Integer convert(RecallFlag inValue) {
        // Null becomes 0 rather than throwing an exception.
        if(inValue == null) {
            return 0;
        } else {
            return inValue.getValue();
        }
    }
}
