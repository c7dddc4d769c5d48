/*
 * Drives the "last learned" banner on a course page and decides whether a tapped resource may
 * open. onCourseUpdate and onCatalogUpdate store the course info and chapter tree, then refresh
 * the banner, but only once onCreated has bound the views and set isAfterCreatd. The refresh
 * fetches the user's latest resource record, shows the continue button and publishes that record
 * as a resource into the catalog's extended data. onBeforeResourceAction gates opening by trial
 * access, login, a pending before-action event, an enrolment tip and a lock check. A locked
 * resource leads to a usable-coin query, a confirm dialog and a certificate launch.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.data.model.UsableCoinCertificateStatus;
import com.nd.hy.android.lesson.data.model.UserResourceRecordVo;
import com.nd.hy.android.lesson.data.store.CourseUsableCoinQueryStore;
import com.nd.hy.android.lesson.data.store.UploadUrlProgressStore;
import com.nd.hy.android.lesson.data.store.UserResourceRecordVoStore;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.ConvertPlatformUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程 Continue 按钮 插件
 */

public class CourseContinuePlugin extends AbsCsPlugin {
    private RelativeLayout mRlMain;
    private TextView mTvTitle;
    private TextView mTvStart;
    private TextView mTvContine;
    /**
     * Latest study record from the last successful fetch, or null; the continue button posts its
     * ids and posts nothing while it is null.
     */
    private UserResourceRecordVo mUserResourceRecordVo;
    private PlatformCourseInfo platformCourseInfo;
    private PlatformResource firstStudyResource;
    private PlatformResource lastStudyResource;
    /**
     * Time of the last fetch refreshView started, in milliseconds; it starts at 0, so the first
     * refresh is never throttled.
     */
    private long mLastTime;
    /**
     * Set at the end of onCreated; until then refreshData skips refreshView, so no view is touched
     * before initView has bound it.
     */
    private boolean isAfterCreatd;
    private PlatformChapterTree mPlatformCatalog;

