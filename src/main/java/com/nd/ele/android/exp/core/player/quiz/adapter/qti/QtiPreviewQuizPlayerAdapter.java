/*
 * Shows a quiz in read-only preview form inside a CustomWebView. The constructor inflates the
 * preview layout. Each getQuizView call looks up the WebView, loads the bundled QTI player page
 * with the position as the i parameter, and returns the inflated view. The page reads data through
 * the preview data bridge and reports to the preview notify service, which discards answers, so
 * nothing the user does is stored. onDestroy detaches and destroys the WebView.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgePreviewService;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyPreviewService;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;

class QtiPreviewQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "QtiPreviewQuizPlayerAdapter";

    /**
     * Bundled player page. %1$S is filled with the quiz position, so position 3 yields
     * index.html?i=3; the upper-casing done by %S leaves digits unchanged.
     */
    private static final String QTI_PLAYER_URL = "file:///android_asset/ele/exp/core/qti-player/index.html?i=%1$S";

    private CustomWebView mWebView;

    QtiPreviewQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        super(context, problemContext, expCoreConfig);
        setContentView(R.layout.ele_exp_core_view_player_qti_preview);
    }

    @Override
    public View getQuizView(int position) {
        ExpLog.d(TAG + "#getQuizView()",
                "position=" + position);

        // initView must run first because loadQuiz configures the mWebView field that initView
        // sets. Every call looks the WebView up again and reloads the page.
        initView();
        loadQuiz(position);
        return getView();
    }

    @Override
    public void showAnalyseResult() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the WebView from its parent first keeps the destroyed view out of the layout.
        // Nulling the field makes a later onDestroy skip this block.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void loadQuiz(int position) {
        String quizPlayerUrl = String.format(QTI_PLAYER_URL, position);

        // Both bridges are registered under the JavaScript names JsDataBridgeApi and JsNotifyApi,
        // which the player page calls. The onPageFinished override adds nothing beyond the default
        // behaviour.
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                })
                .addJavascriptInterface(new JsDataBridgePreviewService(getProblemContext(), getExpCoreConfig()), "JsDataBridgeApi")
                .addJavascriptInterface(new JsNotifyPreviewService(getProblemContext()), "JsNotifyApi")
                .go(quizPlayerUrl);
    }

    private void initView() {
        mWebView = ((CustomWebView) findView(R.id.webview));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollEnabled(true);
    }
}
