/*
 * Shows a web page under a SimpleHeader title bar, with a progress bar. afterCreate first looks up
 * the header, WebView and progress bar. Then setView puts mTitle in the header and, only when mUrl
 * is not blank, configures the WebView through WebViewDelegate and loads mUrl; a blank URL leaves
 * the page unloaded. Link taps stay inside the same WebView, and load progress drives the progress
 * bar.
 */
package nd.sdp.elearning.studytasks.view.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.webview.library.WebViewDelegate;

import nd.sdp.elearning.studytasks.utils.StringUtil;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.widget.custom.SimpleHeader;

public class TaskWebviewFragment extends BaseFragment{


    protected SimpleHeader mSimpleHeader;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;

    @Restore("url")
    private String mUrl;

    protected String mTitle;


    public static TaskWebviewFragment newInstace() {
        return new TaskWebviewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first because setView uses the header, WebView and progress bar that
        // it assigns.
        initView();
        setView();
    }

    protected void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.simple_header);
        mWebView = (WebView) findViewCall(R.id.webView);
        mProgressBar = (ProgressBar) findViewCall(R.id.progressBar);
        // The left view gets no text, and tapping it finishes the host activity.
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    protected void setView() {
        mSimpleHeader.setCenterText(mTitle);
        Ln.d("setView:mUrl:" + mUrl);
        if (!StringUtil.isBlank(mUrl)){
            WebViewDelegate.target(mWebView)
                    .defaultSettings()
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            mWebView.loadUrl(url);
                            return true;
                        }
                    })
                    .setWebChromeClient(new WebChromeClient(){
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Progress 100 hides the bar. Any lower value shows the bar again if
                            // it was hidden and sets its level; for example, 40 after a finished
                            // load makes it visible at 40.
                            if (newProgress == 100) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                            } else {
                                if (View.INVISIBLE == mProgressBar.getVisibility()){
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                                mProgressBar.setProgress(newProgress);
                            }
                            super.onProgressChanged(view, newProgress);
                        }


                    })
                    .go(mUrl);


        }
    }
}
