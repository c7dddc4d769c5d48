package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.app.factory.tbdx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How the main page's tabs are read from the configuration (page id "tab"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabConfigTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void tabsComeFromTheConfigurationAndAPageWithoutTabsIsAnError() throws Exception {
        Application app = MainTestSupport.startProgram();
        List<TabItemInfo> tabs = MainContainerActivityHelper.getMainAcTabInfo(app, "tab");
        assertEquals("cmp://com.nd.social.im/chat_list", tabs.get(1).getPageUri().getPageUrl());
        assertEquals("聊天", tabs.get(1).getName());
        assertEquals(R.drawable.main_pageid_tab_4e64086f_6b0417f2_chat_list_image, tabs.get(1).getIconIdNormal());
        assertEquals(R.drawable.main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected, tabs.get(1).getIconIdPressed());
        try {
            MainContainerActivityHelper.getMainAcTabInfo(app, "no_such_tab_page");
            fail("a page without tabs was built");
        } catch (IllegalArgumentException expected) {
            // the code refuses a tab page without tabs
        }
    }
}
