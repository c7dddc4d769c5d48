package com.nd.module_im.search_v2;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.adapter.SelectGroupsAdapter;
import com.nd.module_im.group.views.SelGroupsMyGroupsView;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivity;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import stubserver.UcStub;

/**
 * The IM's pickers another component opens for a result, from the program's start: a contact
 * chosen by name (contact_choose), contacts chosen by name (contact_choose_multi), a group
 * chosen among the user's groups (chose_groups), and a contact found by name with a group found
 * on the groups row's search (chose_person_groups) go back to the calling page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {
    private static long create(String name) throws Exception {
        return ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>(), GroupMsgPolicy.Normal, "")).getGid();
    }

    private static String uid(String account) {
        return String.valueOf(UcStub.get().uid(account));
    }

    private static <T extends Activity> T openPicker(String uri, Class<T> page) {
        return openPickerPage(uri, page).get();
    }

    /** The same, with the controller of the picker's life. */
    private static <T extends Activity> ActivityController<T> openPickerPage(String uri, Class<T> page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(uri), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 9;
            }

            @Override
            public Activity getActivityContext() {
                return caller;
            }
        });
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return MainTestSupport.track(Robolectric.buildActivity(page, intent).setup());
    }

    /** The intent as the page it starts gets it: a copy made through a parcel, as Android makes it. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** On the pager's page of the user's groups, scrolls to the group's row (as a user does) and taps it as shown, by its name. */
    private static void tapGroup(ViewGroup pages, long gid, String name) throws Exception {
        ListView list = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getClass() == SelGroupsMyGroupsView.class) {
                list = (ListView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
            }
        }
        SelectGroupsAdapter groups = (SelectGroupsAdapter) list.getAdapter();
        int[] position = {-1};
        ImTestSupport.waitFor(() -> {
            for (int i = 0; i < groups.getCount(); i++) {
                position[0] = groups.getItemAt(i).getGroup().getGid() == gid ? i : position[0];
            }
            return position[0] >= 0;
        });
        list.setSelection(position[0]);
        MainTestSupport.clickShownItem(list, name);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aContactChosenByNameGoesBackToTheCallingPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        SelectContactActivity picker = openPicker("cmp://com.nd.social.im/contact_choose", SelectContactActivity.class);
        SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
        String wangwu = uid("wangwu");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Wang Wu", wangwu));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(wangwu, shadowOf(picker).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void aGroupChosenAmongTheUsersGroupsGoesBackWithItsName() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("sailing club");
        SelGroupsActivity picker = openPicker("cmp://com.nd.social.im/chose_groups?limitSize=1", SelGroupsActivity.class);
        // the tab of the user's groups
        ((TabLayout) picker.findViewById(R.id.tabs)).getTabAt(1).select();
        tapGroup(picker.findViewById(R.id.vp_groups_style_2), gid, "sailing club");
        MainTestSupport.tap(picker.findViewById(R.id.btn_ok));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String chosen = shadowOf(picker).getResultIntent().getStringExtra(SelGroupsActivity.KEY_RESULT_GINFO_MAF);
        assertTrue(chosen, chosen.contains("\"gid\":\"" + gid + "\"") && chosen.contains("sailing club"));
    }

    @Test
    public void contactsChosenByNameGoBackTogether() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        SelectMemberActivity picker = openPicker("cmp://com.nd.social.im/contact_choose_multi?limitSize=5", SelectMemberActivity.class);
        SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Wang Wu", uid("wangwu")));
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Zhao Liu", uid("zhaoliu")));
        MainTestSupport.tap(picker.findViewById(R.id.btn_finish_select));
        ImTestSupport.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new HashSet<>(Arrays.asList(uid("wangwu"), uid("zhaoliu"))),
                new HashSet<>(shadowOf(picker).getResultIntent().getStringArrayListExtra("uids")));
    }

    @Test
    public void aContactAndAGroupFoundOnTheGroupsRowGoBackTogether() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("origami club");
        try {
            MultiSelectContactActivityForOtherModule picker = openPicker("cmp://com.nd.social.im/chose_person_groups",
                    MultiSelectContactActivityForOtherModule.class);
            SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
            MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Zhao Liu", uid("zhaoliu")));

            // the groups row above the recent contacts opens the search of the user's groups
            MainTestSupport.tap(MainTestSupport.shownItem(picker.findViewById(R.id.rv_recent_contact), picker.getString(R.string.im_chat_select_a_group)));
            ShadowActivity.IntentForResult sub = shadowOf(picker).getNextStartedActivityForResult();
            MultiSelectContactActivity groups = MainTestSupport.build(MultiSelectContactActivity.class, sub.intent);
            SearchFragment groupSearch = (SearchFragment) groups.getSupportFragmentManager().findFragmentByTag("search");
            MainTestSupport.tap(ImPageTestSupport.searchResult(groupSearch, "origami", String.valueOf(gid)));
            MainTestSupport.tap(groups.findViewById(R.id.btn_finish_select));
            assertTrue(groups.isFinishing());

            // its OK ends the picker too, with both chosen
            shadowOf(picker).receiveResult(sub.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            Intent result = shadowOf(picker).getResultIntent();
            assertEquals(Collections.singletonList(uid("zhaoliu")), result.getStringArrayListExtra("uids"));
            assertEquals(Collections.singletonList(String.valueOf(gid)), result.getStringArrayListExtra("gids"));
        } finally {
            ImTestSupport.onWorker(() -> MyGroups.getInstance().dismissGroup(gid));
        }
    }

    /** Turned (the page made anew), the picker keeps the contact chosen, and its OK gives him back. */
    @Test
    public void aContactChosenStaysChosenWhenThePickerIsTurned() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        ActivityController<MultiSelectContactActivityForOtherModule> picker = openPickerPage("cmp://com.nd.social.im/chose_person_groups",
                MultiSelectContactActivityForOtherModule.class);
        SearchFragment search = (SearchFragment) picker.get().getSupportFragmentManager().findFragmentByTag("search");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Zhao Liu", uid("zhaoliu")));

        picker.recreate();
        MainTestSupport.idle();
        Button ok = picker.get().findViewById(R.id.btn_finish_select);
        assertEquals(picker.get().getString(R.string.im_chat_ok) + "(1)", ok.getText().toString());
        MainTestSupport.tap(ok);
        assertTrue(picker.get().isFinishing());
        assertEquals(Collections.singletonList(uid("zhaoliu")), shadowOf(picker.get()).getResultIntent().getStringArrayListExtra("uids"));
    }

    /** A contact unchosen on the groups row's page (a tap on him among the chosen) and its back arrow leave the picker's OK off. */
    @Test
    public void aContactUnchosenOnTheGroupsRowLeavesNoneToConfirm() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        MultiSelectContactActivityForOtherModule picker = openPicker("cmp://com.nd.social.im/chose_person_groups",
                MultiSelectContactActivityForOtherModule.class);
        SearchFragment search = (SearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Zhao Liu", uid("zhaoliu")));

        MainTestSupport.tap(MainTestSupport.shownItem(picker.findViewById(R.id.rv_recent_contact), picker.getString(R.string.im_chat_select_a_group)));
        ShadowActivity.IntentForResult sub = shadowOf(picker).getNextStartedActivityForResult();
        MultiSelectContactActivity groups = MainTestSupport.build(MultiSelectContactActivity.class, parcelled(sub.intent));
        RecyclerView chosen = groups.findViewById(R.id.rvSelectedMembers);
        MainTestSupport.waitFor(() -> chosen.getChildCount() == 1 && MainTestSupport.shown(chosen.getChildAt(0)));
        MainTestSupport.tap(chosen.getChildAt(0));
        MainTestSupport.backArrowCloses(groups);

        shadowOf(picker).receiveResult(sub.intent, shadowOf(groups).getResultCode(), parcelled(shadowOf(groups).getResultIntent()));
        Button ok = picker.findViewById(R.id.btn_finish_select);
        assertEquals(picker.getString(R.string.im_chat_ok), ok.getText().toString());
        MainTestSupport.tap(ok);
        assertFalse(picker.isFinishing());
    }
}
