/*
 * Hosts a web page for a break-point exercise inside a web container and hands it the config.
 * showH5Exam builds the container, injects the AnswerBridge object and loads a URL made from the
 * gateway host and project code with a __mac signature appended. When the page posts the
 * e_lesson_h5_page_ready event, the config is serialized to JSON and sent to the page as a
 * breakPointExercise event, and the loading view is hidden. Each failure shows a tip view whose
 * click reruns showH5Exam from the start.
 */
package com.nd.hy.android.lesson.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.h5.AnswerBridge;
import com.nd.hy.android.lesson.model.BreakExamConfig;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.MacUtils;
import com.nd.hy.android.lesson.view.LoadingAndTipView;
import com.nd.smartcan.webview.JsEventCenter;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

public class BreakExamFragment extends BaseCourseFragment {

    /**
     * Restored from the "config" argument written by newInstance; its JSON form is what the page
     * receives.
     */
    @Restore("config")
    private BreakExamConfig mConfig;

    /**
     * Taken from the container in showH5Exam and used by triggerEvent, so the ready event is
     * expected after the container is built.
     */
    private JsEventCenter mJsEventCenter;
    /**
     * Template whose two brace placeholders are replaced in generateBreakExamUrl.
     */
    private static final String H5_URL = "{business-course-gateway}/{projectCode}/course/h5/break_answer";
    private WebContainerDelegate mWebContainerDelegate;
    private FrameLayout mWvContent;
    private LoadingAndTipView mViewLoadingAndTip;

    public static BreakExamFragment newInstance(BreakExamConfig bundler) {
        BreakExamFragment breakExamFragment = new BreakExamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", bundler);
        breakExamFragment.setArguments(bundle);
        return breakExamFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_break_exam;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        showH5Exam();
    }

    private void initView() {
        mWvContent = (FrameLayout) findViewCall(R.id.wv_content);
        mViewLoadingAndTip = (LoadingAndTipView) findViewCall(R.id.view_loading_and_tip);
    }

    private void showH5Exam() {
        Activity activity = getActivity();
        // Without an attached activity nothing is shown or loaded.
        if (activity != null) {
            setLoadingIndicator(true);
            String projectCode;
            try {
                // If the project domain cannot be read, the error view is shown and no container
                // is built.
                projectCode = ElearningConfigs.getSyncProjectDomain();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                showErrorIndicator(R.string.ele_lesson_data_get_data_error);
                return;
            }
            // A new container is created on each call, including retries from the error view.
            mWebContainerDelegate = new WebContainerDelegate(getActivity(), false);
            IWebViewContainer webContainer = mWebContainerDelegate.getWebContainer();
            if (webContainer == null) {
                showErrorIndicator(R.string.e_lesson_unknown_error);
                return;
            }
            // Old container views are removed first so a retry does not stack a second web view.
            mWvContent.removeAllViews();
            View webContainerView = webContainer.getView();
            mWvContent.addView(webContainerView);
            final IWebView iWebView = webContainer.getWebView();
            if (iWebView == null) {
                showErrorIndicator(R.string.e_lesson_unknown_error);
                return;
            }
            // The bridge is injected before the URL is loaded, so it is in place before the page
            // starts.
            iWebView.getJsBridge().injectToJs("AnswerBridge", new AnswerBridge());
            mJsEventCenter = webContainer.getJsEventCenter();
            // This can be null when no gateway host is configured, and then an error is shown.
            String h5Url = generateBreakExamUrl(projectCode);
            if (h5Url == null) {
                showErrorIndicator(R.string.ele_lesson_data_get_data_error);
                return;
            }
            iWebView.loadUrl(h5Url);
        }
    }

    /**
     * @return 生成检验测试的H5地址
     */
    private String generateBreakExamUrl(String projectCode) {
        // For example host H and code P give H/P/course/h5/break_answer followed by ?__mac= and
        // the signature.
        String breakExam = H5_URL;
        String gatewayHost = getBaseUrl();
        if (gatewayHost == null) {
            return null;
        }
        breakExam = breakExam.replace("{business-course-gateway}", gatewayHost).replace("{projectCode}", projectCode);
        // The signature is computed over the URL before the query is appended, so the __mac
        // parameter is not part of what is signed.
        String authorization = MacUtils.getEncoderAuthorization(breakExam);
        breakExam = breakExam + "?__mac=" + authorization;
        return breakExam;
    }

    /**
     * @return 从配置文件中获取网关地址
     */
    private String getBaseUrl() {
        // Reads the gateway_host key for the business-course component and course channel; a null
        // result makes the caller show an error.
        return EleConfigPropertyUtils.getServerHost("com.nd.sdp.component.elearning-businesscourse",
                CourseLaunchUtil.KEY_E_COURSE_CHANNEL_NAME,
                "gateway_host");
    }


    public void setLoadingIndicator(boolean isShowUI) {
        if (isShowUI) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    public void showErrorIndicator(int msgRes) {
        showErrorIndicator(getString(msgRes));
    }

    public void showErrorIndicator(String msg) {
        // The tip's click handler reruns showH5Exam, which rebuilds the whole container.
        mViewLoadingAndTip.showTipView(0, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5Exam();
            }
        });
    }

    /**
     * Runs when the page posts its ready event; the loading view stays up until the config has
     * been sent.
     */
    @ReceiveEvents(name = {"e_lesson_h5_page_ready"})
    private void h5PageReady() {
        ObjectMapper mapper = new ObjectMapper();
        String value = null;
        try {
            // If serialization fails, the error view replaces the loading view and no event is
            // sent.
            value = mapper.writeValueAsString(mConfig);
            triggerEvent("breakPointExercise", value);
            setLoadingIndicator(false);
        } catch (JsonProcessingException e) {
            ThrowableExtension.printStackTrace(e);
            showErrorIndicator(R.string.e_lesson_unknown_error);
        }
    }

    private void triggerEvent(String eventName, String mapString) {
        mJsEventCenter.triggerEvent(eventName, mapString);
    }

}
