package com.nd.anroid.im.groupshare;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.anroid.im.groupshare.ui.collection.activity.GSCollectionActivity;
import com.nd.anroid.im.groupshare.ui.search.activity.GSSearchActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import stubserver.GroupShareStub;

/**
 * A group's shared files from the program's start (groupshare, GroupShareStub): the page of a
 * new group's share opens empty; a folder made from its menu is kept by the server and listed, a
 * second one of the same name is refused, and the folder opens on a click, back leads up, and its
 * address opens the page at it (jump_to_specific_dir); the share's search lists a folder found by
 * name, and says when a name finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupShareTest {
    private static void newFolder(GSCollectionActivity page, String name) throws Exception {
        shadowOf(page).clickMenuItem(R.id.menu_new_folder);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(dialog.getActionButton(DialogAction.POSITIVE)));
        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Signs zhangsan in, makes a group of his and returns its id. */
    static long newGroup(Application app) throws Exception {
        logIn(app, "zhangsan", "abc123456");
        long gid = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("maths class", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>(), GroupMsgPolicy.Normal, "")).getGid();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages the log-in opened
        }
        return gid;
    }

    /** Opens the page of the address and waits for the group share page it starts. */
    static GSCollectionActivity open(Application app, String address) throws Exception {
        AppFactory.instance().goPage(app, address);
        ImTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GSCollectionActivity.class.getName(), next.getComponent().getClassName());
        return MainTestSupport.build(GSCollectionActivity.class, next);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aFolderMadeInTheShareIsListedAndOpens() throws Exception {
        Application app = startProgram();
        long gid = newGroup(app);
        GSCollectionActivity page = open(app, "cmp://com.nd.sdp.component.groupshareplug-in/groupshare?gid=" + gid);
        View empty = page.findViewById(R.id.rl_no_data);
        ImTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        newFolder(page, "notes");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainTestSupport.shownRow(list, "notes");
        assertNotNull(GroupShareStub.get().entries(gid).get("notes"));

        ShadowToast.reset();
        newFolder(page, "notes");
        ImTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, GroupShareStub.get().entries(gid).size());

        MainTestSupport.tap(list.getLayoutManager().findViewByPosition(0));
        // the folder's list from the server too, which else would empty the list that back shows
        SwipeRefreshLayout loading = page.findViewById(R.id.srLayout);
        ImTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && !loading.isRefreshing());
        assertEquals("notes", page.getSupportActionBar().getTitle().toString());
        page.onBackPressed();
        MainTestSupport.shownRow(list, "notes");

        // the group's chat opens the share at a folder (jump_to_specific_dir); without one, nothing opens
        String jump = "cmp://com.nd.sdp.component.groupshareplug-in/jump_to_specific_dir?bizId=" + gid;
        AppFactory.instance().goPage(app, jump);
        ImTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        GSCollectionActivity folder = open(app, jump + "&entityId=" + GroupShareStub.get().entries(gid).get("notes").getLong("id"));
        ImTestSupport.waitFor(() -> folder.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE
                && "notes".equals(folder.getSupportActionBar().getTitle().toString()));
    }

    @Test
    public void theShareSearchListsAFolderFoundByName() throws Exception {
        Application app = startProgram();
        long gid = newGroup(app);
        GSCollectionActivity page = open(app, "cmp://com.nd.sdp.component.groupshareplug-in/groupshare?gid=" + gid);
        newFolder(page, "notes");
        MainTestSupport.shownRow(page.findViewById(R.id.recyclerView), "notes");

        shadowOf(page).clickMenuItem(R.id.menu_search);
        GSSearchActivity search = MainTestSupport.nextStarted(GSSearchActivity.class);
        ImTestSupport.idle();
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        query.setQuery("not", false);
        MainTestSupport.shownRow(search.findViewById(R.id.recyclerView), "notes");
        // a name that nothing in the share holds, typed and submitted: the page says so
        query.setQuery("zzzq", true);
        MainTestSupport.shownRow(search.findViewById(R.id.tv_no_data_tips), "No files found for zzzq");
    }
}
