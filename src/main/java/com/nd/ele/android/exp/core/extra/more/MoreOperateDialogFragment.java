/*
 * Shows a frameless dialog that offers in-quiz actions in a two-column grid. showDialog serializes
 * a Config and an ExpFloatBtnConfig into the fragment's arguments, and the @Restore fields read
 * them back. afterCreate builds the button list from those configs and the cached ProblemContext,
 * and then creates the presenter. A tap passes from the adapter's shared listener through a
 * fast-click filter into clickOperateBtn, which acts on the tapped OperateType. Marking toggles
 * the button in place and leaves the dialog open; every other action closes it.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardDialogFragment;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答题 - 答题中更多操作弹出框
 *
 */
public class MoreOperateDialogFragment extends BaseCoreDialogFragment implements MoreOperateContract.View {

    /**
     * Used as the fragment tag when showDialog shows the dialog.
     */
    public static final String TAG = "MoreOperateDialogFragment";
    private static final String CONFIG = "config";
    private static final String FLOAT_BTN_CONFIG = "floatBtnConfig";

    private MoreOperateContract.Presenter mPresenter;

    /**
     * Holds the value showDialog put under CONFIG. Creating the fragment another way leaves this
     * field unset.
     */
    @Restore(CONFIG)
    private Config mConfig;
    @Restore(FLOAT_BTN_CONFIG)
    private ExpFloatBtnConfig mFloatBtnConfig;

    private LinearLayout mLlMain;
    private RecyclerView mRvList;
    private MoreOperateAdapter mAdapter;

