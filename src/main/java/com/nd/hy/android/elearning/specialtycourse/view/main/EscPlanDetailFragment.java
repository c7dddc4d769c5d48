/*
 * Shows a specialty plan page: a header with a back button and a right-hand menu, a cover logo, a
 * tab pager of plan content, an enroll area and an empty-state view. The plan data arrives through
 * two bus events. The refresh-logo event fills the title, cover, description and plan id, then
 * decides whether to show the enroll area and which enroll component events to fire. The
 * train-info event toggles the empty view by plan status. The menu opens an achievement page or a
 * share menu; both need the project domain, which is fetched once through GetShareUrlStore and
 * then cached in mProjectCode.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.evaluation.utils.ToastUtil;
import com.nd.hy.android.elearning.specialtycourse.module.EnrollVo;
import com.nd.hy.android.elearning.specialtycourse.module.ProjectInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.store.GetShareUrlStore;
import com.nd.hy.android.elearning.specialtycourse.utils.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.specialtycourse.utils.AuthUtils;
import com.nd.hy.android.elearning.specialtycourse.utils.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.PreferencesUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.view.adapter.EscPlanTabAdapter;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.widget.TopMenuDialog;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.ElSpecCommonStateView;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.SimpleHeader;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.functions.Action1;

public class EscPlanDetailFragment extends BaseFragment {

    private SimpleHeader mSimpleHeader;
    private ElSpecCommonStateView mCommonStateView;
    private ImageView mIvLogo;
    private EscPlanTabAdapter mFragmentPageAdapter;
    private ViewPager mVp;
    private TabLayout mslTab;
    private PictureAdaptiveUtil pictureAdaptiveUtil;
    private String courseTitle;
    private String courseLogUrl;
    private String courseDescribe;
    /**
     * Uses the same key that EscPlanDetailActivity.start puts in the intent extras; the tab
     * adapter, achievement URL, share URL and share cmp URL all use this id.
     */
    @Restore("key_plan_id")
    private String planId;
    private String userSpecialtyPlanId;
    /**
     * Counts how often initLoadLocal has requested data, so a logged-in user triggers the request
     * only on the first resume.
     */
    int first = 0;
    /**
     * Ensures the add-enroll event fires only once per fragment instance, even if the refresh-logo
     * event arrives repeatedly.
     */
    private boolean isTriggerEnrollEvent = false;

    /**
     * Built from mProjectCode and planId; stays null for guests, which makes the achievement
     * action do nothing.
     */
    private String mAchievementUri;
    /**
     * Project domain from ProjectInfo. Empty means the domain has not been fetched yet, so actions
     * that need it call getProjectInfo first.
     */
    private String mProjectCode;
    private String mShareWebUrl;

    private static final String SHARE_CMP_URL =
            "cmp://com.nd.sdp.component.ele-specialty-course/plan?planId=%s";

    @Override
    protected int getLayoutId() {
        return R.layout.el_esc_specialty_home_fragment;
    }

    public static EscPlanDetailFragment newInstance() {
        return new EscPlanDetailFragment();
    }

    @Override
    protected void afterCreate(Bundle state) {
        // initView must come first, because the later steps use the header, state view, pager and
        // tab fields it looks up.
        initView();
        initEvents();
        initHeaderView();
        initTabViewPager();
        // Users who are not logged in get the request here. Logged-in users get it from
        // onReadyResume through initLoadLocal instead.
        if(!UCManagerUtil.isUserLogin()){
           requestUserPlanEnrollInfo();
        }

    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        initLoadLocal();
    }

    /**
     * Synchronized together with the first counter, so repeated resumes issue at most one request
     * for a logged-in user. A user who logs in later gets it on the next resume.
     */
    private synchronized void initLoadLocal(){
        if(UCManagerUtil.isUserLogin()&&first == 0){
            first++;
            requestUserPlanEnrollInfo();

        }
    }

    private void initEvents() {
        mCommonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonStateView.showLoading();
                requestUserPlanEnrollInfo();
            }
        });
    }


    /**
     * Fetches nothing itself: it switches the state view to content and attaches the header's menu
     * button. The plan data comes from the bus events handled below.
     */
    private void requestUserPlanEnrollInfo(){
        mCommonStateView.showContent();
        bindHeaderRightScoreSelectView();
    }



    private void initLogo(String sTitle){

        if(StringUtil.isNotBlank(sTitle)){
            Glide.with(this).load(FixedEbpUrl.from(sTitle)).placeholder(R.drawable.el_spec_default_2).into(mIvLogo);
        }else{
            // A blank cover URL still goes through Glide with an empty string, so the logo view
            // shows the default placeholder.
            Glide.with(this).load("").placeholder(R.drawable.el_spec_default_2).into(mIvLogo);
        }
    }

    private void initTabViewPager() {
        // The adapter receives planId, so the field must already hold its restored value when this
        // runs.
        mFragmentPageAdapter = new EscPlanTabAdapter(getChildFragmentManager(),planId);
        mVp.setAdapter(mFragmentPageAdapter);
        // Links the tab strip to the pager so tabs follow the adapter's pages and selection stays
        // in sync both ways.
        mslTab.setupWithViewPager(mVp);

    }

    private void initHeaderView() {
        mSimpleHeader.setVisibility(View.VISIBLE);
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }


    private void bindHeaderRightScoreSelectView() {

        mSimpleHeader.bindRightView(R.drawable.general_top_icon_bill, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TopMenuDialog.open(getActivity(), new TopMenuDialog.MenuClick() {
                    @Override
                    public void clickMenu(int position) {
                        // Menu actions run only when AuthUtils.goLogin returns false. Position 0
                        // opens achievements and position 1 opens sharing; other positions do
                        // nothing.
                        if (!AuthUtils.goLogin(getActivity())) {
                            if (position == 0) {
                                checkAchievement();
                            }
                            if (position == 1) {
                                shareCourse();
                            }
                        }
                    }
                });
            }
        });
    }

    private FrameLayout mFlEnroll;
    private TextView mTvHintEnrollNotExist;
    private RelativeLayout mRlEmptyAll;


    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mCommonStateView = (ElSpecCommonStateView) findViewCall(R.id.ele_fl_common_state_learning);
        mIvLogo = (ImageView) findViewCall(R.id.el_spec_home_logo);
        mVp = (ViewPager) findViewCall(R.id.vp_el_spec_home);
        mslTab = (TabLayout) findViewCall(R.id.tab_layout_spec_home);
        // A failure while reading skin colors is only logged, and the tab strip keeps its layout
        // colors.
        try {
            mslTab.setSelectedTabIndicatorColor(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_line_color));
            mslTab.setTabTextColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_color),
                    CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }

        pictureAdaptiveUtil = new PictureAdaptiveUtil(getActivity());
        // Resizes the logo view through PictureAdaptiveUtil for the current activity.
        pictureAdaptiveUtil.resizeView(mIvLogo);

        mCommonStateView.setLoadFailTipText(AppContextUtil.getString(R.string.el_spec_load_fail_clicl_retry));

        mFlEnroll = (FrameLayout) findViewCall(R.id.fl_el_spec_enroll);
        mTvHintEnrollNotExist = (TextView) findViewCall(R.id.tv_hint_enroll_not_exist);
        mRlEmptyAll = (RelativeLayout) findViewCall(R.id.rl_empty_all);

        mCommonStateView.showContent();


    }

    @ReceiveEvents(name = "el_spec_event_refresh_logo")
    private void resetView(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        if(userSpecialtyPlanVo != null) {
            courseTitle = userSpecialtyPlanVo.getTitle();
            mSimpleHeader.setCenterText(courseTitle);
            userSpecialtyPlanId = userSpecialtyPlanVo.getSpecialtyPlanId();
            courseLogUrl = userSpecialtyPlanVo.getCoverUrl();
            initLogo(courseLogUrl);
            courseDescribe = userSpecialtyPlanVo.getDescribe();


            enrollBtnDisplayStrategy(userSpecialtyPlanVo);



        }
    }

    private void enrollBtnDisplayStrategy(UserSpecialtyPlanVo userSpecialtyPlanVo) {

        boolean hasEnrolled;
        
        EnrollVo enrollVo = userSpecialtyPlanVo.getEnroll();
        // Example: a plan with no EnrollVo, an enroll type of 0, or getHaveEnrolled true hides the
        // enroll container and posts true. A plan with type 1 that the user has not enrolled in
        // shows the container and posts false.
        if(enrollVo == null || enrollVo.getEnrollType() == 0 || userSpecialtyPlanVo.getHaveEnrolled()) {
            
            mFlEnroll.setVisibility(View.GONE);
            hasEnrolled = true;

        } else {
            
            mFlEnroll.setVisibility(View.VISIBLE);
            hasEnrolled = false;

            if(!isTriggerEnrollEvent) {

                // When the enroll component is installed, it is asked once to add its view.
                // Otherwise a hint takes its place, and the flag stays false so the check repeats
                // on the next event.
                if(AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.elearn-enroll")) {
                    
                    triggerEnrollEvent();
                    isTriggerEnrollEvent = true;
                    
                } else {

                    mTvHintEnrollNotExist.setVisibility(View.VISIBLE);
                }
            }

            // Runs on every event in this branch, including the first, so the enroll view
            // refreshes for the current plan id.
            triggerRefreshEnrollEvent();
        }

        // Tells other listeners on the bus whether the user counts as enrolled: true when the
        // container is hidden, false when it is shown.
        EventBus.postEvent("EL_SPEC_EVENT_HAS_ENROLLED", hasEnrolled);
    }

    private void triggerEnrollEvent() {
        
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_CONTAINER", getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", userSpecialtyPlanId);
        // Passes this fragment's hashCode as the target key and the enroll frame id as the
        // container, so the enroll component places its view in fl_el_spec_enroll.
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.fl_el_spec_enroll);
        AppFactory.instance().triggerEvent(getActivity(), "ELENROLL_ADD_ENROLL_WHOLE", param);
    }

    private void triggerRefreshEnrollEvent() {

        MapScriptable param = new MapScriptable<>();
        // Sends the same unit id and hashCode as triggerEnrollEvent, so the refresh applies to the
        // view added for this fragment.
        param.put("KEY_ELENROLL_UNIT_ID", userSpecialtyPlanId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        AppFactory.instance().triggerEvent(getActivity(), "ELENROLL_ENROLL_REFRESH", param);
    }

    /**
     * 根据计划状态显示或隐藏空页面
     */
    @ReceiveEvents(name = "el_spec_event_train_info")
    private void updateView(UserSpecialtyPlanVo userSpecialtyPlanVo){
        // Ignores events that arrive with a null plan or before initView has found the empty view.
        // Status 1 hides the empty view; any other status shows it.
        if(userSpecialtyPlanVo != null && mRlEmptyAll != null){
            if(userSpecialtyPlanVo.getStatus() == 1){
                mRlEmptyAll.setVisibility(View.GONE);
            }else{
                mRlEmptyAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查看成就
     */
    private void checkAchievement() {
        // With a cached domain the page opens directly; otherwise getProjectInfo(0) fetches the
        // domain and then repeats these steps.
        if (!TextUtils.isEmpty(mProjectCode)) {
            constructAchievementUri();
            if (!TextUtils.isEmpty(mAchievementUri)) {
                WebActivity.loadArchivement(getActivity(), mAchievementUri);
                User user = AuthUtils.self();
                if (user != null) {
                    // After the first visit, false is stored under the user's uid, so the next
                    // constructed URL carries show=false.
                    PreferencesUtil.saveBoolean(user.getUid() + "", false);
                }
            }
        } else {
            getProjectInfo(0);
        }
    }

    /**
     * 构造成就url
     */
    private void constructAchievementUri() {
        if (AuthUtils.isGuest()) {
            mAchievementUri = null;
        } else {
            User user = AuthUtils.self();
            boolean show = true;
            if (user != null) {
                // Without a user, show stays true. Example: domain abc, planId p1 and a stored
                // true give abc/admin/mobile/p1?show=true.
                show = PreferencesUtil.getBoolean(user.getUid() + "");
            }
            mAchievementUri = mProjectCode + "/admin/mobile/" + planId + "?show=" + show;
        }
    }

    private void constructShareUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        // Example: with host H, domain abc and planId p1, the result is H followed by
        // abc/specialty/plan/p1. Any separator between host and domain must come from the host
        // value.
        stringBuffer.append(AppFactoryConfWrapper.get().getHostByPlan())
                .append(mProjectCode)
                .append("/")
                .append("specialty")
                .append("/")
                .append("plan")
                .append("/")
                .append(planId);
        mShareWebUrl = stringBuffer.toString();
    }

    private void shareCourse() {
        // loginValidate checks the current user on UCManager and isCanShare checks
        // UCManagerUtil.isUserLogin. A logged-out user gets no feedback, while a failed second
        // check shows the invalid-share toast.
        if (loginValidate()) {
            if (isCanShare()) {
                if (TextUtils.isEmpty(mProjectCode)) {
                    getProjectInfo(1);
                } else {
                    constructShareUrl();
                    goShareDialog();
                }
            } else {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.el_spec_share_invalid));
            }

        }
    }


    /**
     * 获取项目信息
     * serverType   0---成就     1---分享
     */
    private void getProjectInfo(final int serverType) {
        // The request is passed through bindLifecycle before subscribing. serverType chooses what
        // follows a success: 0 opens achievements, 1 opens the share menu.
        bindLifecycle(GetShareUrlStore.get().getProjectInfo(ElearningConfigs.getProjectId()))
                .subscribe(new Action1<ProjectInfo>() {
                    @Override
                    public void call(ProjectInfo projectInfo) {
                        // A null result is ignored silently. A non-null result caches the domain,
                        // so later menu clicks skip this request.
                        if (projectInfo != null) {
                            mProjectCode = projectInfo.getDomain();
                            if (serverType == 0) {
                                constructAchievementUri();
                                if (TextUtils.isEmpty(mAchievementUri)) {
                                    return;
                                }
                                WebActivity.loadArchivement(getActivity(), mAchievementUri);
                                User user = AuthUtils.self();
                                if (user != null) {
                                    PreferencesUtil.saveBoolean(user.getUid() + "", false);
                                }
                            }
                            if (serverType == 1) {
                                constructShareUrl();
                                goShareDialog();
                            }
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any request error shows the same project-code failure toast, whichever
                        // action asked for it.
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.el_spec_projectcode_get_fail));

                    }
                });
    }

    /**
     * 打开分享菜单
     */

    private void goShareDialog() {
        Context context = getActivity();
        MapScriptable<String, String> map = new MapScriptable<>();
        // A null title, description or cover becomes an empty string so every share field has a
        // value. The cmp URL uses the same template as the test screen's plan button, filled with
        // planId.
        map.put("shareTitle", courseTitle == null ? "" : courseTitle);
        map.put("shareContent", courseDescribe == null ? "" : courseDescribe);
        map.put("shareImgURL", courseLogUrl == null ? "" : courseLogUrl);
        map.put("shareJumpWebURL", mShareWebUrl);
        map.put("shareJumpCmpURL", String.format(SHARE_CMP_URL,planId));
        EleAppFactory.getInstance().triggerEvent(context, "com.nd.sdp.component.elearning-share",
                "event_ele_social_share_on_menu", map);
    }

    /**
     * 判断是否登录
     */
    private boolean loginValidate() {

        // Counts as logged in whenever UCManager reports a current user, guests included if
        // UCManager returns one for them.
        return UCManager.getInstance().getCurrentUser() != null ? true : false;
    }

    /**
     * 判断用户是否已登录，已登录才可分享
     */
    private boolean isCanShare() {

        return UCManagerUtil.isUserLogin();

    }
}
