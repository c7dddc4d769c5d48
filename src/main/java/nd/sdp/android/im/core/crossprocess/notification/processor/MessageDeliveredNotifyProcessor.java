/*
 * Declared as an INotificationProcessor service, it runs the same group receipt summary handling
 * as GroupReceiptSummaryProcessor, passing it the application context and id 20001.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.processor.INotificationProcessor;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 会话中的消息已送达的通知处理器（谁读过者，群聊里面谁读了）
 */
@Keep
@Service(INotificationProcessor.class)
public class MessageDeliveredNotifyProcessor extends GroupReceiptSummaryProcessor {

    public MessageDeliveredNotifyProcessor() {
        super(AppFactory.instance().getApplicationContext(), 20001);
    }
}
