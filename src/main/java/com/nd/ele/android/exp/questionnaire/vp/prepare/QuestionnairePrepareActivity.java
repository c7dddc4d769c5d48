/*
 * Shows the prepare screen for one questionnaire, whose id arrives as an intent extra from launch
 * and is bound to mQuestionnaireId through the @Restore key. afterCreate binds views, registers
 * clicks and then creates and starts the presenter. The presenter calls back through the View
 * methods: refreshView fills the header, cover, close rule and share button, and the
 * response-button methods drive the main action. Starting a response arms mIsRefreshByResume so
 * that returning to the screen reloads the detail, and onDestroy unsubscribes the presenter.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireVo;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryActivity;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * 问卷调查准备页
 */
public class QuestionnairePrepareActivity extends QuestionnaireBaseActivity implements QuestionnairePrepareContract.View,
        View.OnClickListener {
    private static final String TAG = QuestionnairePrepareActivity.class.getSimpleName();

    private static final String QUESTIONNAIRE_ID = "questionnaire_id";

    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private ScrollView mSvDescription;
    private ImageView mIvCover;
    private RelativeLayout mRlHistoryLayout;
    private RelativeLayout mRlInstructionLayout;
    private TextView mTvHistory;
    private TextView mTvInstruction;
    private TextView mTvCloseRuleTitle;
    private TextView mTvCloseRuleValue;
    private TextView mTvResponse;
    private CircularProgressBar mPbResponseLoading;
    private SwipeRefreshLayoutPlus mSrlPrepare;

    private QuestionnairePreparePresenter mPresenter;

    @Restore(QUESTIONNAIRE_ID)
    private String mQuestionnaireId;
    /**
     * Last detail accepted by refreshView; it is null until then, and the share, history and
     * instruction actions read it.
     */
    private QuestionnaireDetailVo mQuestionnaireDetail;
    /**
     * Set when a response starts or when the presenter asks for it; the next onReadyResume
     * consumes it to reload the detail.
     */
    private boolean mIsRefreshByResume;
    /**
     * True between onPause and the next onReadyResume, so a refresh interrupted by leaving the
     * screen can be restarted.
     */
    private boolean mIsOnPause;
    private String mInstructionContent;
    private String mQuestionnaireName;

    public static void launch(Context context, String questionnaireId) {
        Intent intent = new Intent(context, QuestionnairePrepareActivity.class);
        intent.putExtra(QUESTIONNAIRE_ID, questionnaireId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initClickEvent();
        initPresenter();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        // Reloads when a reload was armed, or when the screen was paused with the pull-to-refresh
        // spinner still showing. The flag is cleared first so one resume triggers one reload.
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getQuestionnaireDetail();
        }
        if (mIsOnPause) {
            mIsOnPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    protected void onDestroy() {
        // Pending requests are dropped on destroy; a stop leaves them running.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSvDescription = (ScrollView) findView(R.id.sv_description);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        mRlHistoryLayout = (RelativeLayout) findView(R.id.rl_history);
        mRlInstructionLayout = (RelativeLayout) findView(R.id.rl_instruction);
        mTvHistory = (TextView) findView(R.id.tv_history);
        mTvInstruction = (TextView) findView(R.id.tv_instruction);
        mTvCloseRuleTitle = (TextView) findView(R.id.tv_close_rule_title);
        mTvCloseRuleValue = (TextView) findView(R.id.tv_close_rule_value);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);

        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        // Hands the description scroll view to the refresh layout as well.
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        //默认不显示下拉颜色框
        mSrlPrepare.setEnabled(false);

        supportAccessibility();
    }

    private void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());
        mTvResponse.setOnClickListener(this);
        mRlHistoryLayout.setOnClickListener(this);
        mRlInstructionLayout.setOnClickListener(this);
    }

    private void supportAccessibility() {
        AccessibilityUtils.setBtnContentDescription(mRlHistoryLayout, R.string.ele_exp_questionnaire_history);
        AccessibilityUtils.setBtnContentDescription(mRlInstructionLayout, R.string.ele_exp_questionnaire_instruction);
    }

    /**
     * Runs after initView in afterCreate, so every view field the presenter's callbacks touch is
     * already assigned.
     */
    private void initPresenter() {
        mPresenter = new QuestionnairePreparePresenter(getDataLayer(), this,
                mQuestionnaireId, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Hiding the loader also stops the pull-to-refresh spinner, so a reload started from
            // onReadyResume ends here too.
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The tip view's click restarts the presenter, which gives the user a retry.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_questionnaire_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refreshView(@NonNull QuestionnaireDetailVo questionnaireDetail) {
        QuestionnaireVo questionnaire = questionnaireDetail.getQuestionnaire();
        // Without a questionnaire nothing is stored, so the earlier detail (or null) stays in
        // mQuestionnaireDetail and the click handlers keep using it.
        if (questionnaire == null) {
            ExpLog.e(TAG, "questionnaire is null");
            return;
        }
        mQuestionnaireDetail = questionnaireDetail;
        mQuestionnaireName = questionnaire.getName();
        mSimpleHeader.setCenterText(mQuestionnaireName == null ? "" : mQuestionnaireName);
        Glide.with(getBaseContext()).load(questionnaire.getCoverUrl()).placeholder(R.drawable.ele_exp_questionnaire_bg_cover).into(mIvCover);
        handleShareSetting(questionnaireDetail.getModuleSettings());
        // Close type 1 shows the formatted close time and 2 shows the close paper number; 0 and
        // any other value show that there is no end time.
        switch (questionnaire.getCloseType()) {
            case 0:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(R.string.ele_exp_questionnaire_no_end_time);
                break;
            case 1:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(TimeUtils.dateToYMDhhmmString(questionnaire.getCloseRule().getCloseTime()));
                break;
            case 2:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_given_number);
                mTvCloseRuleValue.setText(String.valueOf(questionnaire.getCloseRule().getClosePaperNumber()));
                break;
            default:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(R.string.ele_exp_questionnaire_no_end_time);
                break;
        }
        // Lets the presenter set the response button for this detail. It runs after
        // mQuestionnaireDetail is assigned, and showResponseLoading later passes that same field
        // back.
        mPresenter.setResponseStatue(questionnaireDetail);
        // Kept for the instruction screen that onClick opens.
        mInstructionContent = questionnaireDetail.getQuestionnaire().getDescription();
    }

    /**
     * The share button needs both the type-64 module setting open and the share dependency
     * present; this method never hides a button that is already shown.
     */
    private void handleShareSetting(List<NewModuleSetting> moduleSettings) {
        // 64: share module setting type
        if (isTypeStatusOpen(moduleSettings, 64) && ExamPlayerDependencyUtil.hasEleShareDependency()) {
            showShareBtn();
        }
    }

    /**
     * 某功能模块是否打开
     *
     * @param type 类型
     * @return 是否打开
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> items, int type) {
        // A null list or no item of the given type counts as closed; the first item whose type
        // matches decides, so later duplicates are ignored.
        if (items != null) {
            for (NewModuleSetting item : items) {
                if (item.getType() == type) {
                    return item.isStatusOpen();
                }
            }
        }
        return false;
    }

    public void showShareBtn() {
        // The share click handler reads mQuestionnaireDetail; in the shown flow the button appears
        // only from refreshView, after that field is set.
        mSimpleHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickShareBtn(QuestionnairePrepareActivity.this);
            }
        });
        // Gives the header's right button a content description for screen readers.
        mSimpleHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }

    public void clickShareBtn(Context context) {
        // Builds the share event payload: the title embeds the questionnaire name, the image URL
        // is left empty, and the jump links are added only when the detail carries a share link.
        MapScriptable map = new MapScriptable();
        map.put("shareTitle", context.getString(R.string.ele_exp_questionnaire_share_info, mQuestionnaireName));
        map.put("shareImgURL", "");

        ShareLink shareLink = mQuestionnaireDetail.getShareLink();
        if (shareLink != null) {
            map.put("shareJumpWebURL", shareLink.getWebLink());
            map.put("shareJumpCmpURL", shareLink.getCmpLink());
        }

        // Hands the payload to the app factory under the share event name.
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
    }

    @Override
    public void setResponseBtnEnable(boolean enable) {
        mTvResponse.setEnabled(enable);
    }

    @Override
    public void setResponseBtnContent(int contentId, boolean enable) {
        // Resolves the string resource through AppContextUtil and forwards to the String overload.
        setResponseBtnContent(AppContextUtil.getString(contentId), enable);
    }

    @Override
    public void setResponseBtnContent(String content, boolean enable) {
        // Also hides the progress bar and re-registers the click listener, so this call ends the
        // loading state that showResponseLoading(true) began.
        mTvResponse.setText(content);
        setResponseBtnEnable(enable);
        mTvResponse.setOnClickListener(this);
        mPbResponseLoading.setVisibility(View.GONE);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    @Override
    public void startResponse(String measureId) {
        // Arms a detail reload for when the user returns, and disables the button so a second tap
        // cannot start another response in the meantime.
        mIsRefreshByResume = true;
        setResponseBtnEnable(false);
        mPresenter.handleResponseClick();
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        // While loading, the button is disabled, its text cleared and the progress bar shown. When
        // loading ends, the presenter rebuilds the button from the cached detail instead of the
        // activity restoring the old text.
        setResponseBtnEnable(!isShow);
        mPbResponseLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mTvResponse.setText("");
        } else {
            mPresenter.setResponseStatue(mQuestionnaireDetail);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // FastClickUtil drops taps repeated quickly on the same view id.
        if (FastClickUtil.isFastDoubleClick(id)) {
            return;
        }
        if (id == R.id.tv_response) {
            mPresenter.clickResponseBtn();
        } else if (id == R.id.rl_history) {
            // History and instruction both do nothing until a detail with a questionnaire has
            // loaded; history also needs the exam id, which only that detail carries.
            if (mQuestionnaireDetail != null
                    && mQuestionnaireDetail.getQuestionnaire() != null) {
                QuestionnaireVo questionnaireVo = mQuestionnaireDetail.getQuestionnaire();
                QuestionnaireHistoryConfig config = new QuestionnaireHistoryConfig.Builder()
                        .setExamId(questionnaireVo.getExamId())
                        .setQuestionnaireId(mQuestionnaireId)
                        .setQuestionnaireName(mQuestionnaireName)
                        .build();
                QuestionnaireHistoryActivity.launch(this, config);
            }
        } else if (id == R.id.rl_instruction) {
            if (mQuestionnaireDetail != null
                    && mQuestionnaireDetail.getQuestionnaire() != null) {
                ResponseDescribeActivity.launch(this, mInstructionContent, getString(R.string.ele_exp_questionnaire_instruction));
            }
        }
    }
}
