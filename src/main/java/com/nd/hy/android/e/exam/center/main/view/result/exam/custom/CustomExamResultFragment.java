/*
 * Result screen for an exam run at an outside link. It shows a result code and, depending on the
 * data, either a button that opens the result page in a web view or an HTML result text. It plugs
 * into BaseResultFragment by supplying its layout, a CustomExamResultPresenter, its header, its
 * loading view and its action views. refreshView does the actual drawing once the base class has
 * handled the exam. The reward and ranking hooks are left empty or return null.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam.custom;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.SchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultFragment;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.view.widget.ExamSimpleHeader;
import com.nd.hy.android.e.exam.center.main.view.widget.LoadingAndTipView;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.RichTextView;

/**
 * Description：自定义外链考试结果界面
 */
public class CustomExamResultFragment extends BaseResultFragment {

    private RichTextView mTvResultTitle;
    private RichTextView mTvResult;
    private TextView mTvResultQueryDetail;

    public CustomExamResultFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CustomExamResultFragment newInstance(ResultConfig resultConfig) {
        return FragmentBuilder.create(new CustomExamResultFragment()).putSerializable("RESULT_CONFIG", resultConfig).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_custom_exam_result;
    }

    @Override
    protected BaseResultPresenter getResultPresenter() {
        return new CustomExamResultPresenter(getDataLayer().getExamCenterService(), this, SchedulerProvider.getInstance(), mResultConfig);
    }

    @Override
    protected void initView() {
        super.initView();

        mTvResultTitle = findView(R.id.tv_custom_result_title);
        mTvResult = findView(R.id.tv_custom_result);
        mTvResultQueryDetail = findView(R.id.tv_result_query_detail);

        // Passing this fragment as the listener sends clicks on the close icon to the fragment's
        // own onClick.
        mShHeader.bindLeftView(R.drawable.hyeec_ic_result_close_selector, null, this);
    }

    @Override
    public void refreshView(final UserExam currentUserExam) {
        // The base refresh runs before the null checks, so it also receives a null exam.
        super.refreshView(currentUserExam);
        // A missing exam or missing exam data only shows the error indicator and stops, so the
        // header and the result views stay as they were.
        if (currentUserExam == null) {
            showErrorIndicator(getString(R.string.hyeec_exam_get_result_fail));
            return;
        }

        final UserExamData userExamData = currentUserExam.getUserExamData();
        if (userExamData == null) {
            showErrorIndicator(getString(R.string.hyeec_exam_get_result_fail));
            return;
        }

        mShHeader.setCenterText(currentUserExam.getName());

        String resultCode = userExamData.getResultCode();
        // An empty or null result code is shown as the localized "none" text instead of a blank.
        String title = getString(R.string.hyeec_exam_result, TextUtils.isEmpty(resultCode) ? getString(R.string.hyeec_none) : resultCode);

        mTvResultTitle.setHtmlFromString(title);

        String resultUrl = userExamData.getResultUrl();
        String resultText = userExamData.getResultText();

        // The link takes priority over the text, so when both a URL and a result text exist, only
        // the query-detail button is shown.
        if (!TextUtils.isEmpty(resultUrl)) {
            // The result code is appended straight onto the URL: a base URL ending in "code=" with
            // the code A1 becomes that URL followed by A1. With no code, the base URL is used as
            // it is.
            if (!TextUtils.isEmpty(resultCode)) {
                resultUrl += resultCode;
            }
            // A final copy is needed because the anonymous listener captures the URL after it has
            // been changed.
            final String finalResultUrl = resultUrl;
            mTvResultQueryDetail.setVisibility(View.VISIBLE);
            mTvResultQueryDetail.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    CustomExamWebViewActivity.launch(getContext(), currentUserExam.getName(), finalResultUrl);
                }
            });
        } else if (!TextUtils.isEmpty(resultText)) {
            mTvResult.setVisibility(View.VISIBLE);
            String content = getString(R.string.hyeec_exam_result_detail, resultText);
            mTvResult.setHtmlFromString(content);
        }
    }

    @Override
    public void showRewardDialogFragment(UserRewardInfo userRewardInfo) {

    }

    @Override
    public ExamSimpleHeader getSimpleHeader() {
        return findView(R.id.sh_header);
    }

    @Override
    public LoadingAndTipView getViewLoadingAndTip() {
        return findView(R.id.view_loading_and_tip);
    }

    /**
     * Returns null rather than a view. The same applies to getPblRanking and getResponseHistory
     * below.
     */
    @Override
    public TextView getResponseRanking() {
        return null;
    }

    @Override
    public TextView getPblRanking() {
        return null;
    }

    @Override
    public TextView getResponseHistory() {
        return null;
    }

    @Override
    public TextView getResponse() {
        return findView(R.id.tv_response);
    }

    @Override
    public TextView getAnalyse() {
        return findView(R.id.tv_analyse);
    }

    @Override
    public TextView getWalkthrough() {
        return findView(R.id.tv_walkthrough);
    }

    @Override
    public void setRanking(String rankingValue) {
    }
}