    public MoreOperateDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new fragment is built for each call. Both configs travel as Serializable arguments, so
     * they can be restored when the fragment is recreated.
     */
    public static void showDialog(final FragmentManager fm, final MoreOperateDialogFragment.Config config, final ExpFloatBtnConfig floatBtnConfig) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                return (DialogFragment) FragmentBuilder.create(new MoreOperateDialogFragment())
                        .putSerializable(CONFIG, config)
                        .putSerializable(FLOAT_BTN_CONFIG, floatBtnConfig)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_more_operate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, themed by EleExpComNoDimDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.EleExpComNoDimDialog);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView needs both restored configs before it can build the list. The presenter is used
        // only when mark is clicked, so it can be created afterwards.
        initView();
        initPresenter();
    }

    private void initView() {
        mLlMain = (LinearLayout) findView(R.id.ll_main);
        mRvList = (RecyclerView) findView(R.id.rv_list);
        // Two columns, so three buttons take two rows and four buttons fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRvList.setLayoutManager(gridLayoutManager);
        mAdapter = new MoreOperateAdapter(createMoreOperateInfos(), new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The filter is keyed by view id. Every button is inflated with the same
                // R.id.tv_name, so a quick second tap on any button is dropped, not just a repeat
                // of the same one.
                if (FastClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }

                clickOperateBtn(v);
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    private void initPresenter() {
        mPresenter = new MoreOperatePresenter(this, mConfig, SchedulerProvider.getInstance());
    }

    /**
     * 构造列表数据
     *
     * @return 操作按钮枚举
     */
    private List<MoreOperateInfo> createMoreOperateInfos() {
        // List order is grid order: mark, then the answer card if enabled, then exactly one of
        // describe or feedback, then submit. That gives three or four buttons.
        List<MoreOperateInfo> moreOperateInfos = new ArrayList<>();
        // 标记
        boolean isMarked = isQuizMarked();
        // Both the label and the selected state start from the current quiz's saved mark.
        moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_mark,
                isMarked ? R.string.ele_exp_core_marked : R.string.ele_exp_core_mark,
                MoreOperateInfo.OperateType.MARK, isMarked));
        // 答题卡
        if (!mFloatBtnConfig.isDismissAnswerCard()) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_answer_card,
                    R.string.ele_exp_core_answer_card, MoreOperateInfo.OperateType.ANSWER_CARD));
        }

        // 有反馈组件的情况下，只显示反馈入口。没有反馈组件的情况下，按出错申述配置显示对应入口。
        boolean isFeedback = false;
        // Feedback replaces describe only when the float config asks for it and the feedback
        // component is present. Otherwise describe is shown.
        if (mFloatBtnConfig.isShowFeedback()) {
            isFeedback = ComponentHelper.isFeedbackComponentExist();
        }

        // 出错申述
        if (!isFeedback) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_describe,
                    R.string.ele_exp_core_describe, MoreOperateInfo.OperateType.DESCRIBE));
        }

        // 答题反馈
        if (isFeedback) {
            moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_feedback,
                    R.string.ele_exp_core_feedback, MoreOperateInfo.OperateType.FEEDBACK));
        }

        // 交卷
        moreOperateInfos.add(new MoreOperateInfo(R.drawable.ele_exp_core_selector_submit,
                R.string.ele_exp_core_submit, MoreOperateInfo.OperateType.SUBMIT));

        return moreOperateInfos;
    }

    /**
     * 每个按钮的点击处理
     *
     * @param view 被点击的按钮
     */
    private void clickOperateBtn(View view) {
        // The adapter stores this tag during binding. A view without it is ignored.
        MoreOperateInfo info = (MoreOperateInfo) view.getTag();
        if (info == null) {
            return;
        }

        MoreOperateInfo.OperateType type = info.getOperateType();
        if (type == null) {
            return;
        }

        // May be null; the answer card and mark branches use it without a null check.
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        switch (type) {
            case MARK:
                // 标记
                clickMarkBtn(view);
                break;
            case ANSWER_CARD:
                // 答题卡
                AnswerCardDialogFragment.showDialog(getFragmentManager(), problemContext, mConfig.getCurrentPosition());
                // Closing after the answer card is shown leaves only the card on screen.
                dismiss();
                break;
            case DESCRIBE:
                // 出错申述
                ResponseDescribeActivity.launch(getContext(), mConfig.getResponseDescribe());
                dismiss();
                break;
            case FEEDBACK:
                // 反馈
                if (problemContext == null) {
                    dismiss();
                    break;
                }
                // The dialog's position is turned into a quiz index before the quiz id is looked
                // up.
                int quizIndex = problemContext.getQuizIndexByPosition(mConfig.getCurrentPosition());
                ExpGoPageHelper.toFeedback(getContext(), ExpPaperManager.findQuizIdByIndex(quizIndex), mConfig.getExamName());
                dismiss();
                break;
            case SUBMIT:
                // 交卷
                ExpExtraEventProvider.postManualSubmit();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 当前题目是否被标记
     *
     * @return 是否被标记
     */
    private boolean isQuizMarked() {
        // The result is false when there is no cached context or no answer at the current
        // position.
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        boolean isMarked = false;
        if (problemContext != null) {
            // Answer: Nullable
            Answer answer = problemContext.getUserAnswer(mConfig.getCurrentPosition());

            if (answer != null && answer.isMark()) {
                isMarked = true;
            }
        }

        return isMarked;
    }

    /**
     * The old selected state is read before it is flipped. If it was selected, the view becomes
     * unselected, the label becomes "mark", and false goes to the presenter. The dialog stays open
     * so the user can toggle again.
     */
    protected void clickMarkBtn(View view) {
        // 如果之前是选中状态，则设置为未选中
        boolean isSelected = view.isSelected();
        view.setSelected(!isSelected);
        if (view instanceof TextView) {
            TextView tvMark = (TextView) view;
            tvMark.setText(isSelected ? R.string.ele_exp_core_mark : R.string.ele_exp_core_marked);
        }
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        mPresenter.handleMarkClick(problemContext, !isSelected, mConfig.getCurrentPosition());
    }

    /**
     * 配置参数
     */
    public static class Config implements Serializable {
        /** 会话id */
        private String mSessionId;
        /** 当前题目位置 */
        private int mCurrentPosition;
        /** 出错申述 */
        private String mResponseDescribe;
        /** 考试名称 */
        private String mExamName;

        /**
         * Normally created through Builder.build, which fills the fields directly.
         */
        public Config() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // ----------------------------------------------------------------------------
        // Getter
        // ----------------------------------------------------------------------------
        public String getSessionId() {
            return mSessionId;
        }

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        public String getResponseDescribe() {
            return mResponseDescribe;
        }

        public String getExamName() {
            return mExamName;
        }

        /**
         * Fields that are never set stay null, and the position stays 0, so an unset position
         * points at the first quiz.
         */
        public static class Builder {
            @Nullable
            private String mSessionId;
            private int mCurrentPosition;
            @Nullable
            private String mResponseDescribe;
            @Nullable
            private String mExamName;

            public Builder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public Builder setSessionId(@Nullable String sessionId) {
                this.mSessionId = sessionId;
                return this;
            }

            public Builder setCurrentPosition(int currentPosition) {
                this.mCurrentPosition = currentPosition;
                return this;
            }

            public Builder setResponseDescribe(@Nullable String responseDescribe) {
                this.mResponseDescribe = responseDescribe;
                return this;
            }

            public Builder setExamName(@Nullable String examName) {
                mExamName = examName;
                return this;
            }

            /**
             * Copies the current values into a new Config, so later setter calls do not change a
             * Config that was already built.
             */
            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mCurrentPosition = mCurrentPosition;
                config.mResponseDescribe = mResponseDescribe;
                config.mExamName = mExamName;
                return config;
            }
        }
    }
}
