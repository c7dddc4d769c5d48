package com.nd.android.mycontact;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.activity.SelOrgNodeActivity;
import com.nd.android.mycontact.activity.SelOrgNodesActivity;
import com.nd.android.mycontact.bean.UserInfo2;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        assertEquals(UcStub.NODES.length, tree.getAdapter().getCount());

        // opening a department shows its people under it
        click(tree, position(tree, "Information Center"));
        waitFor(() -> tree.getAdapter().getCount() == UcStub.NODES.length + 2);
        assertEquals(2, users(tree.getAdapter()).size());
        MainTestSupport.shownRow(tree, "Information Center");

        // a search finds a user by name, in place of the tree
        page.findViewById(R.id.et_search).requestFocus();
        ((android.widget.EditText) page.findViewById(R.id.et_search)).setText("Zhao");
        page.findViewById(R.id.btn_search).performClick();
        ListView found = page.findViewById(R.id.lv_org_tree_users);
        waitFor(() -> found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(UcStub.get().uid("zhaoliu"), ((UserInfo2) found.getAdapter().getItem(0)).user.getUid());
        MainTestSupport.shownRow(found, "zhaoliu");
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
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        click(tree, position(tree, "Academic Office"));
        waitFor(() -> users(tree.getAdapter()).size() == 2);
        long lisi = UcStub.get().uid("lisi");
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            TreeNode2 node = (TreeNode2) tree.getAdapter().getItem(i);
            if (node instanceof UserNode && ((UserNode) node).getUser().getUid() == lisi) {
                click(tree, i);
            }
        }
        picker.findViewById(R.id.btn_finish_select).performClick();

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
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == UcStub.NODES.length);
        tick(list, 0);
        tick(list, 1);
        // both rows show ticked, and both go back to the calling page
        assertTrue(ticked(list, 0) && ticked(list, 1));
        picker.findViewById(R.id.btn_finish_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        long[] ids = shadowOf(picker).getResultIntent().getLongArrayExtra(SelOrgNodeActivity.RESULT_NODE_ID);
        Arrays.sort(ids);
        assertArrayEquals(new long[]{Long.parseLong(UcStub.NODES[0][0]), Long.parseLong(UcStub.NODES[1][0])}, ids);

        // a tick past the limit is refused with the code's message; the chosen one stays ticked
        SelOrgNodesActivity limited = openNodesPicker("1");
        ListView list1 = limited.findViewById(R.id.lv_nodes);
        waitFor(() -> list1.getAdapter() != null && list1.getAdapter().getCount() == UcStub.NODES.length);
        tick(list1, 0);
        tick(list1, 1);
        assertEquals(picker.getString(R.string.tree_select_user_limit, 1), ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(list1, 0));
        assertFalse(ticked(list1, 1));
    }

    @Test
    public void aDepartmentChosenGoesBackToTheCallingPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        SelOrgNodeActivity picker = openPicker("cmp://com.nd.social.im/orgnode_choose_single", SelOrgNodeActivity.class);
        ListView list = picker.findViewById(R.id.lv_nodes);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == UcStub.NODES.length);
        tick(list, 1);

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

    private static void tick(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.cb_sel).performClick();
    }

    private static boolean ticked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_sel)).isChecked();
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TreeNode2) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static List<UserNode> users(ListAdapter adapter) {
        List<UserNode> users = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof UserNode) {
                users.add((UserNode) adapter.getItem(i));
            }
        }
        return users;
    }
}
