package com.nd.module_im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens an IM page by its address from a calling page, as the program's pages do. */
public final class ImPageTestSupport {
    private ImPageTestSupport() {
    }

    /** A log-in on the login page, once the IM component has heard of it (the event comes 2 s late). */
    public static void logIn(Application app, String account, String password) throws Exception {
        UcTestSupport.logIn(app, account, password);
        IMComponent im = (IMComponent) AppFactory.instance().getComponent("com.nd.social.im");
        ImTestSupport.waitFor(() -> im.getUid() == UCManager.getInstance().getCurrentUserId());
    }

    /** The page the address opens (some pages check the user on a worker first), built and shown. */
    public static <T extends Activity> T open(String uri, Class<T> page) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, uri);
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, next[0]).setup().get();
    }
}
