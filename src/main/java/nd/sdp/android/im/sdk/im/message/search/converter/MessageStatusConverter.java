/*
 * Turns a MessageStatus into the integer form used as a search query value, with null becoming 0.
 */
package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 消息状态转换器，将消息状态从对象状态转换为int状态
 */
public class MessageStatusConverter implements SingleInstantiatable, IValueConverter<MessageStatus, Integer> {

    public MessageStatusConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param inValue 输入值
     * @return int值
     */
    @Override
    public Integer convert(MessageStatus inValue) {
        // Null gives 0 instead of throwing, so a status left unset still yields a usable query
        // value.
        if(inValue == null) {
            return 0;
        } else {
            return inValue.getValue();
        }
    }
}
