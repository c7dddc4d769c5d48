package utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.urlParam.UrlMacroparameterUtils;

@RunWith(RobolectricTestRunner.class)
public class AfWebViewUtilsTest {

    /**
     * A page opens a configured web page for a user: the user's macros are filled, encoded, after
     * the title is added; a macro that no component answers stays.
     */
    @Test
    public void webPageUrlGetsTheUserMacrosFilled() throws Exception {
        Application app = TestProgram.start();
        UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
        value.toUid = 2001;
        value.displayName = "Li Si";

        String url = AfWebViewUtils.buildAfWebViewUrl("http://h5.example/card?uid=${toUid}", "Card", null, false,
                null, null, true, value);

        assertEquals("http://h5.example/card?uid=2001&_maf_webview_title=Card", url);
        assertEquals("http://h5.example/u?name=Li%20Si&org=${no_such_event}",
                UrlMacroparameterUtils.getUrlReplaceResultFromComponent(app, UrlMacroparameterUtils.replaceUrlParam(
                        "http://h5.example/u?name=${displayName}&org=${no_such_event}", value)));
    }

    /** A title holding "&", "=" or "#" reaches the web page whole, as one parameter. */
    @Test
    public void titleWithQuerySignsStaysOneParameter() {
        String url = AfWebViewUtils.buildAfWebViewUrl("http://h5.example/faq", "Q&A = help #1", null, false, null, null);

        assertEquals("Q&A = help #1", Uri.parse(url).getQueryParameter("_maf_webview_title"));
    }
}
