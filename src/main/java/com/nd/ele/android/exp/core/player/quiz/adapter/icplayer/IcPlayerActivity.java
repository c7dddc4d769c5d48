/*
 * Shows one cloze quiz in a landscape WebView that loads a player page from the answer gateway.
 * launch puts the session id and position into the intent extras under the same keys the @Restore
 * fields use. afterCreate binds the views and the shared ProblemContext, forces landscape, and
 * then finds the project code. The code comes from the cache, or else from an asynchronous
 * project-info fetch. Once a code is known, showQuiz builds a signed URL, loads it and exposes an
 * IcNotifyBridgeService as IcNotifyBridgeApi, so answer changes reach the ProblemContext.
 * onDestroy cancels a pending fetch and destroys the WebView.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.icplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.MacUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.icplayer.bridge.IcNotifyBridgeService;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.ProjectInfo;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 挖空题答题页
 * 使用 WebView 展示AnswerGateway
 */
public class IcPlayerActivity extends BaseCoreCompatActivity {

    private static final String POSITION = "position";
    private static final String SESSION_ID = "session_id";

    /**
     * Format arguments are project code, session id and question id; with "p", "s" and "q" it
     * yields "/p/s/icplayer/index?_lang_=zh-CN&inject=answerFlow&question_id=q", which is appended
     * to the gateway URL.
     */
    private static final String IC_PLAYER_RESOURCE_PART = "/%1$s/%2$s/icplayer/index?_lang_=zh-CN&inject=answerFlow&question_id=%3$s";

    private static final String TAG = "IcPlayerActivity";

    private LoadingAndTipView mViewLoadingAndTip;
    private CustomWebView mWebView;
    private ProblemContext mProblemContext;
    private Subscription mProjectInfoSubscription;

    /**
     * Read back from the SESSION_ID extra written by launch; becomes the second path segment of
     * the player URL.
     */
    @Restore(SESSION_ID)
    private String mSessionId;
    /**
     * Index of the quiz in the paper; it picks the question id and decides whether answer changes
     * are reported.
     */
    @Restore(POSITION)
    private int mPosition;

    public IcPlayerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动Activity
     *
     * @param context Context
     */
    public static void launch(Context context, String sessionId, int position) {
        Intent intent = new Intent(context, IcPlayerActivity.class);
        // Keys match the @Restore annotations on mSessionId and mPosition, so both values come
        // back in the new activity.
        Bundle bundle = new Bundle();
        bundle.putString(SESSION_ID, sessionId);
        bundle.putInt(POSITION, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_activity_body_icplayer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first because checkProjectCode can call showQuiz at once on a cache
        // hit, and that uses mWebView and mProblemContext.
        initView();
        setScreen();
        checkProjectCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the fetch keeps its success callback from calling showQuiz after the WebView
        // below is destroyed.
        if (mProjectInfoSubscription != null) {
            mProjectInfoSubscription.unsubscribe();
            mProjectInfoSubscription = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
            mProblemContext = null;
        }
    }

    protected void initView() {
        mWebView = (CustomWebView) findView(R.id.webview);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        // The same instance is passed to the bridge service, so answers reported by the page are
        // written into this shared context.
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
    }

    public void showQuiz(String projectCode) {
        final String quizPlayerUrl = generateICPlayerUrl(mPosition, projectCode);

        // The client and the JavaScript interface are attached before go loads the URL, so both
        // are in place for the first page load.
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
                        // The answer-change callback is registered only when the position is in
                        // response mode; otherwise the page is shown without reporting answers.
                        if (mProblemContext.isResponseType(mPosition)) {
                            //注册挖空题的答案修改回调接口
                            String onAnswerChangeCallback = "window.ICplayerBridge.onAnswerChange(\n"
                                    + "    function (userAnswerData) {\n"
                                    + "        var userAnswerDataJson = 'callback';\n"
                                    + "        console.log('ele-exp/ic/: userAnswerDataJson=' + userAnswerDataJson);\n"
                                    + "        IcNotifyBridgeApi.onUserAnswerChange(userAnswerDataJson);\n"
                                    + "    });";
                            // Runs the registration script in the loaded page; its callback calls
                            // IcNotifyBridgeApi.onUserAnswerChange, which reaches the
                            // IcNotifyBridgeService added below.
                            mWebView.invokeJsCode(onAnswerChangeCallback);
                        }
                    }
                })
                .addJavascriptInterface(new IcNotifyBridgeService(mProblemContext, mPosition), "IcNotifyBridgeApi")
                .go(quizPlayerUrl);
    }

    private void setScreen() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void checkProjectCode() {
        //projectCode为项目域名，用于拼接IC播放器地址，优先使用缓存
        String cacheProjectCode = ExpCacheManager.getInstance().getProjectCode();
        // Only null triggers the network fetch; any non-null cached value, even an empty one, is
        // used directly.
        if (cacheProjectCode != null) {
            showQuiz(cacheProjectCode);
        } else {
            getProjectCode();
        }
    }

    private void getProjectCode() {
        // The loading view stays up until the success callback hides it, or until the error
        // callback shows the error view.
        setLoadingIndicator(true);
        //ElearningConfigs用于获取教学活动的相关的信息
        mProjectInfoSubscription = ExpDataLayerHelper.INSTANCE.getElearningService()
                .getProjectInfo(ElearningConfigs.getProjectId())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<ProjectInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(ProjectInfo projectInfo) {
                        setLoadingIndicator(false);
                        // A null ProjectInfo hides the loading view but loads nothing and caches
                        // nothing.
                        if (projectInfo != null) {
                            // The domain is cached so later openings take the cache path in
                            // checkProjectCode.
                            ExpCacheManager.getInstance().setProjectCode(projectInfo.getDomain());
                            showQuiz(projectInfo.getDomain());
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error view gets a retry listener that calls getProjectCode again.
                        showErrorIndicator(throwable);
                    }
                });
    }

    private void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    private void showErrorIndicator(Throwable throwable) {
        // A null throwable gives a null message instead of throwing here.
        String message = throwable == null ? null : throwable.getMessage();
        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(throwable), message, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Retry repeats the whole fetch, including showing the loading view.
                getProjectCode();
            }
        });
    }

    private String generateICPlayerUrl(int position, String projectCode) {
        //获取对应题型的QuestionId
        String questionId = ExpPaperManager.findQuizIdByIndex(position);
        String partUrl = String.format(IC_PLAYER_RESOURCE_PART, projectCode, mSessionId, questionId);
        String answerGatewayUrl = ExpDataConfig.getInstance().getAnswerGatewayUrl();
        String url = answerGatewayUrl + partUrl;
        // The authorization part is computed over the complete unsigned URL and appended with the
        // "&__mac=" prefix, so the gateway URL, path and query must all be final before this call.
        return url + MacUtils.getEncoderAuthorization("&__mac=", url);
    }
}