    public CourseContinuePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        super.onCourseUpdate(platformCourseInfo);
        this.platformCourseInfo = platformCourseInfo;
        // Refreshes the banner for the new course before the business-type check below runs.
        refreshData();
        ExtendData extendData = platformCourseInfo.getExData();
        // Without extended data or without the business-type key, contact visibility is left as it
        // was.
        if(extendData != null && extendData.containsKey("courseinfo_business_type")) {
            String businessType = (String) extendData.get("courseinfo_business_type");
            // The value is cast to String; a non-String value fails the cast, and a null value is
            // treated like an unknown type. Only the offline and exercise types hide the contact
            // entry.
            switch (businessType == null ? "" : businessType) {
                case "offline_course":
                case "exercise_course":
                    setTvContactVisibility(View.GONE);
                    break;
                case "teaching_course":
                case "live_course":
                    setTvContactVisibility(View.VISIBLE);
                    break;
                default:
                    setTvContactVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void setTvContactVisibility(int visibility) {
    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree platformCatalog) {
        super.onCatalogUpdate(platformCatalog);
        mPlatformCatalog = platformCatalog;
        // The stored tree is read later by the fetch callback in refreshView, which writes the
        // last studied resource into its extended data.
        refreshData();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Views are bound before listeners are set and before the first refresh, since both
        // dereference them.
        initView();
        setListener();
        refreshView();
        isAfterCreatd = true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        // Runs after an action has gone ahead; OPEN and CLOSE are the only cases handled.
        switch (action) {
            case OPEN:
                if (platformResource.getType() == ResourceType.LESSON_URL) {
                    // For a LESSON_URL resource, progress is reported for this course and
                    // resource; on success a bridge call refreshes the page, and any error is
                    // dropped.
                    UploadUrlProgressStore.get(platformCourseInfo.getCourseId(), platformResource.getResourceId())
                            .network().subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            MethodBridgeUtil.refreshAfterProgress();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
                }
                break;
            case CLOSE:
                // Closing reloads whichever catalog the resource came from: the knowledge catalog
                // or the chapter catalog.
                if (platformResource.isFromKnowledge()) {
                    MethodBridge.call("com.nd.hy.android.platform.course.RequestKnowledgeCatalog");
                } else {
                    MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
                }
                break;
        }
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {

        Context context = getContext();
        if(context != null && platformCourseInfo != null) {
            String courseId = platformCourseInfo.getCourseId();
            int statusCode = platformCourseInfo.getStatusCode();
            boolean isAccessed = platformCourseInfo.getIsAccessed();

            boolean isCanExperience = ExperienceUtil.isCanExperience(platformResource, platformCourseInfo);
            // A trial-accessible resource opens without the login and lock checks; with status
            // code 10 and no access yet, an enrolment request is sent first.
            if(isCanExperience
                    && action == OnResourceListener.Action.OPEN) {
                if(statusCode == 10 && !isAccessed) {
                    CourseEnrollUtil.requestEnroll(courseId);
                }
                buryingPoint(platformResource.getResourceId(), statusCode, isAccessed);

                return true;
            }

            if(UCManagerUtil.isUserLogin()) {
                String beforeActionSource = CourseLaunchUtil.getBeforeActionSource();
                String beforeActionId = CourseLaunchUtil.getBeforeActionId();

                // A pending before-action source and id turn this tap into an app event, and the
                // action is cancelled.
                if(!TextUtils.isEmpty(beforeActionSource) && !TextUtils.isEmpty(beforeActionId)) {
                    MapScriptable param = new MapScriptable();

                    param.put("before_action_source", beforeActionSource);
                    param.put("before_action_id", beforeActionId);
                    AppFactory.instance().triggerEvent(context, "before_action_event", param);

                    return false;
                }

                // A non-null tip means the user may not learn yet: it is shown as a toast and the
                // method returns false.
                String tip = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, statusCode);
                if(tip != null) {
                    ToastUtil.showSignToast(tip);
                } else {
                    // Only OPEN reaches the lock check; CLOSE with no tip falls through to false.
                    switch (action) {
                        case OPEN:
                            return checkLock(platformResource);
                    }
                }
            } else {
                // A user who is not logged in gets the login dialog, if the context is a
                // FragmentActivity, and the action is cancelled.
                if(context instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                    if(fragmentManager != null) {
                        CourseLoginValidateUtil.showLoginDialog(fragmentManager);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Logs a preview event unless all three hold: status code 23, access granted and a logged-in
     * user.
     */
    private void buryingPoint(final String resourceId, final int statusCode, final boolean isAccessed) {
        if((statusCode != 23) || !isAccessed || !UCManagerUtil.isUserLogin()) {
            CourseAnalyticsUtil.ele2CoursePreview(resourceId,platformCourseInfo.getCourseId());
        }
    }

    private void initView() {
        mRlMain = (RelativeLayout) findViewById(R.id.rl_main_course_continue);
        mTvTitle = (TextView) findViewById(R.id.tv_tittle_in_continue);
        mTvStart = (TextView) findViewById(R.id.course_tv_start_study);
        mTvContine = (TextView) findViewById(R.id.course_tv_continue_study);
    }

    private void setListener() {
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs analytics, then posts a start request as a map with type "type_start" and
                // no ids.
                CourseAnalyticsUtil.ele2CourseStartCourse(platformCourseInfo.getCourseId());
                CourseAnalyticsUtil.ele2CourseRecord(StringUtil.getAppContextString(R.string.ele_lesson_analy_start));

                MapScriptable map = new MapScriptable();
                map.put("type", "type_start");
                EventBus.postEventSticky("com.nd.hy.android.platform.course.StartOrGoOn", map);
            }
        });
        mTvContine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics are logged on every tap, even when there is no record to continue
                // from.
                CourseAnalyticsUtil.ele2CourseContinueCourse(platformCourseInfo.getCourseId());
                CourseAnalyticsUtil.ele2CourseRecord(StringUtil.getAppContextString(R.string.ele_lesson_analy_continue));
                MapScriptable map = new MapScriptable();
                if(mUserResourceRecordVo != null) {
                    map.put("type", "type_go_on");
                    map.put("course_id", mUserResourceRecordVo.getBusinessCourseId());
                    map.put("lesson_id", mUserResourceRecordVo.getLessonId());
                    map.put("resource_id", mUserResourceRecordVo.getId());
                    EventBus.postEventSticky("com.nd.hy.android.platform.course.StartOrGoOn", map);
                }
            }
        });
    }

    /**
     * Throttles fetches: after one starts at t=5000, a call at t=5600 returns at once, without
     * even hiding the banner, while one at t=6000 goes ahead. mLastTime changes only when a fetch
     * starts, so a call that hides the banner does not reset the window.
     */
    private void refreshView() {

        long currentTime = System.currentTimeMillis();
        if(currentTime - mLastTime < 1000) {
            return;
        }

        // The banner is shown only for status code 10; any other code, or no course info yet,
        // hides it without fetching.
        if (platformCourseInfo == null ||!isShowLearn(platformCourseInfo)) {
            hideMain();
            return;
        }

        String courseId = platformCourseInfo.getCourseId();
        mLastTime = currentTime;
        // The record is fetched for this course and the current user, and results are delivered on
        // the main thread because the callback changes views.
        UserResourceRecordVoStore.get(courseId, UCManagerUtil.getUserId()).network()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserResourceRecordVo>() {
                    @Override
                    public void call(UserResourceRecordVo userResourceRecordVo) {
                         // The record is stored even when null, so the continue button never sends
                         // ids from an earlier course or user.
                         mUserResourceRecordVo = userResourceRecordVo;
                        if (userResourceRecordVo != null) {
                            showMain();
                            showContineBtn();
                            // The resource is published only when onCatalogUpdate has already
                            // stored a catalog with non-null extended data.
                            ExtendData extendData = mPlatformCatalog != null ? mPlatformCatalog.getExData() : null;
                            // Builds a resource from the record: the raw type is kept as the
                            // original type and a converted type is set alongside it.
                            PlatformResource platformResource = new PlatformResource();
                            platformResource.setOriginalType(userResourceRecordVo.getType());
                            platformResource.setType(ConvertPlatformUtil.convertType(userResourceRecordVo.getType()));
                            platformResource.setResourceId(userResourceRecordVo.getId());
                            platformResource.setTitle(userResourceRecordVo.getName());
                            if (extendData != null) {
                                extendData.put("courseCatalog_last_study_resource", platformResource);
                            }
                            mTvTitle.setText(StringUtil.getAppContextString(R.string.e_lesson_str_last_learn, userResourceRecordVo.getName()));
                        } else {
                            // A null record or a failed fetch hides the banner.
                            hideMain();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideMain();
                    }
                });
    }

    /**
     * Returns true only for status code 10; every other code hides the banner.
     */
    private boolean isShowLearn(PlatformCourseInfo platformCourseInfo) {
        boolean isLearnable = false;
        platformCourseInfo.getExData();
        int statusCode = platformCourseInfo.getStatusCode();
        switch (statusCode) {//根据业务代码确定课程状态
            case 10:
                isLearnable = true;
                break;
            default:
                break;
        }
        return isLearnable;
    }

    /**
     * Shared path for the course and catalog updates: before onCreated it does nothing, and
     * refreshView then runs as part of creation.
     */
    private void refreshData() {
        if(isAfterCreatd) {
            refreshView();
        }
    }

    /**
     * The start and continue buttons are exclusive: showing one hides the other.
     */
    private void showStartBtn() {
        mTvContine.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
    }

    private void showContineBtn() {
        mTvContine.setVisibility(View.VISIBLE);
        mTvStart.setVisibility(View.GONE);
    }

    /**
     * 开始学习一门课程
     */
    private void startStudy() {

        // Prefers the last studied resource and falls back to the first one; when both are null
        // nothing opens.
        PlatformResource resource = lastStudyResource != null ? lastStudyResource : firstStudyResource;
        if (resource != null) {
            openPlatformResource(resource);
        }
    }

    private void hideMain() {

        // The null check lets this run when the view is not bound.
        if(mRlMain != null) {
            mRlMain.setVisibility(View.GONE);
        }
    }

    private void showMain() {

        if(mRlMain != null) {
            mRlMain.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With no fragment manager available the check is skipped and the result is true.
     */
    private boolean loginValidate() {

        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager == null) {
            return true;
        }
        return CourseLoginValidateUtil.loginValidate(fragmentManager);
    }

    /**
     * Returns null unless the context is a FragmentActivity.
     */
    private FragmentManager getFragmentManager() {

        FragmentManager fragmentManager = null;

        Context context = getContext();
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            fragmentManager = fragmentActivity.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Returns true only for a resource that is not locked. A locked one starts an async coin query
     * and returns false, so the open is cancelled.
     */
    private boolean checkLock(PlatformResource resource) {

        boolean result = false;
        if(resource.getStatus() == ResourceStatus.LOCK) {

            if(platformCourseInfo != null) {
                String courseId = platformCourseInfo.getCourseId();
                String chapterId = resource.getCatalogId();
                String title = resource.getTitle();
                // A resource without a catalog id is treated as its own chapter and keeps its own
                // title; one with a catalog id uses that chapter and the parent's title.
                if (TextUtils.isEmpty(chapterId)) {
                    chapterId = resource.getResourceId();
                } else {
                    title = resource.getParentTitle();
                }
                requestUsableCoin(courseId, chapterId, title);
            }
        } else {
            result = true;
        }

        return result;
    }

    private void requestUsableCoin(final String courseId, final String chapterId, final String title) {

        // The query runs on the io scheduler and its result is handled on the main thread, which
        // the dialog and toasts need.
        CourseUsableCoinQueryStore.get(courseId, chapterId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UsableCoinCertificateStatus>() {
                    @Override
                    public void call(UsableCoinCertificateStatus usableCoinCertificateStatus) {
                        // An available coin certificate leads to the confirm dialog, otherwise the
                        // unlock tip is shown; a null status does nothing.
                        if(usableCoinCertificateStatus != null) {
                             boolean hasUsableCoinCert = usableCoinCertificateStatus.isHasUsableCoinCert();
                            if(hasUsableCoinCert) {
                                showStockDlg(chapterId, title);
                            } else {
                                ToastUtil.showSignToast(R.string.e_lesson_catalog_unlock_tip);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query shows the exception message as a toast.
                        ToastUtil.showSignToast(throwable.getMessage());
                    }
                });
    }

    private void showStockDlg(final String chapterId, final String title) {
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            // The builder defers creating the dialog to the helper; the tag "showStockDlg" names
            // the fragment. Nothing is shown without a fragment manager.
            CourseViewUtil.safeShowDialogFragment(fragmentManager, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                @Override
                public CommonConfirmDlg build() {
                    return getStockDlg(chapterId, title);
                }
            }, "showStockDlg");
        }
    }

    private CommonConfirmDlg getStockDlg(final String chapterId, final String title) {
        final CommonConfirmDlg justStockDlg = new CommonConfirmDlg();

        justStockDlg.setTitle(R.string.ele_lesson_alert);
        justStockDlg.setContent(R.string.ele_lesson_course_unlock_type_4);
        justStockDlg.setLeftBtn(R.string.e_lesson_use_stock_btn);
        justStockDlg.setRightBtn(R.string.e_lesson_i_known_btn);
        // Left button: dismiss and launch the coin-certificate screen for the chapter. Right
        // button: only dismiss. The single-button callback does nothing.
        justStockDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                justStockDlg.dismiss();
                showUsableCoinCertificateDialogFragment(chapterId, title);
            }

            @Override
            public void OnRightClickListener() {
                justStockDlg.dismiss();
            }
        });

        return justStockDlg;
    }

