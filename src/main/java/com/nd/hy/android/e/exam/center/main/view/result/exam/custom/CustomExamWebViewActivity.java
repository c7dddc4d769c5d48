/*
 * Shows an outside-link exam's result page in a WebView, with the exam name as the header title.
 * launch puts the name and URL into the intent extras. The @Restore fields use the same keys.
 * afterCreate then finds the views, sets up the close button and title, and loads the URL. The
 * loading view stays visible until the WebView reports that a page has finished.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.view.base.BaseCompatActivity;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：自定义外链考试H5结果页
 */
public class CustomExamWebViewActivity extends BaseCompatActivity {

    /**
     * The key matches the one launch writes to the extras, and the same holds for the URL field
     * below.
     */
    @Restore("CUSTOM_EXAM_NAME")
    private String mExamName;
    @Restore("CUSTOM_EXAM_RESULT_URL")
    private String mResultUrl;

    private ExamSimpleHeader mShHeader;
    private WebView mWebView;
    private LoadingAndTipView mLoadingAndTipView;

    public CustomExamWebViewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The values are put in as Serializable extras. On Android, if the context is not an Activity
     * and the intent has no FLAG_ACTIVITY_NEW_TASK, startActivity refuses to start it.
     */
    public static void launch(Context context, String examName, String resultUrl) {
        Intent intent = new Intent(context, CustomExamWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOM_EXAM_NAME", examName);
        bundle.putSerializable("CUSTOM_EXAM_RESULT_URL", resultUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_activity_custom_exam_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
        // The views must be found before loadContent runs, because the WebView client hides
        // mLoadingAndTipView.
        mShHeader = findView(R.id.sh_header);
        mWebView = findView(R.id.wv_result);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);

        mShHeader.bindLeftView(R.drawable.hyeec_ic_result_close_selector, null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShHeader.setCenterText(mExamName);

        loadContent(mResultUrl);
    }

    /**
     * The client keeps every link inside this WebView: shouldOverrideUrlLoading loads the new URL
     * itself and returns true, so the system browser never opens.
     */
    private void loadContent(String url) {
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .setWebViewClient(new WebViewClient() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // onPageFinished can fire for each page that is loaded, and hiding the
                        // loading view again each time has no further effect.
                        super.onPageFinished(view, url);
                        mLoadingAndTipView.setVisibility(View.GONE);
                    }
                })
                .go(url);
    }
}
