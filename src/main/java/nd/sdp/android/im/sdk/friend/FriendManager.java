/*
 * Singleton that wires friend handling into the messaging core: init() starts the friend
 * system-message processors and adds a BlacklistFilter to the shared MessageFilter. Each call to
 * init() adds another BlacklistFilter instance.
 */
package nd.sdp.android.im.sdk.friend;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.impl.filter.MessageFilter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.friend.BlacklistFilter;
import nd.sdp.android.im.sdk.friend.sysMsg.FriendSysMsgProcessorFactory;

public class FriendManager {
    private static FriendManager instance = new FriendManager();

    public static FriendManager getInstance() {
        return instance;
    }

    private FriendManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init() {
        FriendSysMsgProcessorFactory.getInstance().init();

        Instance.get(MessageFilter.class).addFilter(new BlacklistFilter());
    }
}
