/*
 * Drives the enroll area of a course page from the status fields in the course's ExtendData map.
 * It shows one of three things: an embedded enroll component, a single enroll button with a
 * caption and a sub-line, or nothing, by hiding the whole plugin. onCreated binds the views and
 * the click listener, then renders; onCourseUpdate stores the newest course info and renders
 * again. A click switches on the same status code, opening unlock dialogs for locked courses and
 * launching the enroll component otherwise. initView must run before any render, because every
 * render path dereferences the view fields.
 */
package com.nd.hy.android.course.plugins.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.inject.ECourseViewModule;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.ComponentUtil;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseEnrollUtil;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 课程-报名插件
 */
public class CourseEnrollPlugin extends AbsCsPlugin {

    /**
     * Set only by onCourseUpdate and null until then; while null, refreshView and onClickEnroll
     * return without doing anything.
     */
    private PlatformCourseInfo platformCourseInfo;

    private RelativeLayout mRlEnroll;
    private TextView mtvEnroll;
    private TextView mtvlastnum;
    private FrameLayout mEnrollContainer;
    private TextView mTvHint;

    /**
     * Status code seen on the previous update; -1 means no update has arrived yet, which keeps the
     * first update from counting as entering status 20.
     */
    private int mCourseStatusCode           = -1;

    public CourseEnrollPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        // The views are bound before the listener and the first render use them; on creation
        // refreshView usually returns early because no course info has arrived yet.
        super.onCreated();

        initView();

        setListener();

