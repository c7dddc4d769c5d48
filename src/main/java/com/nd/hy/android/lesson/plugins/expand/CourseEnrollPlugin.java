/*
 * Drives a course page's enrollment area from the latest PlatformCourseInfo delivered through
 * onCourseUpdate. The info is kept in a field and read by refreshView. refreshView either hands
 * the area to a separately launched enrollment component inside a container, or shows a local
 * button whose text and enabled state follow the course status code. A click on that button passes
 * a login check and then launches enrollment through CmpLaunchUtil. onCreated looks up the views
 * that refreshView and the enable and disable helpers write to, so refreshing assumes it has
 * already run. The remaining helpers build confirm dialogs and a coin-certificate launch keyed by
 * an object id.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.inject.ECourseViewModule;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 课程报名
 */
public class CourseEnrollPlugin extends AbsCsPlugin {

    private TextView                   mtvEnroll;
    private TextView                   mtvlastnum;
    private FrameLayout                mEnrollContainer;
    private RelativeLayout             mRlEnroll;
    /**
     * Holds the status code from the previous onCourseUpdate; -1 means no update has been seen
     * yet. Each new code is compared with it to detect moves into or out of code 10.
     */
    private int                        mCourseStatusCode = -1;
    private TextView                   mTvHint;
    /**
     * Latest course info from onCourseUpdate. It is null before the first update and after an
     * update with null, and then refreshView and onClickEnroll do nothing.
     */
    private PlatformCourseInfo         platformCourseInfo;

