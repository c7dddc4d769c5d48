/*
 * Declared as an INotificationProcessor service, it runs the shared group receipt summary handling
 * in GroupReceiptSummaryProcessor, passing it the application context and id 20002.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.processor.INotificationProcessor;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 获取会话消息已送达摘要的返回处理器
 */
@Keep
@Service(INotificationProcessor.class)
public class GetConvMsgReceiptSummaryResponseProcessor extends GroupReceiptSummaryProcessor {

    public GetConvMsgReceiptSummaryResponseProcessor() {
        super(AppFactory.instance().getApplicationContext(), 20002);
    }
}