        refreshView();
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Clears the static weak reference kept on ECourseStudyPolicy when the app is destroyed.
        ECourseViewModule.ECourseStudyPolicy.mCourseStudyExpanderWeakRef = null;
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        super.onCourseUpdate(platformCourseInfo);
        this.platformCourseInfo = platformCourseInfo;
        if (platformCourseInfo != null) {
            ExtendData exData = platformCourseInfo.getExData();
            // The map must hold an Integer under this key, because the cast and unboxing require
            // it.
            int curCourseStatusCode = (Integer) exData.get("course_status_code");
            // 课程状态进入或离开 20 时刷新目录
            if (mCourseStatusCode == 20 && curCourseStatusCode != 20
                    || mCourseStatusCode != -1 && mCourseStatusCode != 20 && curCourseStatusCode == 20) {
                // Traced: 5 to 20 and 20 to 5 both refresh the catalog, 20 to 20 does not, and a
                // first update from -1 to 20 does not either, because of the -1 guard.
                MethodBridgeUtil.refreshCatalog();
            }
            mCourseStatusCode = curCourseStatusCode;
            // A hidden plugin is shown first, then refreshed like a shown one: status 20 or an
            // unknown status ends in hideEnroll.
            if (!isVisible()) {
                showEnroll();
            }
            refreshView();
        } else {
            // A null course hides the whole plugin instead of rendering it empty.
            hideEnroll();
        }
    }

    private void initView() {
        // Each id must exist in the plugin's layout; the casts assume these exact widget types.
        mRlEnroll = (RelativeLayout) findViewById(R.id.ele_rl_course_enroll);
        mtvEnroll = (TextView) findViewById(R.id.ele_tv_course_enroll);
        mtvlastnum = (TextView) findViewById(R.id.ele_tv_course_last_num);
        mEnrollContainer = (FrameLayout) findViewById(R.id.course_enroll_container);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    private void setListener() {
        mRlEnroll.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onClickEnroll();
            }
        });
    }

    private void onClickEnroll() {
        // Login is checked before anything else, and a failed check swallows the click.
        if (!loginValidate()) {
            return;
        }
        if (platformCourseInfo == null) {
            return;
        }
        ExtendData extendData = platformCourseInfo.getExData();
        int courseStatus = (Integer) extendData.get("course_status_code");
        // Only status 23, a locked course, gets special handling here; every other status records
        // an analytics event and launches the enroll component for this course id, even where the
        // button is shown disabled.
        switch (courseStatus) {
            case 23:
                // Unlock type 1 needs a prior course and offers coins as an alternative; type 2
                // needs all prior courses passed; type 3 unlocks with coins only; any other type
                // does nothing.
                int unLockType = (Integer) extendData.get("courseinfo_unlocktype");
                switch (unLockType) {
                    case 1:
                        String priorTitle = (String) extendData.get("courseinfo_perior_course_title");
                        showStockOrUnLockDlg(priorTitle);
                        break;
                    case 2:
                        Object isPassAllObj = extendData.get("courseinfo_pass_all_prior_course");
                        // When the pass-all flag is missing, the click does nothing at all.
                        if(isPassAllObj != null){
                            boolean isPassAll = (Boolean) isPassAllObj;
                            if (isPassAll) {
                                showUsableCoinCertificateDialogFragment();
                            } else {
                                String unPPriorTitle = (String) extendData.get("courseinfo_perior_course_title");
                                showUnPassAllDlg(unPPriorTitle);
                            }
                        }
                        break;
                    case 3: //优学币解锁
                        showUsableCoinCertificateDialogFragment();
                        break;
                    default:
                        break;
                }
                break;
            default:
                CourseAnalyticsUtil.ele2CourseApply();
                CmpLaunchUtil.cmpLaunchEnroll(getContext(), platformCourseInfo.getCourseId());
        }
    }

    private void refreshView() {
        if (platformCourseInfo == null) {
            return;
        }
        ExtendData extendData = platformCourseInfo.getExData();
        // All three keys are read before branching, so each must be present even when only the
        // status decides the outcome.
        int courseStatus = (Integer) extendData.get("course_status_code");
        int registType = (Integer) extendData.get("course_regist_type");
        Boolean isAccessed = (Boolean) extendData.get("is_accessed");
        // When the helper says the embedded component applies, it takes the place of the plain
        // button and the button is hidden.
        if (CourseEnrollUtil.isShowEnrollContainer(isAccessed, registType, courseStatus)) {
            mRlEnroll.setVisibility(View.GONE);
            mEnrollContainer.setVisibility(View.VISIBLE);
            //报名组件不存在时只显示提示
            if (ComponentUtil.isEnrollComponentExist()) {
                // A non-empty container means the component was already attached, so only a
                // refresh is sent; hashCode identifies this plugin instance to the component.
                if (mEnrollContainer.getChildCount() != 0) {
                    CmpLaunchUtil.triggerRefreshEnroll(getContext(), platformCourseInfo.getCourseId(), hashCode());
                } else {
                    Context context = getContext();
                    // Attaching needs a FragmentActivity; with any other context the container
                    // stays visible but empty.
                    if (context != null && context instanceof FragmentActivity) {
                        FragmentActivity fa = (FragmentActivity) context;
                        CmpLaunchUtil.triggerWholeEnroll(fa, platformCourseInfo.getCourseId(), hashCode(), R.id.course_enroll_container);
                    }
                }
                mTvHint.setVisibility(View.GONE);
            } else {
                // The hint replaces the component when it is not installed, and the container is
                // left visible.
                mTvHint.setVisibility(View.VISIBLE);
            }
        } else {
            mRlEnroll.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.GONE);
            mEnrollContainer.setVisibility(View.GONE);
            // Statuses 1 and 21 show a start time, and 0 and 5 may show the remaining places.
            // Statuses 7 and 23 enable the button without a count; 20 and any unknown code hide
            // the plugin.
            switch (courseStatus) {
                case 0:
                    refreshRegistStatus(registType);
                    break;
                case 1:
                    unEnableEnroll(R.string.course_state_will_enroll, extendData.get("courseinfo_regist_start_time"));
                    break;
                case 2:
                    unEnableEnroll(R.string.course_finish_enroll);
                    break;
                case 3:
                    unEnableEnroll(R.string.course_number_full);
                    break;
                case 4:
                    unEnableEnroll(R.string.course_state_waiting_auditings);
                    break;
                case 5:
                    enableEnroll(R.string.course_state_enroll_again, true);
                    break;
                case 6:
                    unEnableEnroll(R.string.course_offline_enroll);
                    break;
                case 7:
                    enableEnroll(R.string.course_unlogin, false);
                    break;
                case 20:
                    hideEnroll();
                    break;
                case 21:
                    unEnableEnroll(R.string.course_will_begin, extendData.get("courseinfo_course_start_time"));
                    break;
                case 22:
                    unEnableEnroll(R.string.course_course_over);
                    break;
                case 23:
                    enableEnroll(R.string.course_course_unlock, false);
                    break;
                default:
                    hideEnroll();
            }
        }
    }

    private void refreshRegistStatus(int registType) {
        // Types 2 and 3 are enrollable, with the label chosen by isVrLanLearn; type 4 is disabled
        // as offline enrollment; type 1 and unknown types hide the plugin.
        switch (registType) {
            case 1:
                hideEnroll();
                break;
            case 2:
            case 3:
                enableEnroll(CourseLaunchUtil.isVrLanLearn() ? R.string.course_enroll : R.string.course_join_this_course, true);
                break;
            case 4:
                unEnableEnroll(R.string.course_offline_enroll);
                break;
            default:
                hideEnroll();
        }
    }

    private void showEnroll() {
        // Passes true to the base class show method; its meaning is defined there.
        show(true);
    }

    private void hideEnroll() {
        hide();
    }

    private void enableEnroll(int title, boolean showccessCount) {
        // When the enroll component is missing, only the hint is shown and the button keeps
        // whatever text and enabled state it had before.
        if (!ComponentUtil.isEnrollComponentExist()) {
            mTvHint.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
            mRlEnroll.setEnabled(true);
            mtvEnroll.setText(title);
            if (platformCourseInfo != null && showccessCount) {
                ExtendData extendData = platformCourseInfo.getExData();
                int accessCount = (Integer) extendData.get("limit_access_count");
                // A limit of 0 hides the remaining-places line; otherwise it shows limit minus
                // registered, so limit 50 with 12 registered shows 38.
                if (accessCount == 0) {
                    mtvlastnum.setVisibility(View.GONE);
                } else {
                    mtvlastnum.setVisibility(View.VISIBLE);
                    int registCount = (Integer) extendData.get("regist_num");
                    mtvlastnum.setText(StringUtil.getAppContextString(R.string.course_enroll_last_num, accessCount - registCount));
                }
            } else {
                mtvlastnum.setVisibility(View.GONE);
            }
        }
    }

    private void unEnableEnroll(int title) {
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(title);
        mtvlastnum.setVisibility(View.GONE);
    }

    /**
     * startTime must be an ISO date string; it is parsed and reformatted into the caption
     * template, and a null value hides the sub-line.
     */
    private void unEnableEnroll(int title, Object startTime) {
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(title);
        if (startTime != null) {
            mtvlastnum.setVisibility(View.VISIBLE);
            String date = (String) startTime;
            Date startDate = TimeUtils.isoToDate(date);
            mtvlastnum.setText(StringUtil.getAppContextString(R.string.course_enroll_time, TimeUtils.getDateStr(startDate)));
        } else {
            mtvlastnum.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null unless the context is a FragmentActivity; callers treat null as "skip the
     * dialog".
     */
    private FragmentManager getFragmentManager() {
        FragmentManager fragmentManager = null;
        Context context = getContext();
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            fragmentManager = activity.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    private boolean loginValidate(){
        final FragmentManager fm = getFragmentManager();
        // Without a FragmentManager the login check is skipped and the click proceeds.
        return fm == null ? true : CourseLoginValidateUtil.loginValidate(fm);
    }

    private void showStockOrUnLockDlg(final String priorTitle){
        final FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null){
            // The dialog is created only when the builder's build method is called, and the tag
            // names it inside the FragmentManager.
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public CommonConfirmDlg build() {
                    return getStockOrUnLockDlg(priorTitle);
                }
            }, "stockOrUnLockDlg");
        }
    }

    private void showUnPassAllDlg(final String unPassAllPriorTitle){
        final FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null){
            // Same pattern as the prior-course dialog, with its own tag, so the two dialogs can be
            // told apart.
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public CommonConfirmDlg build() {
                    return getUnPassAllDlg(unPassAllPriorTitle);
                }
            }, "unPassAllDlg");
        }
    }

    private CommonConfirmDlg getUnPassAllDlg(String unPassAllPriorTitle){
        // An informational dialog with a single button that only dismisses it; the two-button
        // callbacks are left empty.
        final CommonConfirmDlg unPassAllDlg = new CommonConfirmDlg();
        unPassAllDlg.setTitle(R.string.ele_cs_alert);
        unPassAllDlg.setContent(getContext().getString(R.string.course_stock_and_unlock_content, unPassAllPriorTitle));
        unPassAllDlg.setSingleBtn(R.string.course_i_known_btn);
        unPassAllDlg.setShowSingleBtn(true);
        unPassAllDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnLeftClickListener() {
            }

            @Override
            public void OnRightClickListener() {
            }

            @Override
            public void OnSingleClickListener() {
                unPassAllDlg.dismiss();
            }
        });
        return unPassAllDlg;
    }

    private CommonConfirmDlg getStockOrUnLockDlg(String priorTitle){

        // A two-button dialog: left dismisses it and moves on to the coin unlock flow, and right
        // only dismisses it.
        final CommonConfirmDlg stockOrUnLockDlg = new CommonConfirmDlg();
        stockOrUnLockDlg.setTitle(R.string.ele_cs_alert);
        stockOrUnLockDlg.setContent(getContext().getString(R.string.course_stock_or_unlock_content, priorTitle));
        stockOrUnLockDlg.setLeftBtn(R.string.course_use_stock_btn);
        stockOrUnLockDlg.setRightBtn(R.string.course_i_known_btn);
        stockOrUnLockDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSingleClickListener() {
            }

            @Override
            public void OnLeftClickListener() {
                // Dismissing first means the coin flow does not open on top of this dialog.
                stockOrUnLockDlg.dismiss();
                showUsableCoinCertificateDialogFragment();
            }

            @Override
            public void OnRightClickListener() {
                stockOrUnLockDlg.dismiss();
            }
        });
        return stockOrUnLockDlg;
    }

    /**
     * 优学币功能跳转
     */
    private void showUsableCoinCertificateDialogFragment() {
        // Launches the coin certificate component with object type "course", the course title and
        // the id built by getObjectId; without course info nothing happens.
        if(platformCourseInfo != null){
            Context context = getContext();
            ExtendData extendData = platformCourseInfo.getExData();
            Object customIdObj = extendData.get("courseinfo_custom_id");
            String courseId = platformCourseInfo.getCourseId();
            CmpLaunchUtil.cmpLaunchCoinCertificate(context, getObjectId(customIdObj,courseId), "course", platformCourseInfo.getTitle());
        }
    }

    /**
     * Prefixes the course id with the custom id when one is present: custom "A1" and course "c9"
     * give "A1_c9", while a null or empty custom id gives just "c9".
     */
    private String getObjectId(Object customIdObj,String courseId){
        if(customIdObj != null){
            String objectId = (String) customIdObj;
            if((!StringUtil.isEmpty(objectId))){
                courseId = objectId + "_" + courseId;
            }
        }
        return courseId;
    }

}
