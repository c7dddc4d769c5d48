/*
 * Registered through the service loader as a MessageCompleteListener; each time message completion
 * finishes, it asks the shared PspAssistantHelper to check whether the assistant conversation
 * still has to be created.
 */
package nd.sdp.android.im.sdk.psp;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.messageComplete.MessageCompleteListener;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(MessageCompleteListener.class)
public class MessageCompleteListenerForPsp implements MessageCompleteListener {

    public MessageCompleteListenerForPsp() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onMessageCompleteFinish() {
        PspAssistantHelper.getInstance().refreshAssistant();
    }
}
