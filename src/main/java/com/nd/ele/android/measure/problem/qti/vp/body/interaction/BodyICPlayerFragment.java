/*
 * Shows one interactive question in a web view. It builds a web-front URL from the cached project
 * code, the exam id, the question id found at the stored position and the session id, then appends
 * an auth query string. afterCreate keeps a fixed order: it binds the views, asks for landscape on
 * non-pad devices, and only then loads the page, because showQuiz needs the web view that initView
 * binds. Arguments arrive through newInstance under the keys the @Restore fields read.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.interaction;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.widget.CustomWebView;
import com.nd.ele.android.measure.problem.qti.vp.widget.LoadingAndTipView;
import com.nd.ele.android.measure.problem.utils.TokenUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

public class BodyICPlayerFragment extends BasePbmFragment {
    private static final String EXAM_ID = "exam_id";
    private static final String SESSION_ID = "session_id";
    private static final String POSITION = "position";
    /**
     * The placeholders are filled in order: project code, exam id, question id, session id. For
     * example, project p, exam e, quiz q and session s give
     * /p/exam/e/icplayer/index?inject=answerFlow&question_id=q&session_id=s&_lang_=zh_CN. The
     * query string already begins with '?', so the auth part is joined with '&'.
     */
    private static final String IC_PLAYER_RESOURCE_PART = "/%1$s/exam/%2$s/icplayer/index?inject=answerFlow&question_id=%3$s&session_id=%4$s&_lang_=zh_CN";

    @Restore(EXAM_ID)
    private String mExamId;
    @Restore(SESSION_ID)
    private String mSessionId;
    @Restore(POSITION)
    private int mPosition;

    private CustomWebView mWebView;
    private LoadingAndTipView mViewLoadingAndTip;

    public BodyICPlayerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BodyICPlayerFragment newInstance(String examId, String sessionId, int position) {
        return FragmentBuilder.<BodyICPlayerFragment>create(new BodyICPlayerFragment())
                .putString(EXAM_ID, examId)
                .putString(SESSION_ID, sessionId)
                .putInt(POSITION, position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_body_icplayer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.d("position: " + mPosition);
        // initView must come before showQuiz, since mWebView stays null until findView binds it.
        initView();
        setScreen();
        showQuiz();
    }


    public void showQuiz() {
        String quizPlayerUrl = generateICPlayerUrl(mPosition);
        Ln.d("position: %1$s; quizPlayerUrl: %2$s;", mPosition, quizPlayerUrl);
        // Setting a plain WebViewClient keeps page navigation inside this web view instead of
        // handing it to an external browser. Zoom is disabled.
        WebViewDelegate.target(mWebView)
                       .defaultSettings().disableZoom().setWebViewClient(new WebViewClient())
                       .go(quizPlayerUrl);
    }

    private void setScreen() {
        // Orientation is only requested when the fragment is attached, so getActivity is non-null.
        // It is also skipped on pads and when landscape is already requested, which avoids a
        // repeated request.
        if (isAdded() && !mIsPad && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private String generateICPlayerUrl(int position) {
        String projectCode = QtiCacheManager.getInstance().getProjectCode();
        // position indexes the question list held by QtiPaperManager, so it must be within that
        // paper's range.
        String quizId = QtiPaperManager.getQuizIdByIndex(position);
        String resourcePart = String.format(IC_PLAYER_RESOURCE_PART, projectCode, mExamId, quizId, mSessionId);

        String webFrontBaseUrl = ExamDataConfig.getInstance().getWebFrontUrl();
        // The auth string is computed for the same base URL the page is loaded from.
        String auth = TokenUtil.getWebAuth(webFrontBaseUrl);
        return webFrontBaseUrl + resourcePart + "&" + auth;
    }

    /**
     * 初始化试题元素view
     */
    protected void initView() {
        mWebView = ((CustomWebView) findView(R.id.webview));
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

}