    private void showUsableCoinCertificateDialogFragment(String chapterId, String title) {

        if(platformCourseInfo != null) {
            Context context = getContext();
            ExtendData extendData = platformCourseInfo.getExData();
            // The custom id is read from the course's extended data under "courseinfo_custom_id"
            // and may be absent.
            Object customIdObj = extendData.get("courseinfo_custom_id");

            String courseId = platformCourseInfo.getCourseId();

            String objectId = getObjectId(customIdObj, courseId, chapterId);
            // The certificate screen is launched for a "chapter" object, identified by the id
            // built below, with the chapter title.
            CmpLaunchUtil.cmpLaunchCoinCertificate(context, objectId, "chapter", title);
        }
    }

    /**
     * Joins ids with underscores: custom id "c1", course "42", chapter "7" give "c1_42_7". A null
     * or empty custom id gives "42_7". A non-null custom id that is not a String fails the cast.
     */
    private String getObjectId(Object customIdObj, String courseId, String chapterId) {

        String result = null;
        if(customIdObj != null) {
            String customId = (String)customIdObj;
            if(!TextUtils.isEmpty(customId)) {
                result = customId + "_" + courseId + "_" + chapterId;
            }
        }

        if(result == null) {
            result = courseId + "_" + chapterId;
        }
        return result;
    }

    /**
     * Launches the contact screen with the course id and the course title as the teacher name;
     * nothing happens without a context or course info.
     */
    private void contact() {
        Context context = getContext();
        if(context != null && platformCourseInfo != null) {
            String courseId = platformCourseInfo.getCourseId();
            String teacherName = platformCourseInfo.getTitle();
            CmpLaunchUtil.cmpLaunchContact(context, courseId, teacherName);
        }
    }
}
