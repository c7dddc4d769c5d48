package com.nd.hy.android.elearning.h5container;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.elearning.h5container.activity.CommonWebActiviry;
import com.nd.hy.android.elearning.h5container.activity.H5ContainerTestActivity;
import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 container's common web page, from the program's start, opened through the container's
 * own routing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ContainerPageTest {

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    @Test
    public void commonWebShowsTheTitleAndLoadsTheEncodedAddress() throws Exception {
        String url = "http://elearning-gateway.edu.web.platform.example/map?title=a&content=b";
        TestProgram.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        H5ContainerLaunchUtil.goPage(caller, new PageUri("cmp://com.nd.sdp.component.elearning-h5/commonweb?name=Map&url="
                + Base64Coder.encodeString(url)));
        CommonWebActiviry page = EleTestSupport.started(CommonWebActiviry.class);
        EleTestSupport.idle();
        assertEquals("Map", ((TextView) page.findViewById(R.id.h5container_header_title)).getText().toString());
        WebView webView = page.findViewById(R.id.h5container_wv);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** An address whose Base64 comes URL-encoded in the page's address ("/" and "=" as %2F, %3D) loads as it is. */
    @Test
    public void commonWebLoadsAnUrlEncodedAddress() throws Exception {
        String url = "http://elearning-gateway.edu.web.platform.example/map?title=a&content=b";
        TestProgram.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        H5ContainerLaunchUtil.goPage(caller, new PageUri("cmp://com.nd.sdp.component.elearning-h5/commonweb?name=Map&url="
                + URLEncoder.encode(Base64Coder.encodeString(url), "UTF-8")));
        CommonWebActiviry page = EleTestSupport.started(CommonWebActiviry.class);
        EleTestSupport.idle();
        WebView webView = page.findViewById(R.id.h5container_wv);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** The container's test page opens the common web page with its save button. */
    @Test
    public void testPageOpensTheCommonWebWithSave() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        H5ContainerTestActivity test = EleTestSupport.openGivenPage("cmp://com.nd.sdp.component.elearning-h5/test", H5ContainerTestActivity.class);
        MainTestSupport.tap(test.findViewById(R.id.into_com_web_save));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CommonWebActiviry page = EleTestSupport.started(CommonWebActiviry.class);
        EleTestSupport.idle();
        TextView save = page.findViewById(R.id.h5container_header_right);
        assertEquals(page.getString(R.string.e_h5container_save), save.getText().toString());
        assertEquals(View.VISIBLE, save.getVisibility());
    }
}
