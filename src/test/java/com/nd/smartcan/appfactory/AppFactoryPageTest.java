package com.nd.smartcan.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pages by cmp:// address from the program's start (signed in): the main tab page of the main
 * component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFactoryPageTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void pagesAreFoundAndOpenedByAddress() throws Exception {
        Application app = TestProgram.start();
        MainTestSupport.signIn(app);
        AppFactory factory = AppFactory.instance();

        assertFalse(factory.isValidPageUrl(new PageUri("cmp://com.nd.no.such_component/page")));
        PageUri main = new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        assertTrue(factory.isValidPageUrl(main));
        PageWrapper page = factory.getPage(app, main);
        assertNotNull(page);

        factory.goPage(app, main.getPageUrl());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(page.getClassName(), started.getComponent().getClassName());
    }
}
