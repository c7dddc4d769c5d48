package com.nd.sdp.android.elesubscription;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The subscription state (ele-subscription): asked as the study tab asks it, with the event
 * ele_subscription_state, and answered on ele_subscription_state_callback from the subscription
 * server's stand-in; new content pushed over the IM is told on the same event.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {

    /** Signs the user in and listens on ele_subscription_state_callback, for a listener outside this build. */
    private List<Object> listen(String name, String password) throws Exception {
        Application app = EleTestSupport.startSignedIn(name, password);
        List<Object> states = new CopyOnWriteArrayList<>();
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
                    states.add(data.get("state"));
                }
            }
        });
        AppFactory.instance().registerEvent(app, "ele_subscription_state_callback", "test.subscription.listener", "onState", false);
        return states;
    }

    private Object askState(String name, String password) throws Exception {
        List<Object> states = listen(name, password);
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "ele_subscription_state", new MapScriptable());
        EleTestSupport.waitFor(() -> !states.isEmpty());
        return states.get(0);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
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

    /**
     * New content pushed over the IM (ele-subscription-new-resource) is told as new only when it
     * is of this project; a push of another project is not told.
     */
    @Test
    public void pushedContentOfThisProjectIsNew() throws Exception {
        List<Object> states = listen("lisi", "def123456");
        EleTestSupport.openProject();
        for (String project : new String[] {"another-app", ElearningConfigs.getSyncAppKey()}) {
            MapScriptable push = new MapScriptable();
            push.put("content", new JSONObject().put("project_id", project).put("tag", "safety").toString());
            AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(),
                    "com.nd.sdp.component.ele-subscription_ele-subscription-new-resource", push);
            EleTestSupport.idle();
        }
        EleTestSupport.waitFor(() -> !states.isEmpty());
        assertEquals(List.of(Boolean.TRUE), states);
    }
}
