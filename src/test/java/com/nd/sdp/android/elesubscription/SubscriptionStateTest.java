package com.nd.sdp.android.elesubscription;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The subscription state (ele-subscription): asked as the study tab asks it, with the event
 * ele_subscription_state, and answered on ele_subscription_state_callback from the subscription
 * server's stand-in, for a listener outside this build.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {

    private Object askState(String name, String password) throws Exception {
        Application app = EleTestSupport.startSignedIn(name, password);
        AtomicReference<Object> state = new AtomicReference<>();
        AppFactory.instance().getIApfComponent().registerCmpDelegate(new ICmpDelegateInterface() {
            @Override
            public void goPage(Context context, PageUri pageUri, String componentId) {
            }

            @Override
            public PageWrapper getPage(Context context, PageUri pageUri, String componentId) {
                return null;
            }

            @Override
            public void triggerEvent(Context context, String eventName, MapScriptable data, String componentId) {
                if ("ele_subscription_state_callback".equals(eventName)) {
                    state.set(data.get("state"));
                }
            }
        });
        AppFactory.instance().registerEvent(app, "ele_subscription_state_callback", "test.subscription.listener", "onState", false);
        AppFactory.instance().triggerEvent(app, "ele_subscription_state", new MapScriptable());
        EleTestSupport.waitFor(() -> state.get() != null);
        return state.get();
    }

    /** A subscribed tag with content the user has not seen: there is something new. */
    @Test
    public void unseenContentOfASubscribedTagIsNew() throws Exception {
        assertEquals(Boolean.TRUE, askState("zhangsan", "abc123456"));
    }

    /** A user who subscribed to nothing has nothing new. */
    @Test
    public void withoutSubscriptionsNothingIsNew() throws Exception {
        assertEquals(Boolean.FALSE, askState("lisi", "def123456"));
    }
}