    /**
     * 构造函数
     * @param context 上下文
     * @param pluginEntry 插件配置
     */
    public CourseEnrollPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references the
        // Hack class. The same pattern recurs in the anonymous classes below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        // Views are looked up first because the listener and refreshView both write to them.
        // refreshView returns at once if no course info has arrived yet.
        super.onCreated();
        initView();
        setListener();
        refreshView();
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Clears the static weak reference held in ECourseViewModule.ECourseStudyPolicy when the
        // app is destroyed.
        ECourseViewModule.ECourseStudyPolicy.mCourseStudyExpanderWeakRef = null;
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {
        super.onCourseUpdate(courseInfo);
        platformCourseInfo = courseInfo;
        if (null != courseInfo) {
            courseInfo.getExData();

            // The catalog is refreshed only when the status moves into or out of 10. For example,
            // 10 then 11 refreshes and 11 then 10 refreshes, while 11 then 12 does not. The first
            // update, with a stored -1, never refreshes, even when it is 10.
            int updateCode = courseInfo.getStatusCode();

            // 这里需要判断 courseStatusCode的变化
            if (mCourseStatusCode == 10 && updateCode != 10
                    || mCourseStatusCode != -1 && mCourseStatusCode != 10
                    && updateCode == 10) {
                MethodBridgeUtil.refreshCatalog();
            }
            // Stored after the comparison, so the next update is compared with this one.
            mCourseStatusCode = updateCode;
            // When visible, the content is rebuilt now. Otherwise the plugin is only shown through
            // show(true), with no refreshView call on this path.
            if (isVisible()) {
                refreshView();
            } else {
                showEnroll();
            }

        } else {
            // A null course hides the whole plugin.
            hideEnroll();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRlEnroll = (RelativeLayout) findViewById(R.id.ele_rl_course_enroll);
        mtvEnroll = (TextView) findViewById(R.id.ele_tv_course_enroll);
        mtvlastnum = (TextView) findViewById(R.id.ele_tv_course_last_num);
        mEnrollContainer = (FrameLayout) findViewById(R.id.course_enroll_container);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mRlEnroll.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                onClickEnroll();// 报名

            }
        });

    }

    /**
     * 点击报名
     */
    private void onClickEnroll() {

        // Login is checked before the null check. A context without a FragmentManager counts as
        // logged in, as loginValidate shows.
        if (loginValidate() && null != platformCourseInfo) {// 登录校验
            platformCourseInfo.getExData();
            int courseStatusCode = platformCourseInfo.getStatusCode();
            switch (courseStatusCode) {
                // Status 23 ignores the click. Every other code logs the apply analytics event and
                // launches enrollment for the course id.
                case 23:
                    break;
                default:
                    CourseAnalyticsUtil.ele2CourseApply();
                    CmpLaunchUtil.cmpLaunchEnroll(getContext(), platformCourseInfo.getCourseId());
                    break;
            }
        }
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        if (null == platformCourseInfo) {
            return;
        }
        ExtendData courseInfoExtend = platformCourseInfo.getExData();
        int courseStatusCode = platformCourseInfo.getStatusCode();

        // In container mode, as decided by CourseEnrollUtil, the local button is hidden and the
        // container shown. Whether the enrollment component is installed then decides between
        // loading it and showing the hint.
        if (CourseEnrollUtil.isShowEnrollContainer(courseStatusCode)) {// 不同模式
            mRlEnroll.setVisibility(View.GONE);
            mEnrollContainer.setVisibility(View.VISIBLE);
            if (ComponentHelper.isEnrollComponentExist()) {
                // An empty container means the component has not been loaded yet, so the whole
                // enrollment view is triggered into it. Otherwise only a refresh is sent. Both
                // calls pass the course id and this.hashCode() as an identifier.
                if (mEnrollContainer.getChildCount() == 0) {
                    // 加载报名页面组件
                    Context context = getContext();
                    // Loading needs a FragmentActivity. With any other context the container stays
                    // empty, so the next refresh tries to load again.
                    if (context != null && context instanceof FragmentActivity) {
                        FragmentActivity fragmentActivity = (FragmentActivity) context;
                        CmpLaunchUtil.triggerWholeEnroll(fragmentActivity,
                                platformCourseInfo.getCourseId(), this.hashCode(),
                                R.id.course_enroll_container);
                    }
                } else {
                    CmpLaunchUtil.triggerRefreshEnroll(getContext(),
                            platformCourseInfo.getCourseId(), this.hashCode());
                }
                mTvHint.setVisibility(View.GONE);
            } else {
                mTvHint.setVisibility(View.VISIBLE);
            }

        } else {
            // Button mode: the container and hint are hidden, and the status code picks the button
            // text and whether it is enabled.
            mRlEnroll.setVisibility(View.VISIBLE);
            mEnrollContainer.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
            switch (courseStatusCode) {
                // Code 0 enables the button with the e_lesson_unlogin text. Codes 10 and any
                // unlisted code hide the plugin. Codes 3, 11 and 12 disable the button with their
                // own text.
                case 0:
                    enableEnroll(R.string.e_lesson_unlogin);
                    break;
                case 3:// 课程暂未开放
                    unEnableEnroll(R.string.e_lesson_offline_enroll);
                    break;
                case 10:
                    hideEnroll();
                    break;
                case 11:// 课程未开始
                    // Only code 11 passes a second value: the course start time read from extend
                    // data, which fills the second text line.
                    unEnableEnroll(R.string.e_lesson_will_begin,
                            courseInfoExtend.get("courseinfo_course_start_time"));
                    break;
                case 12:// 课程结束
                    unEnableEnroll(R.string.e_lesson_course_over);
                    break;
                default:
                    hideEnroll();
                    break;
            }
        }
    }

    /**
     * 显示报名视图
     */
    private void showEnroll() {
        show(true);
    }

    /**
     * 隐藏所有报名视图
     */
    private void hideEnroll() {
        hide();
    }

    /**
     * 启用报名按钮
     * @param resId 资源ID
     */
    private void enableEnroll(int resId) {
        // The button is enabled only when the enrollment component exists. Otherwise just the hint
        // is shown, and the button keeps its earlier text and enabled state.
        if (ComponentHelper.isEnrollComponentExist()) {
            mTvHint.setVisibility(View.GONE);
            mRlEnroll.setEnabled(true);
            mtvEnroll.setText(resId);
            mtvlastnum.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 禁用报名按钮
     * @param resId 资源ID
     */
    private void unEnableEnroll(int resId) {
        // Also hides the second text line, which could otherwise still show a time set by an
        // earlier code 11 call.
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(resId);
        mtvlastnum.setVisibility(View.GONE);

    }

    /**
     * 禁用报名按钮
     * @param resId 资源ID
     * @param lastNumObj ISO格式的时间字符串对象
     */
    private void unEnableEnroll(int resId, Object lastNumObj) {
        mRlEnroll.setEnabled(false);
        mtvEnroll.setText(resId);
        // The value is cast to String, parsed as an ISO time and formatted into the
        // e_lesson_enroll_time text; a non-String value throws ClassCastException. A null value
        // hides the line instead.
        if (lastNumObj != null) {
            mtvlastnum.setVisibility(View.VISIBLE);
            String lastNum = (String) lastNumObj;
            Date lastTime = TimeUtils.isoToDate(lastNum);
            mtvlastnum.setText(StringUtil.getAppContextString(R.string.e_lesson_enroll_time,
                    TimeUtils.getDateStr(lastTime)));
        } else {
            mtvlastnum.setVisibility(View.GONE);
        }

    }

    /**
     * 获取FragmentManager
     * @return FragmentManager对象
     */
    private FragmentManager getFragmentManager() {
        // Returns null when the context is absent or is not a FragmentActivity. Callers treat null
        // in different ways: loginValidate lets it pass, and the dialog helpers show nothing.
        Context context = getContext();
        FragmentManager fragmentManager = null;
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            fragmentManager = fragmentActivity.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * 登录校验
     * @return true:已登录,false:没有登录
     */
    private boolean loginValidate() {
        FragmentManager fragmentManager = getFragmentManager();
        // With no FragmentManager the check is skipped and true is returned; otherwise
        // CourseLoginValidateUtil decides.
        return fragmentManager == null || CourseLoginValidateUtil.loginValidate(fragmentManager);
    }

    /**
     * 显示科目兑换币不足时的对话框
     * @param periorTitle 科目标题
     */
    private void showUnPassAllDlg(final String periorTitle) {
        // The dialog is built inside the builder and shown under the tag unPassAllDlg through
        // CourseViewUtil.safeShowDialogFragment.
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public CommonConfirmDlg build() {
                    return getUnPassAllDlg(periorTitle);
                }

            }, "unPassAllDlg");

        }
    }

    /**
     * 获取科目兑换币不足时的提示对话框
     * @param periorTitle 科目标题
     * @return CommonConfirmDlg对象
     */
    private CommonConfirmDlg getUnPassAllDlg(String periorTitle) {
        // Single-button dialog whose title, content and button come from string resources, with
        // the subject title formatted into the content. Only the single button has an action,
        // which dismisses the dialog; the left and right callbacks are empty.
        final CommonConfirmDlg unPassAllDlg = new CommonConfirmDlg();
        unPassAllDlg.setTitle(R.string.ele_lesson_alert);
        unPassAllDlg.setContent(getContext().getString(R.string.e_lesson_stock_and_unlock_content,
                periorTitle));
        unPassAllDlg.setSingleBtn(R.string.e_lesson_i_known_btn);
        unPassAllDlg.setShowSingleBtn(true);
        unPassAllDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void OnSingleClickListener() {
                unPassAllDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
            }

            @Override
            public void OnLeftClickListener() {
            }
        });
        return unPassAllDlg;
    }

    /**
     * 显示科目兑换币弹出框
     * @param periorTitle 科目标题
     */
    private void showStockOrUnLockDlg(final String periorTitle) {
        // Same flow as showUnPassAllDlg, but under the tag stockOrUnLockDlg.
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public CommonConfirmDlg build() {
                    return getStockOrUnLockDlg(periorTitle);
                }

            }, "stockOrUnLockDlg");
        }

    }

    /**
     * 获取科目兑换币对话框
     * @param periorTitle 科目标题
     * @return CommonConfirmDlg对象
     */
    private CommonConfirmDlg getStockOrUnLockDlg(String periorTitle) {

        // Two-button dialog. The right button only dismisses it. The left button dismisses it and
        // then launches the coin certificate flow for the current course. The single-button
        // callback is empty.
        final CommonConfirmDlg stockOrUnLockDlg = new CommonConfirmDlg();
        stockOrUnLockDlg.setTitle(R.string.ele_lesson_alert);
        stockOrUnLockDlg.setContent(getContext().getString(
                R.string.e_lesson_stock_or_unlock_content, periorTitle));
        stockOrUnLockDlg.setLeftBtn(R.string.e_lesson_use_stock_btn);
        stockOrUnLockDlg.setRightBtn(R.string.e_lesson_i_known_btn);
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
            public void OnRightClickListener() {
                stockOrUnLockDlg.dismiss();
            }

            @Override
            public void OnLeftClickListener() {
                stockOrUnLockDlg.dismiss();
                showUsableCoinCertificateDialogFragment();

            }
        });
        return stockOrUnLockDlg;
    }

    /**
     * 显示可用币凭证对话框
     */
    private void showUsableCoinCertificateDialogFragment() {
        // Does nothing without course info. Launches the coin certificate component with the type
        // "course", the course title and an object id built by getObjectId.
        if (null != platformCourseInfo) {
            ExtendData extendData = platformCourseInfo.getExData();
            Context context = getContext();
            Object customIdObj = extendData.get("courseinfo_custom_id");
            String courseId = platformCourseInfo.getCourseId();

            String objectId = getObjectId(customIdObj, courseId);

            CmpLaunchUtil.cmpLaunchCoinCertificate(context, objectId, "course",
                    platformCourseInfo.getTitle());
        }
    }

    /**
     * 获取课程Id
     * @param customIdObj 外部课程Id
     * @param courseId 课程Id
     * @return 课程Id
     */
    private String getObjectId(Object customIdObj, String courseId) {
        // Example: a custom id "A1" and a course id "c9" give "A1_c9", while a null or empty
        // custom id gives "c9". A non-String custom id throws ClassCastException.
        String objectId = courseId;
        if (customIdObj != null) {
            String customId = (String) customIdObj;
            if (!TextUtils.isEmpty(customId)) {
                objectId = customId + "_" + courseId;// 用于兑换课程
            }
        }
        return objectId;
    }

}
