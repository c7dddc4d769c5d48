/*
 * Base fragment that renders one QTI quiz in a WebView loaded from the app's assets. The matching
 * sticky ON_PREPARE_QUIZ_READY event calls showQuiz, which loads the player URL with this
 * fragment's position and registers both JS bridge objects over the shared ProblemContext. Load
 * completion can arrive from onPageFinished or from the JS_LOAD_QUIZ_FINISHED event.
 * onJsLoadQuizFinished acts only on the first signal: it hides the loading view and posts
 * ON_BODY_LOAD_FINISHED. Position, context and config are restored under their @Restore keys, and
 * initView must run before any view method touches the WebView or loading view.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.body.api.JsDataBridgeService;
import com.nd.ele.android.measure.problem.qti.vp.body.api.JsNotifyService;
import com.nd.ele.android.measure.problem.qti.vp.widget.CustomWebView;
import com.nd.ele.android.measure.problem.qti.vp.widget.LoadingAndTipView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Body页面base类. qti题目
 *
 */
public abstract class BaseBodyFragment extends BasePbmFragment implements BodyContract.View {

    /**
     * The position is substituted into the query, so position 3 loads "...index.html?i=3".
     */
    private static final String QTI_PLAYER_URL = "file:///android_asset/ele/measure/problem/qti-player/index.html?i=%1$S";

    /**
     * 页面位置(pageview position)
     */
    @Restore("PROBLEM_POSITION")
    protected int mPosition;

    /**
     * 上下文(problem context)
     */
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;

    /**
     * 配置(config)
     */
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;

    protected BaseBodyPresenter mPresenter;

    /**
     * This is a one-shot guard: once true, later load-finished signals for this fragment are
     * ignored. Nothing in this class resets it.
     */
    protected boolean mIsJsLoadingFinished;

    private CustomWebView mWebView;
    protected LoadingAndTipView mViewLoadingAndTip;

    public BaseBodyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("position: " + mPosition);
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Subclasses assign the presenter, so it may still be null here.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public final void showToast(String message) {
        showMessage(message);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
            // The empty listener makes the loading view clickable, so taps on it are consumed and
            // do not reach the page underneath.
            mViewLoadingAndTip.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {

                }
            });
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String errorMessage) {
        mViewLoadingAndTip.showTipView(com.nd.app.factory.tbdx.R.drawable.hyee_ic_error, errorMessage);
    }

    @Override
    public void showQuiz() {
        String quizPlayerUrl = String.format(QTI_PLAYER_URL, mPosition);
        Ln.d("position: %1$s; quizPlayerUrl: %2$s;", mPosition, quizPlayerUrl);
        // Every call builds new bridge objects over the same ProblemContext and reloads the page.
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Ln.d("BaseBodyFragment onPageFinished position: " + mPosition);
                        // The page can finish loading after the fragment has been removed, and no
                        // view or event work is done in that case.
                        if (!isAdded()) {
                            Ln.e("BaseBodyFragment onPageFinished fragment isAdd() is false. position: " + mPosition);
                        } else {
                            // This calls the same handler that JS_LOAD_QUIZ_FINISHED reaches.
                            // Whichever signal comes first completes the loading, and the flag
                            // makes the other a no-op.
                            onJsLoadQuizFinished(mPosition);
                        }
                    }
                })
                .addJavascriptInterface(new JsDataBridgeService(mProblemContext), "JsDataBridgeApi")
                .addJavascriptInterface(new JsNotifyService(mProblemContext), "JsNotifyApi")
                .go(quizPlayerUrl);
    }

    /**
     * 预先加载，加载完毕成功
     *
     * @param position 问题位置
     */
    @ReceiveEvents(name = "ele.measure.problem.ON_PREPARE_QUIZ_READY")
    public void onPrepareQuizReady(int position) {
        Ln.d("onPrepareQuizReady mPosition: %1$s; preparePosition: %2$s", mPosition, position);
        // Every body fragment receives this event, so the position filter selects the intended
        // one. The sticky event is cleared only on a match, so it stays available until the
        // fragment for that position handles it.
        if (position == mPosition) {
            // 清楚粘性事件
            EventBus.clearStickyEvents("ele.measure.problem.ON_PREPARE_QUIZ_READY");
            // 渲染题型
            showQuiz();
        }
    }

    protected void initView() {
        mWebView = (CustomWebView) findView(com.nd.app.factory.tbdx.R.id.webview);
        mViewLoadingAndTip = (LoadingAndTipView) findView(com.nd.app.factory.tbdx.R.id.view_loading_and_tip);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Ln.d("onDetach position: " + mPosition);
    }

    @ReceiveEvents(name = "ele.measure.problem.JS_LOAD_QUIZ_FINISHED")
    protected void onJsLoadQuizFinished(int position) {
        // Events from other pages are ignored: a fragment at position 1 skips the event posted for
        // position 2.
        if (position == mPosition) {
            // 只处理第一次加载完毕
            if (!mIsJsLoadingFinished) {
                Ln.d("BaseBodyFragment onJsLoadQuizFinished position: " + mPosition);
                mIsJsLoadingFinished = true;
                setLoadingIndicator(false);
                EventBus.postEvent("ele.measure.problem.ON_BODY_LOAD_FINISHED");
            }
        }
    }

    public void invokeJsCode(String jsCode) {
        // This relies on initView having assigned mWebView.
        mWebView.invokeJsCode(jsCode);
    }
}
