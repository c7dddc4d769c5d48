package com.nd.android.mycontact;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.activity.SelOrgNodeActivity;
import com.nd.android.mycontact.activity.SelOrgNodesActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.group.bean.select.OrgSelector;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.UcStub;

/**
 * My contacts, the user picker and the department pickers from the program's start: the org tree
 * of the user's organisation as the user center (UcStub) keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theOrgTreeShowsTheOrganisationsPeople() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");

        MyContactActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/org_tree", MyContactActivity.class);
        ListView tree = page.findViewById(R.id.lv_org_tree);
        for (String[] node : UcStub.NODES) {
            MainTestSupport.shownRow(tree, node[1]);
        }

        // opening a department shows its people under it, not those of the other one
        MainTestSupport.clickShownItem(tree, "Information Center");
        // by their real names, as the org tree names users
        MainTestSupport.shownRow(tree, "Wang Wu");
        MainTestSupport.shownRow(tree, "Zhao Liu");
        assertNull(MainTestSupport.shownText(tree, "Li Si"));

        // a search finds a user by name, in place of the tree
        page.findViewById(R.id.et_search).requestFocus();
        ((android.widget.EditText) page.findViewById(R.id.et_search)).setText("Zhao");
        // the search button shows while the keyword is typed
        View search = page.findViewById(R.id.btn_search);
        waitFor(() -> MainTestSupport.shown(search));
        MainTestSupport.tap(search);
        ListView found = page.findViewById(R.id.lv_org_tree_users);
        MainTestSupport.shownRow(found, "zhaoliu");
        assertEquals(1, found.getChildCount());
    }

    @Test
    public void aUserPickedInThePickerGoesBackToTheCallingPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the IM's group member selection, from the organisation
        new OrgSelector().startSelect(caller, 7, null, null, 0, null);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelNodesActivity picker = MainTestSupport.build(SelNodesActivity.class, intent);

        ListView tree = picker.findViewById(R.id.lv_org_tree);
        MainTestSupport.clickShownItem(tree, "Academic Office");
        MainTestSupport.clickShownItem(tree, "Li Si");
        long lisi = UcStub.get().uid("lisi");
        MainTestSupport.tap(picker.findViewById(R.id.btn_finish_select));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(String.valueOf(lisi)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(SelNodesActivity.KEY_SELECT_UIDS));
    }

    @Test
    public void departmentsPickedSeveralStayTickedUpToTheLimit() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        SelOrgNodesActivity picker = openNodesPicker("2");
        ListView list = picker.findViewById(R.id.lv_nodes);
        MainTestSupport.tap(tick(list, UcStub.NODES[0][1]));
        MainTestSupport.tap(tick(list, UcStub.NODES[1][1]));
        // both rows show ticked, and both go back to the calling page
        assertTrue(tick(list, UcStub.NODES[0][1]).isChecked() && tick(list, UcStub.NODES[1][1]).isChecked());
        MainTestSupport.tap(picker.findViewById(R.id.btn_finish_select));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        long[] ids = shadowOf(picker).getResultIntent().getLongArrayExtra(SelOrgNodeActivity.RESULT_NODE_ID);
        Arrays.sort(ids);
        assertArrayEquals(new long[]{Long.parseLong(UcStub.NODES[0][0]), Long.parseLong(UcStub.NODES[1][0])}, ids);

        // a tick past the limit is refused with the code's message; the chosen one stays ticked
        SelOrgNodesActivity limited = openNodesPicker("1");
        ListView limitedList = limited.findViewById(R.id.lv_nodes);
        MainTestSupport.tap(tick(limitedList, UcStub.NODES[0][1]));
        MainTestSupport.tap(tick(limitedList, UcStub.NODES[1][1]));
        assertEquals("You can select at most 1", ShadowToast.getTextOfLatestToast());
        // the list redraws its rows: the refused one shows unticked again
        waitFor(() -> !tick(limitedList, UcStub.NODES[1][1]).isChecked());
        assertTrue(tick(limitedList, UcStub.NODES[0][1]).isChecked());
    }

    @Test
    public void aDepartmentChosenGoesBackToTheCallingPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        SelOrgNodeActivity picker = openPicker("cmp://com.nd.social.im/orgnode_choose_single", SelOrgNodeActivity.class);
        ListView list = picker.findViewById(R.id.lv_nodes);
        MainTestSupport.tap(tick(list, UcStub.NODES[1][1]));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Long.parseLong(UcStub.NODES[1][0]), result.getLongExtra(SelOrgNodeActivity.RESULT_NODE_ID, 0));
        assertEquals(UcStub.NODES[1][1], result.getStringExtra(SelOrgNodeActivity.RESULT_NODE_NAME));
        assertEquals(UcStub.ORG_ID, result.getLongExtra(SelOrgNodeActivity.RESULT_ORG_ID, 0));
    }

    private static SelOrgNodesActivity openNodesPicker(String limit) {
        return openPicker("cmp://com.nd.social.im/orgnode_choose_multi?limitSize=" + limit, SelOrgNodesActivity.class);
    }

    private static <T extends Activity> T openPicker(String uri, Class<T> page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().getIApfPage().goPageForResult(
                new PageUri(uri), new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 8;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return caller;
                    }
                });
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return MainTestSupport.build(page, intent);
    }

    /** The tick box of the row that shows the department's name. */
    private static CheckBox tick(ListView list, String name) throws Exception {
        return MainTestSupport.shownItem(list, name).findViewById(R.id.cb_sel);
    }
}
