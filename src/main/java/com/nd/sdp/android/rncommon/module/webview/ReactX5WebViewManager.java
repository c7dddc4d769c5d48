package com.nd.sdp.android.rncommon.module.webview;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web view of the React Native pages on Tencent's X5 WebView ("RCNX5WebView"). source is
 * {uri} to load an address or {html[, baseUrl]} to show markup.
 */
public class ReactX5WebViewManager extends SimpleViewManager<WebView> {

    public static final String REACT_CLASS = "RCNX5WebView";

    private static final String HTML_MIME_TYPE = "text/html";
    private static final String HTML_ENCODING = "UTF-8";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @ReactProp(name = "javaScriptEnabled")
    public void setJavaScriptEnabled(WebView view, boolean enabled) {
        view.getSettings().setJavaScriptEnabled(enabled);
    }

    @ReactProp(name = "domStorageEnabled")
    public void setDomStorageEnabled(WebView view, boolean enabled) {
        WebSettings settings = view.getSettings();
        settings.setDomStorageEnabled(enabled);
    }

    @ReactProp(name = "source")
    public void setSource(WebView view, ReadableMap source) {
        if (source == null) {
            return;
        }
        if (source.hasKey("html")) {
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
            view.loadDataWithBaseURL(baseUrl, source.getString("html"), HTML_MIME_TYPE, HTML_ENCODING, null);
        } else if (source.hasKey("uri")) {
            String uri = source.getString("uri");
            if (uri != null && !uri.equals(view.getUrl())) {
                view.loadUrl(uri);
            }
        }
    }

    @Override
    public void onDropViewInstance(WebView view) {
        super.onDropViewInstance(view);
        view.destroy();
    }
}
