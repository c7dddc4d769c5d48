/*
 * Lazily created singleton that registers one forwarding key-value data provider with the app's
 * data center when init is called.
 */
package nd.sdp.android.im.sdk.im.dataProvider;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public final class ChatMessageManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ChatMessageManager instance = null;

    public ChatMessageManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    private ChatMsgForwardDataProvider forwardDataProvider;

    /**
     * The null check means repeated calls on the same instance register the provider only once.
     */
    public void init() {
        if (forwardDataProvider == null) {
            forwardDataProvider = new ChatMsgForwardDataProvider();
            AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(forwardDataProvider);
        }
    }
}
