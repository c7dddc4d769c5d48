package com.nd.hy.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.view.EleShareQrCodeActivity;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.EntityGroupStub;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * A certificate page shares through the share component's event: the component reads what is
 * shared and offers the platforms whose components are in the program (none is in this build, so
 * no dialog shows and the component says so); the QR page draws a course's share address; a
 * course shared to a friend reaches the friend's chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareEventTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void shareEventOffersThePlatformsInTheProgramAndTheQrPageDrawsTheCourseAddress() throws Exception {
        TestProgram.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable param = new MapScriptable();
        param.put("message", "{\"shareTitle\":\"Certificate\",\"shareContent\":\"I got it\",\"courseId\":\"c-9\","
                + "\"courseName\":\"Course nine\",\"component_url\":\"cmp://com.nd.sdp.component.ele-certificate/detail?id=7\"}");

        AppFactory.instance().triggerEvent(page, "event_ele_share_on_menu", param);
        shadowOf(Looper.getMainLooper()).idle();

        ShareManager manager = ShareManager.instance();
        // the QR code component is the one share platform in the program
        assertTrue(manager.shareDialog.isShowing());
        assertTrue(manager.isAnySharePlatform());
        assertEquals("true", AppFactory.instance().getComponent(EleShareAppHelper.COMPONENT_ID)
                .getProperty("isAnySharePlatform"));
        // its cell shows its name alone and, tapped, opens the QR page
        String name = page.getString(R.string.ele_share_tocode);
        assertEquals(Collections.singletonList(name), EleTestSupport.texts(MainTestSupport.shownItem(manager.shareDialog.gridView, name), new ArrayList<>()));
        MainTestSupport.clickShownItem(manager.shareDialog.gridView, name);
        assertEquals(EleShareQrCodeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ShareInfo info = new ShareInfo();
        info.setCourseName("Course nine");
        info.setContent("http://share-service.example/v1/share/qr_code?resource_id=c-9&time_out=1000");
        EleShareQrCodeActivity.start(page, info);
        Intent opened = shadowOf(page).getNextStartedActivity();
        Activity qr = MainTestSupport.build(EleShareQrCodeActivity.class, opened);
        ImageView code = (ImageView) ((LinearLayout) ((android.view.ViewGroup) qr.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        assertEquals(info.getContent(), code.getContentDescription());
        assertTrue(code.getDrawable().getIntrinsicWidth() > 0);
    }

    /**
     * A course shared to a friend: its "to friends" cell has the share service put its picture
     * (none here) where the IM message takes it, then the contact picker opens; wangwu picked and
     * the forward confirmed, the share is sent in their chat, where wangwu finds it.
     */
    @Test
    public void aCourseSharedToAFriendIsSeenInTheFriendsChat() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        EleTestSupport.openProject();
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable param = new MapScriptable();
        param.put("message", "{\"shareTitle\":\"Course nine\",\"shareContent\":\"A good course, learn it with me\",\"courseId\":\"c-9\","
                + "\"courseName\":\"Course nine\",\"component_url\":\"cmp://com.nd.hy.elearning/courseInfo?targetId=c-9\"}");
        AppFactory.instance().triggerEvent(page, "event_ele_share_on_menu", param);
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownItem(ShareManager.instance().shareDialog.gridView, page.getString(R.string.ele_share_tofriends)));

        SelectContactActivity picker = MainTestSupport.waitForStarted(SelectContactActivity.class);
        SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Wang Wu", wangwu));
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        MainTestSupport.waitForStarted(ChatActivity.class);
        String conversation = EntityGroupStub.get().conversation(zhangsan, wangwu);
        ImTestSupport.waitFor(() -> ImStub.get().history(conversation).stream()
                .anyMatch(m -> m.getContent().toStringUtf8().contains("A good course, learn it with me")));
        ImTestSupport.signOut(app);

        ImPageTestSupport.logIn(app, "wangwu", "ghi123456");
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + zhangsan);
        RecyclerView rows = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        MainTestSupport.shownRow(rows, "A good course, learn it with me");
    }
}
