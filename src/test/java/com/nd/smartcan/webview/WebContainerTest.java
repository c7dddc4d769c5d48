package com.nd.smartcan.webview;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web container as components build it: a page opened in its web view, and its js bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {

    /** A module like the components inject (a plain object with @JsMethod methods). */
    public static class EchoModule {
        @JsMethod(sync = true)
        public JSONObject echo(INativeContext context, JSONObject param) throws Exception {
            return new JSONObject().put("echo", param.getString("text"));
        }
    }

    @Test
    public void containerOpensPageInItsWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebViewContainer container = new WebContainerDelegate(activity, false).getWebContainer();
        IWebView webView = container.getWebView();
        WebView view = (WebView) webView.getView();

        webView.loadUrl("https://mypage.platform.example/index.html");

        assertSame(view.getParent(), container.getView());
        assertEquals("https://mypage.platform.example/index.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getUserAgentString().contains("SmartCanWebView/"));
    }

    @Test
    public void unsafeUrlIsNotLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebView webView = new WebContainerDelegate(activity, false).getWebContainer().getWebView();

        webView.loadUrl("content://com.example.provider/secret");

        assertNull(shadowOf((WebView) webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void bridgeCallsInjectedModuleAndReportsUnknownEntry() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebView webView = new WebContainerDelegate(activity, false).getWebContainer().getWebView();
        webView.getJsBridge().injectToJs("EchoBridge", new EchoModule());
        WebJsBridge bridge = (WebJsBridge) webView.getJsBridge();

        assertEquals("{\"echo\":\"hi\"}", bridge.invokeMethod("EchoBridge", "echo", "{\"text\":\"hi\"}"));
        assertEquals("NO_SUCH_ENTRY", new JSONObject(bridge.invokeMethod("Missing", "echo", "{}")).getString("code"));
        assertTrue(new JSONObject(bridge.require("EchoBridge")).getJSONObject("methods").getBoolean("echo"));
    }
}
