package com.nd.module_birthdaywishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivityV2;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BirthdayStub;
import stubserver.UcStub;

/**
 * Birthday wishes from the program's start: a signed-in user blesses the user whose birthday it is
 * (the birthdaywishes_start_bless event), who then finds the blessing on the bless list page;
 * the birthday wishes service is BirthdayStub.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWishesTest {

    /** Opens the page from a calling page, as the program's pages do. */
    private static <T extends Activity> T open(String uri, Class<T> page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, uri);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no page started for " + uri, intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void listsTheUsersWhoseBirthdayItIs() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        BirthdayWishesUsersActivityV2 page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_users",
                BirthdayWishesUsersActivityV2.class);
        ViewGroup refresh = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = null;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) refresh.getChildAt(i);
            }
        }
        RecyclerView users = list;
        UcTestSupport.waitFor(() -> users.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aBlessingReachesTheBirthdayUsersBlessList() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        int before = BirthdayStub.blessings(lisi);
        MapScriptable bless = new MapScriptable();
        bless.put("birthdayUserId", String.valueOf(lisi));
        AppFactory.instance().triggerEvent(app, "birthdaywishes_start_bless", bless);
        UcTestSupport.waitFor(() -> BirthdayStub.blessings(lisi) == before + 1);

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        shadowOf(Looper.getMainLooper()).idle();
        UcTestSupport.logIn(app, "lisi", "def123456");
        BirthdayWishesBlessListActivity page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_list",
                BirthdayWishesBlessListActivity.class);
        ListView list = (ListView) page.findViewById(R.id.lv_bless_list);
        UcTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 1);
        BirthdayWishesBlessLog newest = (BirthdayWishesBlessLog) list.getAdapter().getItem(0);
        assertEquals(String.valueOf(UcStub.get().uid("zhangsan")), newest.getUser_id());
    }
}
