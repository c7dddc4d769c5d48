package com.nd.module_im.group;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * The IM's group pages from the program's start: a group found by search opened by its page
 * address (join_to_group) and joined from it; the page of a group that no longer exists tells so
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesTest {
    private static long create(String name, GroupJoinRequestPolicy policy) throws Exception {
        return ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", policy,
                new ArrayList<String>(), GroupMsgPolicy.Normal, "")).getGid();
    }

    private static SearchGroupDetailActivity openJoinPage(long gid) throws Exception {
        return ImPageTestSupport.open("cmp://com.nd.social.im/join_to_group?gid=" + gid, SearchGroupDetailActivity.class);
    }

    @Test
    public void aGroupIsJoinedFromItsPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("physics club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        ImTestSupport.signOut(app);

        logIn(app, "lisi", "def123456");
        SearchGroupDetailActivity page = openJoinPage(gid);
        TextView name = page.findViewById(R.id.tv_search_group_name);
        ImTestSupport.waitFor(() -> "physics club".equals(name.getText().toString()));
        page.findViewById(R.id.btn_search_group_detail_join).performClick();
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
    }

    @Test
    public void theJoinPageOfADismissedGroupSaysSoAndCloses() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("chess club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        assertTrue(ImTestSupport.onWorker(() -> MyGroups.getInstance().dismissGroup(gid)));

        SearchGroupDetailActivity page = openJoinPage(gid);
        ImTestSupport.waitFor(page::isFinishing);
        assertEquals(app.getString(R.string.IMG_GROUP_NOT_FOUND), ShadowToast.getTextOfLatestToast());
    }
}
