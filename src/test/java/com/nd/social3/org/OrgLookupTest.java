package com.nd.social3.org;

import static org.junit.Assert.assertEquals;


import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.UcStub;

/**
 * The org SDK's lookups for an app that is not migrated: users and nodes of the logged-in user's
 * organisation, as the user center (the stand-in) keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrgLookupTest {

    @Before
    public void startAndLogIn() throws Exception {
        UcTestSupport.logIn(TestProgram.start(), "zhangsan", "abc123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void usersAndNodesOfTheUsersOrganisation() throws Exception {
        IOrgManager org = Org.getIOrgManager();

        UserInfo li = org.getUserInfo(UcStub.get().uid("lisi"));
        assertEquals("Li Si", li.getRealName());
        assertEquals(2001, li.getNodeItems().get(0).getNodeId());

        NodeInfo root = org.getNode(UcStub.ORG_ID);
        assertEquals("ORG", root.getNodeType());
        assertEquals(UcStub.ORG_NAME, root.getNodeName());

        List<String> children = new ArrayList<>();
        for (NodeInfo node : org.getChildNodes(UcStub.ORG_ID, 0, 20)) {
            children.add(node.getNodeName());
        }
        assertEquals(2, children.size());
        assertEquals(true, children.contains("Information Center"));

        List<String> users = new ArrayList<>();
        for (UserInfo user : org.getUserInfos(2002, 0, 20)) {
            users.add(user.getRealName());
        }
        assertEquals(2, users.size());
        assertEquals(true, users.contains("Wang Wu") && users.contains("Zhao Liu"));
    }
}
