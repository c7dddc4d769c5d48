/*
 * Plays one QTI quiz in an answerable WebView and, when allowed, adds a photo attachment area
 * below it. getQuizView records the position, looks up the container and the WebView, then loads
 * the player page with the full data bridge and notify service. This lets the page read quiz data
 * and push answer changes back. When the page finishes loading, the code invokes a resize in the
 * page and appends the attachment view. showAnalyseResult calls into the page, so getQuizView must
 * have run first; onDestroy tears down the WebView and the photo view.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.quiztype.ExpQuizTypeHelper;
import com.nd.ele.android.exp.core.extra.photo.ExamAddPhotoView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeService;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyService;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.ele.android.exp.data.common.SdpDebugHelper;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;

import java.io.File;

class QtiQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "QtiQuizPlayerAdapter";

    private static final String QTI_PLAYER_URL = "file:///android_asset/ele/exp/core/qti-player/index.html?i=%1$S";

    private LinearLayout mLlContainer;
    private CustomWebView mWebView;
    private ExamAddPhotoView mExamAddPhotoView;

    /**
     * Position of the quiz being shown. It is stored before loading so that showAddAttachment,
     * which runs later from onPageFinished, knows which quiz to check.
     */
    private int mPosition;

    QtiQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        super(context, problemContext, expCoreConfig);
        setContentView(R.layout.ele_exp_core_view_player_qti);
    }

    @Override
    public View getQuizView(int position) {
        mPosition = position;

        initView();
        loadQuiz(position);
        return getView();
    }

    @Override
    public void showAnalyseResult() {
        String functionName = "QtiPlayerApi.showAnalyseResult()";
        // Relies on getQuizView having set mWebView; after onDestroy the field is null.
        mWebView.invokeJsCode(functionName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // The photo view exists only if showAddAttachment created it after a page load.
        if (mExamAddPhotoView != null) {
            mExamAddPhotoView.destory();
        }
    }

    private void loadQuiz(int position) {
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after each page load: the page is asked to resize its container,
                        // and only then is the attachment view appended to the container.
                        String functionName = "containerResize()";
                        mWebView.invokeJsCode(functionName);
                        showAddAttachment();
                    }
                })
                .addJavascriptInterface(new JsDataBridgeService(getProblemContext(), getExpCoreConfig()), "JsDataBridgeApi")
                .addJavascriptInterface(new JsNotifyService(getProblemContext(), getExpCoreConfig()), "JsNotifyApi")
                .go(getQtiPlayerUrl(position));
    }

    /**
     * Normally returns the bundled asset URL. When the SDP debug flag is on and an index.html
     * exists at a fixed path under external storage, that file is used instead with the same ?i=
     * parameter. In either case the position fills %1$S, so position 0 gives i=0.
     */
    private String getQtiPlayerUrl(int position) {
        String qtiPlayerUrl = null;

        if (SdpDebugHelper.sSdpDebug) {
            String indexFilePath = Environment.getExternalStorageDirectory().getPath() + "/101/qti/index.html";
            File indexFile = new File(indexFilePath);
            if (indexFile.exists()) {
                qtiPlayerUrl = "file://" + indexFilePath + "?i=%1$S";
            }
        }

        if (TextUtils.isEmpty(qtiPlayerUrl)) {
            qtiPlayerUrl = QTI_PLAYER_URL;
        }
        return String.format(qtiPlayerUrl, position);
    }

    private void initView() {
        mLlContainer = ((LinearLayout) findView(R.id.ll_container));
        mWebView = ((CustomWebView) findView(R.id.webview));
        // Returning true consumes every long click, which stops the WebView's default long-press
        // handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void showAddAttachment() {
        // The photo view is added only when the cache manager allows attachments and the quiz type
        // at this position needs one. A null view from onCreateView adds nothing.
        if (ExpCacheManager.getInstance().isAttachmentsAllowed() && ExpQuizTypeHelper.isNeedAttachment(getProblemContext(), mPosition)) {

            mExamAddPhotoView = new ExamAddPhotoView();
            View view_add = mExamAddPhotoView.onCreateView(getContext(), getProblemContext(), mPosition);
            if (view_add != null) {
                mLlContainer.addView(view_add);
            }
        }
    }
}
