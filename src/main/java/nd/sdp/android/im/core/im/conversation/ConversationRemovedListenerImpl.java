/*
 * Registered as the OnConversationRemovedListener service. It forwards each removed id to
 * ConversationTransfer.remove, which drops the matching cached wrapper.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.Keep;

import com.nd.android.coresdk.conversation.interfaces.OnConversationRemovedListener;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(OnConversationRemovedListener.class)
public class ConversationRemovedListenerImpl implements OnConversationRemovedListener {

    public ConversationRemovedListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void remove(String localId) {
        ConversationTransfer.remove(localId);
    }

}
