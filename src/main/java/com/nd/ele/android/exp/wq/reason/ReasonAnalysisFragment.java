/*
 * Shows a pie chart of why the current user got questions wrong, filtered by the tags the caller
 * passes in. newInstance packs the filters into the arguments Bundle, and the @Restore fields get
 * them back under the same keys. afterCreate binds the views, builds a WrongQuestionStatParam from
 * the filters and starts a ReasonAnalysisPresenter. The presenter answers through the View methods
 * here: it toggles the loading view, fills the chart and hint, shows the empty view, or shows an
 * error tip whose click restarts the load. initViews must run before initPresenter, because
 * start() at once calls setLoadingIndicator on mViewLoadingAndTip.
 */
package com.nd.ele.android.exp.wq.reason;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.player.widget.EmptyView;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionStatParam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.model.PieData;
import com.nd.ele.android.exp.wq.widget.PieChartView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 错因分析界面 Fragment
 */
public class ReasonAnalysisFragment extends BaseWqFragment implements ReasonAnalysisContract
        .View {

    private static final String ID_PARAM = "idParam";
    private static final String QUESTION_TYPE_TAGS = "questionTypeTags";
    private static final String WRONG_REASON_TAGS = "wrongReasonTags";
    private static final String IS_MASTERED = "isMastered";
    private static final String IS_MARK_KEY = "isMarkKey";
    private static final String CHAPTER_TAG_PARAM = "chapter_tag_param";
    private static final String TAG = ReasonAnalysisFragment.class.getName();
    private static final String TITLE = "title";

    @Restore(ID_PARAM)
    private ArrayList<TagParam> mIdParam;
    @Restore(QUESTION_TYPE_TAGS)
    private ArrayList<TagParam> mQuestionTypeParam;
    @Restore(WRONG_REASON_TAGS)
    private ArrayList<TagParam> mWrongReasonParam;
    @Restore(IS_MASTERED)
    private TagParam mMasterParam;
    @Restore(IS_MARK_KEY)
    private TagParam mMarkKeyParam;
    @Restore(CHAPTER_TAG_PARAM)
    private TagParam mChapterParam;
    @Restore(TITLE)
    private String mTitle;

    private ReasonAnalysisPresenter mPresenter;

    private PieChartView mPieChartView;
    private TextView mTvHint1;
    private TextView mTvWrongReasonMost;
    private EmptyView mEmptyView;
    private LoadingAndTipView mViewLoadingAndTip;

    public ReasonAnalysisFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * putParcelableArrayList and putSerializable force TagParam to be both Parcelable and
     * Serializable. The id list, question-type list, master tag, mark-key tag and chapter tag may
     * each be null, because createWrongQuestionStatParam and getQuestionTypes check them.
     */
    public static ReasonAnalysisFragment newInstance(ArrayList<TagParam> idParam,
                                                     ArrayList<TagParam> questionTags,
                                                     ArrayList<TagParam> reasonTags,
                                                     TagParam isMaster,
                                                     TagParam isMarkKey,
                                                     TagParam chapterTag, String title) {
        ReasonAnalysisFragment fragment = new ReasonAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ID_PARAM, idParam);
        bundle.putParcelableArrayList(QUESTION_TYPE_TAGS, questionTags);
        bundle.putParcelableArrayList(WRONG_REASON_TAGS, reasonTags);
        bundle.putSerializable(IS_MASTERED, isMaster);
        bundle.putSerializable(IS_MARK_KEY, isMarkKey);
        bundle.putSerializable(CHAPTER_TAG_PARAM, chapterTag);
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_reason;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initViews() {
        ExpComSimpleHeader header = findView(R.id.esh_header);
        header.setCenterText(getString(R.string.ele_exp_wq_title_reason));
        header.bindBackAction(getActivity());

        mPieChartView = findView(R.id.pcv_reason);
        // The title passed to newInstance is shown in the middle of the pie chart.
        mPieChartView.setCenterTitle(mTitle);
        mTvHint1 = findView(R.id.tv_hint1);
        mTvWrongReasonMost = findView(R.id.tv_wrong_reason_most);
        mEmptyView = findView(R.id.ev_list_empty);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        DataLayer dataLayer = getDataLayer();
        // The stat param is built once per afterCreate and kept by the presenter, so a retry
        // reloads with exactly the same filters.
        WrongQuestionStatParam statParam = createWrongQuestionStatParam();
        mPresenter = new ReasonAnalysisPresenter(dataLayer, statParam, this);
        mPresenter.start();
    }

    /**
     * 根据筛选条件构建错题统计参数
     */
    private WrongQuestionStatParam createWrongQuestionStatParam() {
        // Each flag stays null when its tag is absent, which leaves that filter open.
        // Boolean.valueOf gives TRUE only for "true" in any case, so a value such as "1" becomes
        // FALSE.
        long userId = UcManagerUtil.getUserIdLong();
        Boolean isMaster = null;
        if (mMasterParam != null) {
            isMaster = Boolean.valueOf(mMasterParam.getValue());
        }
        Boolean isMarkKey = null;
        if (mMarkKeyParam != null) {
            isMarkKey = Boolean.valueOf(mMarkKeyParam.getValue());
        }
        // The id tags and the chapter tag merge into one never-null list. For example, two id tags
        // plus a chapter tag give three entries, and with neither the list is empty.
        List<TagParam> questionTags = new ArrayList<>();
        if (mIdParam != null) {
            questionTags.addAll(mIdParam);
        }
        if (mChapterParam != null) {
            questionTags.add(mChapterParam);
        }
        // The wrong-reason tags go through unchanged and may be null, while the question-type tags
        // are first turned into integers.
        WrongQuestionStatParam statParam = new WrongQuestionStatParam(userId, isMaster, isMarkKey,
                getQuestionTypes(mQuestionTypeParam), mWrongReasonParam, questionTags);

        return statParam;
    }

    /**
     * Null or empty input returns null rather than an empty list. A value that isn't an integer,
     * null included, throws NumberFormatException and is logged and skipped, so values "1", "x",
     * "3" give [1, 3]. If every value fails, the result is an empty list, not null.
     */
    private List<Integer> getQuestionTypes(List<TagParam> tagParams) {
        List<Integer> questionTypes = null;
        if (tagParams != null && !tagParams.isEmpty()) {
            questionTypes = new ArrayList<>(tagParams.size());
            for (TagParam tagParam : tagParams) {
                try {
                    int questionType = Integer.parseInt(tagParam.getValue());
                    questionTypes.add(questionType);
                } catch (NumberFormatException e) {
                    ExpLog.e(TAG, e.toString());
                }
            }
        }
        return questionTypes;
    }

    @Override
    public void showReasonPieChart(List<PieData> pieDatas) {
        mPieChartView.setPieDataList(pieDatas);
    }

    @Override
    public void showHint(String percent, String reason) {
        // The percent arrives already formatted by the presenter and fills the format argument of
        // the hint string resource.
        mTvHint1.setText(getString(R.string.ele_exp_wq_reason_hint1, percent));
        mTvWrongReasonMost.setText(reason);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Clicking the tip calls mPresenter.start() again, which shows loading and repeats the
        // same request.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty, msg, new View
                .OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean visibility) {
        mEmptyView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isAddedFragment() {
        // Reports whether the fragment is currently attached to its activity.
        return isAdded();
    }
}
