/*
 * Hosts a question list in a child fragment under a swipe-to-refresh layout, plus an ask-question
 * button. A swipe or a "submit_question_success" event refreshes the list with the stored question
 * type. The list fragment drives the spinner through setRefresh and isRefreshing, and forwards its
 * all-questions click to this fragment's onClick. Fields come from the arguments set in
 * newInstance and from defaults.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.widget.QuestionTypePopupWindow;
import com.nd.sdp.imapp.fix.Hack;

public class QaMainFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {

    @Restore("custom_id")
    private String customId;
    @Restore("context_id")
    private String contextId;
    @Restore("is_from_course")
    private boolean isFromCourse;
    /**
     * Passed as the question type both when the list fragment is created and on every refresh.
     */
    @Restore("question_type")
    private int questionType = 2;
    /**
     * Taken from the global config unless a "biz_view" argument is present; neither newInstance
     * writes that key.
     */
    @Restore("biz_view")
    private String bizView = EleQaConfig.getInstance().getBiz_view();
    @Restore("course_name")
    private String targetName;
    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    private TextView mTvAsk;
    private QaListFragment listFragment;
    private QuestionTypePopupWindow popupWindow;

    public QaMainFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * targetId is stored under "custom_id" and read back into customId, which selects the list's
     * target and the course opened by the all-questions button.
     */
    public static QaMainFragment newInstance(
        String targetId, String targetName, String contextId, boolean isFromCourse) {

        QaMainFragment qaFragment = new QaMainFragment();

        Bundle args = new Bundle();
        args.putString("custom_id", targetId);
        args.putString("course_name", targetName);
        args.putString("context_id", contextId);
        args.putBoolean("is_from_course", isFromCourse);

        qaFragment.setArguments(args);
        return qaFragment;
    }

    /**
     * Without arguments, customId, targetName and contextId stay null and only the defaults apply.
     */
    public static QaMainFragment newInstance() {
        return new QaMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_main_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, because initEvent and the list's refresh callbacks use the
        // views it looks up.
        initView();
        initFragment();
        initEvent();
    }

    private void remoteData() {
        // Only the stored question type is sent. Both null arguments are passed on unchanged.
        listFragment.refreshData(questionType, null, null);
    }

    // Reuse the list fragment already attached to fl_list, or create a new one
    private void initFragment() {
        listFragment = (QaListFragment)getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            // The list fragment is created only when no child is already attached to fl_list, for
            // example after the fragment is recreated.
            listFragment = QaListFragment.newInstance(customId, questionType, bizView, true, 2, true);
        }

        // replace runs even for a reused fragment. The two listeners are set again each time,
        // because they point to this new host instance.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        listFragment.setRefreshListener(this);
        listFragment.setAllCourseClick(this);
    }

    private void initEvent() {
        mTvAsk.setOnClickListener(this);
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout)getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout)getView().findViewById(R.id.fl_list);
        mTvAsk = (TextView)getView().findViewById(R.id.tv_ask_question);
        mSrlQa.setColorSchemeResources(R.color.color14);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ask_question) {
            CloudAtlasUtil.eventAskQuestion(getContext());
            // The tap is logged before the login check, so it is counted even when the user is
            // shown the login dialog instead.
            if (!UCManagerUtil.isUserLogin()) {
                showLoginDialog();
            } else {
                // Creating the question is not done here. A "creat_question" event is posted for
                // other code to handle.
                EventBus.postEvent("creat_question");
            }

        } else if (i == R.id.tv_all_question) {
            QuestionListInCourseActivity.launch(getActivity(), customId, targetName, bizView);
        }
    }

    private CreateQuestionVo buildQuestionVo() {
        CreateQuestionVo createQuestionVo = new CreateQuestionVo();
        createQuestionVo.setTargetId(customId);
        createQuestionVo.setTargetName(targetName);
        createQuestionVo.setContextId(contextId + "." + "business_course:" + customId);
        createQuestionVo.setCustomId(customId);
        createQuestionVo.setCustomType("business_course");
        createQuestionVo.setBizParam(null);
        createQuestionVo.setBizUrl(null);
        createQuestionVo.setBizView(null);
        return createQuestionVo;
    }

    private void showPopWindow() {

    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @ReceiveEvents(name = "submit_question_success")
    private void onCreateQuestionSuccess(String event) {
        // The sticky event is cleared first, so it is not delivered again and does not trigger
        // another refresh.
        EventBus.clearStickyEvents("submit_question_success");
        remoteData();
    }

    @Override
    public void setRefresh(boolean refresh) {
        mSrlQa.setRefreshing(refresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }
}
