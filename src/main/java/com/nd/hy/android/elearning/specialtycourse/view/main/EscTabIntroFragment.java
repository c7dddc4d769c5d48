/*
 * Shows the introduction tab of a specialty plan: its title, star rating, student count, pass and
 * study requirements, enrollment window and an HTML description that can be expanded. Views are
 * looked up once in afterCreate, and bus events supply the data: populateView fills the views from
 * a UserSpecialtyPlanVo, the two loading events show or hide the progress bar, and the enrollment
 * event records whether the user may rate. A click on the star view uses the saved appraisal info
 * and enrollment flag to open the evaluation screen. The description is put into a short and a
 * long text view, and their laid-out heights decide whether the expand/collapse toggle appears.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.elearning.specialtycourse.module.AppraiseStatInfo;
import com.nd.hy.android.elearning.specialtycourse.module.EnrollVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.utils.CommonUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.TimeUtils;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.StarView;

public class EscTabIntroFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as the custom_type argument when the evaluation screen is opened.
     */
    private static final String    CUSTOM_TYPE = "auxo-specialty";
    /**
     * Makes the pre-draw measurement run at most once per description; setDescriptionInfo resets
     * it to false for each new text.
     */
    private boolean           isTextViewDrawn = false;
    /**
     * Current description state. toggleExpandCollapse flips it, and the pre-draw check applies it
     * again once the heights are known.
     */
    private boolean           isExpanded      = false;
    /**
     * Set only by the EL_SPEC_EVENT_HAS_ENROLLED event, and passed to the evaluation config as
     * whether the user can evaluate.
     */
    private boolean           hasEnroll       = false;
    private TextView               mTvMajorName;
    private StarView               mStartView;
    private TextView               mTvEnrollAmount;
    private TextView               mTvPassWay;
    private TextView               mTvStudyStatus;
    private TextView               mTvEnrollDuration;
    private FrameLayout            mFlIntroDetail;
    private TextView               mTvDescriptionShort;
    private TextView               mTvDescriptionLong;
    private TextView               mTvExpandCollapse;
    private ProgressBar            mPbLoader;
    /**
     * Stays null until populateView gets a plan, so clicks on the star view do nothing before
     * then.
     */
    private AppraiseStatInfo       appraiseStatInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_tab_intro_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initEvents attaches listeners to the fields that it
        // assigns.
        initView();
        initEvents();
    }

    private void initEvents() {
        mStartView.setOnClickListener(this);
        mTvEnrollAmount.setOnClickListener(this);
        mTvExpandCollapse.setOnClickListener(this);
    }

    private void initView() {
        mTvMajorName = (TextView) findViewCall(R.id.tv_major_name);
        mStartView = (StarView) findViewCall(R.id.sv_el_spec_tab_intro);
        mTvEnrollAmount = (TextView) findViewCall(R.id.tv_el_spec_intro_tab_enroll_amount);
        mTvPassWay = (TextView) findViewCall(R.id.tv_pass_way_description);
        mTvStudyStatus = (TextView) findViewCall(R.id.tv_study_status_description);
        mTvEnrollDuration = (TextView) findViewCall(R.id.tv_el_spec_enroll_duration);
        mFlIntroDetail = (FrameLayout) findViewCall(R.id.fl_el_spec_intro_detail);
        mTvDescriptionShort = (TextView) findViewCall(R.id.tv_el_spec_intro_detail_short);
        mTvDescriptionLong = (TextView) findViewCall(R.id.tv_el_spec_intro_detail_long);
        mTvExpandCollapse = (TextView) findViewCall(R.id.tv_intro_expand_collapse);
        mPbLoader = (ProgressBar) findViewCall(R.id.pb_loader);
    }

    public static EscTabIntroFragment newInstance() {
        return new EscTabIntroFragment();
    }

    @Override
    public int getSubPageTitle() {
        return R.string.el_spec_tab_title_intro;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The three ids are the views registered in initEvents.
        int id = v.getId();
        if (id == R.id.sv_el_spec_tab_intro) {
            jumpToAppraise();
        } else if (id == R.id.tv_el_spec_intro_tab_enroll_amount) {
            // enroll amount click has no action
        } else if (id == R.id.tv_intro_expand_collapse) {
            toggleExpandCollapse();
        }
    }

    /**
     * Sets the global can-evaluate flag from hasEnroll before starting the container, and passes
     * the same target id as both target_id and custom_id.
     */
    private void jumpToAppraise() {
        if (appraiseStatInfo != null) {
            EleEvaluationConfig.getInstance().setCanUserEvaluate(hasEnroll);
            Bundle args = new Bundle();
            args.putString("target_id", appraiseStatInfo.getTargetId());
            args.putString("custom_id", appraiseStatInfo.getTargetId());
            args.putString("custom_type", CUSTOM_TYPE);
            ContainerActivity.start(getActivity(), MenuFragmentTag.EvaluationFragment, args);
        }
    }

    /**
     * The state is flipped first and then shown. The expanded state shows the long view with the
     * collapse label and an up arrow, and the collapsed state shows the short view with the expand
     * label and a down arrow.
     */
    protected void toggleExpandCollapse() {

        isExpanded = !isExpanded;
        if (isExpanded) { // 此时已展开
            displayExpandedView();
            mTvExpandCollapse.setText(R.string.el_spec_intro_collapse);
            mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().
                    getDrawable(R.drawable.el_spec_intro_ic_arrow_up), null, null, null);
        } else { // 此时已收起来
            displayCollapsedView();
            mTvExpandCollapse.setText(R.string.el_spec_intro_expand);
            mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().
                    getDrawable(R.drawable.el_spec_intro_ic_arrow_down), null, null, null);
        }

    }

    /**
     * The loader is hidden before the checks, so a null or late result still stops the spinner.
     * The method returns early when the fragment is detached or not added, because getString needs
     * an attached fragment.
     */
    @ReceiveEvents(name = "el_spec_event_request_user_specialty_vo_success")
    protected void populateView(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        mPbLoader.setVisibility(View.GONE);
        if (userSpecialtyPlanVo == null || isDetached() || !isAdded()) {
            return;
        }

        // Kept for jumpToAppraise. It may be null, and setAppraiseStatInfo then leaves the star
        // view unchanged.
        this.appraiseStatInfo = userSpecialtyPlanVo.getAppraiseStatInfo();

        mTvMajorName.setText(userSpecialtyPlanVo.getTitle());
        setAppraiseStatInfo(appraiseStatInfo);
        mTvEnrollAmount.setText(String.valueOf(userSpecialtyPlanVo.getStudentCount()));
        // The pass score goes through CommonUtil.formatDecimal before it is put into the pass-way
        // template.
        mTvPassWay.setText(String.format(getString(R.string.el_spec_pass_way),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getPassScore())));
        // The template gets three values in this order: course count, formatted total period and
        // exam count.
        mTvStudyStatus.setText(String.format(getString(R.string.el_spec_study_status),
                String.valueOf(userSpecialtyPlanVo.getCourseCount()),
                CommonUtil.formatDecimal(userSpecialtyPlanVo.getTotalPeriod()),
                String.valueOf(userSpecialtyPlanVo.getExamCount())));
        setEnrollDurationInfo(userSpecialtyPlanVo.getEnroll());
        setDescriptionInfo(userSpecialtyPlanVo.getDescribe());
    }

    private void setAppraiseStatInfo(AppraiseStatInfo appraiseStatInfo) {
        if (appraiseStatInfo != null) {
            mStartView.setScore(appraiseStatInfo.getAvgStar());
            mStartView.setEvaluateAmount(appraiseStatInfo.getTotal());
        }
    }

    /**
     * A null enroll leaves the duration view as it was. One of three templates is chosen by which
     * formatted dates are non-empty. For example, start S with an empty end uses the
     * without-end-time template with S. Both dates empty leave enrollDuration as "", so nothing is
     * shown.
     */
    private void setEnrollDurationInfo(EnrollVo enrollVo) {
        if (enrollVo != null) {
            String enrollStartDate = TimeUtils.formatDateToYmd(enrollVo.getEnrollStartTime());
            String enrollEndDate = TimeUtils.formatDateToYmd(enrollVo.getEnrollEndTime());
            String enrollDuration = "";
            if (!TextUtils.isEmpty(enrollStartDate) && !TextUtils.isEmpty(enrollEndDate)) {
                enrollDuration = String.format(getString(R.string.el_spec_enroll_duration), enrollStartDate, enrollEndDate);
            } else if (TextUtils.isEmpty(enrollStartDate) && !TextUtils.isEmpty(enrollEndDate)) {
                enrollDuration = String.format(getString(R.string.el_spec_enroll_duration_without_start_time), enrollEndDate);
            } else if (!TextUtils.isEmpty(enrollStartDate) && TextUtils.isEmpty(enrollEndDate)) {
                enrollDuration = String.format(getString(R.string.el_spec_enroll_duration_without_end_time), enrollStartDate);
            }

            // 只有在至少有一个报名时间的情况下才显示报名时间
            if (!TextUtils.isEmpty(enrollDuration)) {
                mTvEnrollDuration.setVisibility(View.VISIBLE);
                mTvEnrollDuration.setText(enrollDuration);
            }
        }

    }

    /**
     * Both views must exist. An empty description, or the literal text "null", counts as missing;
     * the placeholder text then goes only into the short view, and no measurement is scheduled.
     */
    private void setDescriptionInfo(String descriptionInfo) {

        if (mTvDescriptionShort == null || mTvDescriptionLong == null) {
            return;
        }

        if (!TextUtils.isEmpty(descriptionInfo) && !"null".equals(descriptionInfo)) {
            // The same HTML is rendered into both views, so only their height limits from the
            // layout differ.
            mTvDescriptionShort.setText(Html.fromHtml(descriptionInfo));
            mTvDescriptionLong.setText(Html.fromHtml(descriptionInfo));

            // Heights are only known after layout, so the check runs in a pre-draw listener. The
            // listener removes itself after its first run. Each new description is measured again
            // with both views shown, as on the first run.
            isTextViewDrawn = false;
            mTvDescriptionShort.setVisibility(View.VISIBLE);
            mTvDescriptionLong.setVisibility(View.VISIBLE);
            ViewTreeObserver vto = mFlIntroDetail.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    mFlIntroDetail.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!isTextViewDrawn) {
                        if (TextUtils.isEmpty(descriptionInfo)) {
                            mTvExpandCollapse.setVisibility(View.GONE);
                        } else {
                            // If the long view is taller, the text does not fit in the short view.
                            // The user's current isExpanded state is kept and the toggle is shown.
                            // Otherwise the full text already fits, so the long view is shown and
                            // the toggle is hidden.
                            if (isLongTextView(mTvDescriptionShort, mTvDescriptionLong)) {
                                if (isExpanded) {
                                    displayExpandedView();
                                } else {
                                    displayCollapsedView();
                                }
                                mTvExpandCollapse.setVisibility(View.VISIBLE);
                            } else {
                                displayExpandedView();
                                mTvExpandCollapse.setVisibility(View.GONE);
                            }
                        }
                        isTextViewDrawn = true;
                    }
                    // Returning true lets the current draw go ahead with the visibilities set
                    // above.
                    return true;
                }
            });
        } else {
            mTvDescriptionShort.setText(getString(R.string.el_spec_no_description));
        }
    }

    /**
     * Compares laid-out pixel heights. For example, short 120 and long 300 gives true; equal
     * heights mean the short view already shows everything. Before layout both heights are 0, so
     * the result is false.
     */
    private boolean isLongTextView(TextView tvDescriptionShort, TextView tvDescriptionLong) {
        int shortTextViewHeight = tvDescriptionShort.getHeight();
        int longTextViewHeight = tvDescriptionLong.getHeight();
        return longTextViewHeight > shortTextViewHeight;
    }

    private void displayCollapsedView() {
        mTvDescriptionLong.setVisibility(View.GONE);
        mTvDescriptionShort.setVisibility(View.VISIBLE);
    }

    private void displayExpandedView() {
        mTvDescriptionShort.setVisibility(View.GONE);
        mTvDescriptionLong.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "el_spec_event_show_loading")
    private void showLoadingView() {
        // Only the GONE state is switched. An INVISIBLE loader is left as it is.
        if (mPbLoader.getVisibility() == View.GONE){
            mPbLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The payload is an error message shown to the user. When it equals the event name itself, the
     * loader is only hidden and no message is shown.
     */
    @ReceiveEvents(name = "el_spec_event_hidden_loading")
    private void hiddenLoadingView(String errorStr) {
        mPbLoader.setVisibility(View.GONE);
        if (!"el_spec_event_hidden_loading".equals(errorStr)) {
            showMessage(errorStr);
        }
    }

    /**
     * Stored for jumpToAppraise, where it decides whether the evaluation screen allows rating.
     */
    @ReceiveEvents(name = "EL_SPEC_EVENT_HAS_ENROLLED")
    private void hasEnroll(boolean hasEnroll) {
        this.hasEnroll = hasEnroll;
    }
}
