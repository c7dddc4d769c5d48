package com.nd.sdp.userinfoview.group;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.UcStub;

/**
 * A user's info view as the IM's lists make it: the items the user info service gives for the
 * component, shown in the page; a component's processor rewrites them first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoGroupViewTest {

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets time pass (the buffer gathers requests for 50 ms) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            TestProgram.assertNoCrash();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View groupView(Activity page, String component, long uid, String defaultName) {
        LinearLayout root = new LinearLayout(page);
        page.setContentView(root);
        IUserInfoGroupView view = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager()
                .getGroupView(page, component, uid, null, 0, null, defaultName);
        root.addView(view.getView());
        return view.getView();
    }

    /** The friend list's view (A01) of a user shows the name and the organisation code from the service. */
    @Test
    public void friendViewShowsNameAndCode() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        long uid = UcStub.get().uid("lisi");
        final View view = groupView(page, "A01", uid, "Li");

        assertEquals("[Li]", shownTexts(view).toString());
        waitFor(() -> shownTexts(view).size() == 2);
        // the nick name the service keeps now (PblPagesTest renames lisi in an earlier program)
        assertEquals("[" + UcStub.get().userJson(uid).getString("nick_name") + ", lisi@" + UcStub.ORG_ID + "]", shownTexts(view).toString());
    }

    /** A component's processor rewrites the items; a uid the service does not know keeps the default name. */
    @Test
    public void processorRewritesAndUnknownUserKeepsDefault() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().processor().register(new IProcessor() {
            @Override
            public UserInfo processor(UserInfo userInfo) {
                List<UserInfoItem> items = new ArrayList<>();
                for (UserInfoItem item : userInfo.getUserInfoItemList()) {
                    items.add(new UserInfoItem.Builder(item).setText("(" + item.getText() + ")").build());
                }
                return new UserInfo.Builder(userInfo).setList(items).build();
            }
        }, "A07");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final View view = groupView(page, "A07", UcStub.get().uid("wangwu"), null);
        waitFor(() -> shownTexts(view).size() == 1);
        assertEquals("[(wangwu)]", shownTexts(view).toString());

        // the service leaves an unknown uid out: the view keeps its default name and tells its listener
        final boolean[] told = {false};
        IGroupRequestFactory factory = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory();
        GroupRequestBuilder builder = factory.obtainGroupRequestBuilder().setContext(page).setComponentId("A07")
                .setUid(987654321L).setDefaultViewType(6)
                .setDefaultNicknameBuilder(factory.obtainNameBuilder().setNickname("Nobody"))
                .setGroupViewMeasureListener(result -> told[0] = true);
        final View unknown = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager().getGroupView(builder).getView();
        ((ViewGroup) view.getParent()).addView(unknown);
        waitFor(() -> told[0]);
        assertEquals("[Nobody]", shownTexts(unknown).toString());
    }
}
