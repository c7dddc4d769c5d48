/*
 * Builds and drives the course page's header menu: each course update rebuilds the menu items from
 * the course's extra data and settings, and a tap on an item dispatches to share, download,
 * collect, quit, voucher, QR scan, feedback, reward or sign-point handling. onLoad must run before
 * any collect tap, since it creates the queue and the subscription holder; initHeaderMenuPopWindow
 * uses the views and listener set in onCreated, so onCreated must come before onCourseUpdate. A
 * collect tap flips the shown state at once and queues the prior state. One background loop takes
 * queued states, calls the collection service synchronously and updates the local course record.
 * On the main thread it shows a toast and rolls the menu back on failure.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.lesson.activity.ChoiceSignPointActiviy;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.download.CourseDownloadActivity;
import com.nd.hy.android.lesson.data.exception.InternalServerException;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.ProjectSetting;
import com.nd.hy.android.lesson.data.store.BusinessCourseStore;
import com.nd.hy.android.lesson.data.store.CourseQuitLearningStore;
import com.nd.hy.android.lesson.model.EleCourseHeaderMenuItem;
import com.nd.hy.android.lesson.model.ResultEntry;
import com.nd.hy.android.lesson.plugins.ECourseDownloadPolicy;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.BizViewUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.widget.EleCourseHeaderMenuPopupWindow;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseTopPlugin extends AbsCsPlugin {
    /**
     * Bound of the collect queue; shouldPutQueue refuses a tap once this many entries are pending.
     * Each accepted tap clears the queue before putting, so taps alone leave at most one entry
     * waiting.
     */
    private static final int CAPACITY = 20;
    private ImageView mTvMenu;

    private EleCourseHeaderMenuPopupWindow mHeaderMenuPopupWindow;
    /**
     * Reused across rebuilds: cleared and refilled by initHeaderMenuPopWindow, and edited in place
     * by changeCollectMenuState so the popup can be refreshed without a rebuild.
     */
    private List<EleCourseHeaderMenuItem> items;
    /** 点击条目出的监听器 */
    private EleCourseHeaderMenuPopupWindow.PopMenuListener mOnItemClickListener;

    /**
     * Latest course and catalog from the update callbacks; the download entry needs both to be
     * non-null before it opens the download screen.
     */
    private PlatformCourseInfo platformCourseInfo;
    private PlatformChapterTree platformCatalog;
    /** 是否开始调用收藏接口 */
    private boolean mIsStart = false;
    /** 是否收藏 */
    private boolean mLastIsFav = false;

    private LinearLayout mLlHeader;
    /**
     * The course's extra data map. The collect flow treats its "courseInfo_is_fav" entry as the
     * state shown in the menu and writes it before the server confirms; "courseInfo_fav_id" holds
     * the id needed to remove a collection.
     */
    private ExtendData mCourseInfoExtend;

    /**
     * Read from the business view config on each course update; decides whether the sign-point
     * entry is added.
     */
    private boolean isShowSignPoint;
    /**
     * Set only by isShowShare when sharing is enabled and a link exists; it is sent both in share
     * requests and in collection saves.
     */
    private String shareWeblink;//课程分享的H5连接

    /** 收藏接口调用队列 */
    private ArrayBlockingQueue<Boolean> mCollectionQueue;
    /**
     * Holds the collect consumer's subscription so onUnLoad can stop it.
     */
    private CompositeSubscription mCompositeSubscription;

    public CourseTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Paired with the unregister call in onUnLoad.
        EventBus.registerAnnotatedReceiver(this);
        // A fresh queue on each load, so toggles from an earlier load are not carried over.
        mCollectionQueue = new ArrayBlockingQueue<>(CAPACITY);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);

        if (mCompositeSubscription != null) {
            // clear() unsubscribes the consumer but keeps the composite usable. Its thread is
            // interrupted, so a loop blocked in take() ends.
            mCompositeSubscription.clear();
        }
        // Lets the next collect tap start a new consumer after the old one was stopped.
        mIsStart = false;

        if (mCollectionQueue != null) {
            // Drops toggles that were waiting, so none is sent after unload.
            mCollectionQueue.clear();
        }
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo data) {
        super.onCourseUpdate(data);
        // Stored first because getBizViewConfig and initHeaderMenuPopWindow read this field.
        this.platformCourseInfo = data;
        isShowSignPoint = BizViewUtil.signEnabled(getBizViewConfig());
        // The menu is rebuilt on every update, so entries follow the latest settings and favourite
        // state.
        initHeaderMenuPopWindow();
        mCourseInfoExtend = data.getExData();
        int status = data.getStatusCode();
        // Seeds the last synced favourite state from the server data. The cast is unboxed, so the
        // key must be present.
        mLastIsFav = (Boolean) mCourseInfoExtend.get("courseInfo_is_fav");
        // Only status 10 posts the course as a sticky event, which also reaches receivers that
        // register later.
        if (status == 10) {
            EventBus.postEventSticky("course_on_course_update", data);
        }
    }

    /**
     * 获取业务规则配置
     */
    private Map<String, Map> getBizViewConfig() {
        // Returns null while no course has arrived; the stored value is cast without a check.
        Map<String, Map> bizViewConfig = null;
        if (platformCourseInfo != null) {
            bizViewConfig = (Map<String, Map>) platformCourseInfo.getExData().get("courseinfo_biz_view");
        }
        return bizViewConfig;
    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree data) {
        super.onCatalogUpdate(data);
        this.platformCatalog = data;
    }

    @Override
    public void onCreated() {
        // Must run before the menu is built, since initHeaderMenuPopWindow shows or hides mTvMenu
        // and anchors the popup on mLlHeader.
        findView();

        // Maps the tapped item's type to its handler. Every type, including one that matches no
        // case, ends by dismissing the popup.
        mOnItemClickListener = new EleCourseHeaderMenuPopupWindow.PopMenuListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case EleCourseHeaderMenuItem.TYPE_SHARE:
                        //分享
                        shareCourse();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_DOWNLOAD:
                        //下载
                        checkDownloadActivity();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_COLLECT:
                        //收藏
                        collectionCourse();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_QUIT:
                        //退学
                        quitLearning();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_VIEW_VOUCHER:
                        //查看报名凭证
                        CmpLaunchUtil.viewVoucher(getContext(), platformCourseInfo.getCourseId());
                        break;
                    case EleCourseHeaderMenuItem.TYPE_SCANNING:
                        //扫描签到二维码
                        CmpLaunchUtil.scanningQr(getContext(), platformCourseInfo.getCourseId());
                        break;
                    case EleCourseHeaderMenuItem.TYPE_FEEDBACK:
                        //意见反馈
                        feedbackCourse();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_REWARD:

                        // Reward opens only for a logged-in user when the extra data carries the
                        // creator's id; otherwise the tap just closes the popup.
                        if (loginValidate() && mCourseInfoExtend != null && mCourseInfoExtend.containsKey("courseInfo_create_user_id")) {
                            Long userId = (Long) mCourseInfoExtend.get("courseInfo_create_user_id");
                            reward(userId);
                        }
                        //奖励
                        break;
                    case EleCourseHeaderMenuItem.TYPE_SIGN_POINT:
                        signPoint();
                        break;

                }

                mHeaderMenuPopupWindow.dismiss();
            }
        };

    }

    /**
     * Fills the reward panel request with URL-encoded values and fires it as an app event. For
     * example, the reward types "1,2,3" are sent as "1%2C2%2C3". A null title is sent as an empty
     * string. Nothing is sent when there is no context or course.
     */
    private void reward(Long userId) {

        Context context = getContext();
        if (context == null || platformCourseInfo == null) {
            return;
        }
        String courseId = platformCourseInfo.getCourseId();
        String title = platformCourseInfo.getTitle();
        if (title == null) {
            title = "";
        }
        MapScriptable map = new MapScriptable();
        map.put("reward_biz_type", URLEncoder.encode("ecourse"));
        map.put("reward_recv_user_id", URLEncoder.encode(String.valueOf(userId)));
        map.put("reward_type", URLEncoder.encode("1,2,3"));
        map.put("reward_id", URLEncoder.encode(courseId));
        map.put("reward_summary", URLEncoder.encode(title));
        AppFactory.instance().triggerEvent(context, "ele_initiate_reward_panel", map);
    }

    /**
     * 退学操作
     */
    private void quitLearning() {
        // Does nothing for a logged-out user. The request runs on the IO scheduler and reports
        // back on the main thread. On success it refreshes state through refreshAfterLogin.
        if (UCManagerUtil.isUserLogin()) {
            CourseQuitLearningStore.get(platformCourseInfo.getCourseId(), Long.valueOf(UCManagerUtil.getUserId()))
                    .network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void o) {
                            MethodBridgeUtil.refreshAfterLogin();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A server error whose code contains "QUIT_LEARNING" shows the
                            // localized failure text. Every other error shows the throwable's own
                            // message.
                            if (throwable instanceof InternalServerException) {
                                String code = ((InternalServerException) throwable).getCode();
                                if (!TextUtils.isEmpty(code) && code.contains("QUIT_LEARNING")) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.ele_lesson_quit_train_failure), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * findView
     */
    private void findView() {
        mTvMenu = (ImageView) findViewById(R.id.course_tv_menu);
        mLlHeader = (LinearLayout) findViewById(R.id.ll_course_header);
    }

    /**
     * 下载课程
     */
    private void checkDownloadActivity() {
        // Checks run left to right and stop at the first false, so the unlearnable tip from
        // isOpenDownload only appears for a logged-in user whose course and catalog are loaded.
        if (loginValidate() && platformCourseInfo != null && platformCatalog != null && isOpenDownload(platformCourseInfo)) {
            startDownloadActivity(platformCourseInfo, platformCatalog);
        }
    }

    /**
     * A non-null tip from getUnLearnTip means the course cannot be studied yet. The tip is shown
     * and download is refused.
     */
    private boolean isOpenDownload(PlatformCourseInfo platformCourseInfo) {
        boolean result = true;
        int statusCode = platformCourseInfo.getStatusCode();
        Boolean isAccessed = platformCourseInfo.getIsAccessed();
        String courseId = platformCourseInfo.getCourseId();
        String tip = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, statusCode);
        if (tip != null) {
            ToastUtil.showSignToast(tip);
            result = false;
        }
        return result;
    }

    /**
     * 收藏课程
     */
    private void collectionCourse() {
        if (platformCourseInfo != null) {
            // Without the collection component nothing happens, matching the menu, which hides the
            // entry in that case.
            if (!AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.e101-collection")) {
                return;
            }

            if (loginValidate()) {
                CourseAnalyticsUtil.ele2CourseCollect();
                // Current shown state, which may already differ from the last synced state if
                // earlier taps are still pending.
                boolean isFav = (Boolean) mCourseInfoExtend.get("courseInfo_is_fav");

                // Both branches queue the state before the toggle and then flip the shown state
                // and menu. For example, with shown false and synced false, a tap queues false and
                // shows true, and the consumer saves. A second quick tap clears that entry, queues
                // true and shows false. The consumer then sees true, which differs from synced
                // false, and sends nothing. The net result is no request, with the menu back at
                // false.
                if (isFav) {
                    try {
                        if (shouldPutQueue()) {
                            mCollectionQueue.clear();//取消操作，脏数据则丢弃
                            mCollectionQueue.put(isFav);
                            changeCollectMenuState(false);
                            mCourseInfoExtend.put("courseInfo_is_fav", false);
                        }
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    try {
                        if (shouldPutQueue()) {
                            mCollectionQueue.clear();//收藏操作，脏数据则丢弃
                            mCollectionQueue.put(isFav);
                            mCourseInfoExtend.put("courseInfo_is_fav", true);
                            changeCollectMenuState(true);
                        }
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // Called even when the queue refused the tap; it returns at once if a consumer is
                // already running.
                startCollectionConsumer();

            }
        }
    }

    /**
     * Shows the "too frequent" toast and returns false once the queue holds CAPACITY entries.
     */
    private boolean shouldPutQueue() {
        boolean result = true;
        if (mCollectionQueue.size() >= CAPACITY) {
            ToastUtil.showSignToast(R.string.ele_lesson_operate_too_frequent);
            result = false;
        }
        return result;
    }

    private void startCollectionConsumer() {
        // Only one consumer loop runs at a time, so requests are sent one after another in tap
        // order.
        if (mIsStart) {
            return;
        }
        // Set before subscribing so that a second tap while the loop is running only feeds the
        // queue. It is reset in the error handler and on unload.
        mIsStart = true;
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CollectionResult>() {
            @Override
            public void call(Subscriber<? super CollectionResult> subscriber) {
                // Read once when the loop starts. Title, image and summary changes made while the
                // loop lives are not seen by it.
                String courseId = platformCourseInfo.getCourseId();
                String title = platformCourseInfo.getTitle();
                String imgUrl = platformCourseInfo.getImageUrl();
                String summary = getCourseSummary(mCourseInfoExtend);
                Boolean isFav;
                ResultEntry resultEntry;
                // Runs until take() is interrupted. That path returns without onCompleted or
                // onError, so mIsStart stays true until onUnLoad resets it.
                while (true) {
                    isFav = null;
                    try {
                        isFav = mCollectionQueue.take();
                    } catch (InterruptedException e) {
                        Log.d("CourseTopPlugin", e.toString());
                        return;
                    }
                    if (isFav == null) {
                        continue;
                    }
                    // the queued value is the state before the toggle; only act when it matches the last synced state
                    if (mLastIsFav != isFav) {
                        continue;
                    }
                    // Offline, a failed result is emitted so the main thread rolls the menu back.
                    if (NetUtil.isNetworkAvailable(getContext())) {
                        try {
                            MapScriptable mapScriptable;
                            MapScriptable[] mapScriptables;
                            MapScriptable result;
                            if (isFav) {
                                // The stored id is parsed back to a long. A missing or non-numeric
                                // id throws and is reported through the catch below as a failure.
                                String collectId = (String) mCourseInfoExtend.get("courseInfo_fav_id");
                                mapScriptable = new MapScriptable();
                                mapScriptable.put("fav_id", Long.valueOf(collectId));
                                mapScriptables = AppFactory.instance().triggerEventSync(getContext(), "ele_collection_delete_event_sync", mapScriptable);
                                // An empty reply is reported to the subscriber as a failed
                                // result.
                                if (mapScriptables == null || mapScriptables.length == 0) {
                                    throw new IllegalStateException("empty reply");
                                }
                                result = mapScriptables[0];
                                resultEntry = new ResultEntry();
                                resultEntry.setCollectionId((Long) result.get("fav_id"));
                                resultEntry.setMessage((String) result.get("error"));
                                resultEntry.setSuccess((Boolean) result.get("result"));
                                if (resultEntry.isSuccess()) {
                                    // Marks the server as no longer holding the favourite, so
                                    // later queued states compare against false.
                                    mLastIsFav = false;
                                    //修改数据库
                                    CourseVo courseVo = BusinessCourseStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).query().toBlocking().first();
                                    if (courseVo != null) {
                                        courseVo.setIsFav(false);
                                        courseVo.setFavId(0);
                                        BusinessCourseStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).saveToDisk(courseVo);
                                    }
                                }

                                // Emits the pre-toggle state with the result, so the handler knows
                                // a removal was attempted.
                                subscriber.onNext(new CollectionResult(resultEntry, isFav));
                            } else {
                                mapScriptable = new MapScriptable();
                                mapScriptable.put("title", title);
                                mapScriptable.put("icon", UCManagerUtil.getUserAvatar());
                                mapScriptable.put("image_url", imgUrl);
                                mapScriptable.put("source", null);
                                // Ties the saved item to this course. For example, course "42"
                                // gives "eLearning-businesscourse_2-42".
                                mapScriptable.put("source_id", "eLearning-businesscourse_2-" + courseId);
                                mapScriptable.put("text", summary);
                                mapScriptable.put("content_type", "LINK");
                                mapScriptable.put("link", CourseLaunchUtil.getCourseComponentUrl(courseId));
                                mapScriptable.put("link_web", shareWeblink);
                                mapScriptables = AppFactory.instance().triggerEventSync(getContext(), "ele_collection_save_event_sync", mapScriptable);
                                if (mapScriptables == null || mapScriptables.length == 0) {
                                    throw new IllegalStateException("empty reply");
                                }
                                result = mapScriptables[0];
                                resultEntry = new ResultEntry();
                                resultEntry.setCollectionId((Long) result.get("fav_id"));
                                resultEntry.setMessage((String) result.get("error"));
                                resultEntry.setSuccess((Boolean) result.get("result"));

                                if (resultEntry != null && resultEntry.isSuccess()) {
                                    mLastIsFav = true;
                                    // Stored as a string so a later removal can parse it back with
                                    // Long.valueOf.
                                    mCourseInfoExtend.put("courseInfo_fav_id", String.valueOf(resultEntry.getCollectionId()));

                                    //修改数据库
                                    CourseVo courseVo = BusinessCourseStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).query().toBlocking().first();
                                    if (courseVo != null) {
                                        courseVo.setIsFav(true);
                                        courseVo.setFavId((int) resultEntry.getCollectionId());
                                        BusinessCourseStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).saveToDisk(courseVo);
                                    }
                                }

                                subscriber.onNext(new CollectionResult(resultEntry, isFav));
                            }
                        } catch (Exception e) {
                            resultEntry = new ResultEntry();
                            resultEntry.setSuccess(false);
                            subscriber.onNext(new CollectionResult(resultEntry, isFav));
                        }
                    } else {
                        resultEntry = new ResultEntry();
                        resultEntry.setSuccess(false);
                        subscriber.onNext(new CollectionResult(resultEntry, isFav));
                    }
                }
            }

        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CollectionResult>() {
                               @Override
                               public void call(CollectionResult result) {
                                   if (result != null) {
                                       // true here means a removal was attempted. On failure, the
                                       // shown state and menu go back to collected. The save
                                       // branch below restores not collected.
                                       if (result.isFav) {
                                           if (result.resultEntry.isSuccess()) {
                                               ToastUtil.showSignToast(R.string.ele_lesson_collect_cancel_success);
                                           } else {
                                               ToastUtil.showSignToast(R.string.ele_lesson_collect_cancel_fail);
                                               mCourseInfoExtend.put("courseInfo_is_fav", true);
                                               changeCollectMenuState(true);
                                           }
                                       } else {
                                           if (result.resultEntry.isSuccess()) {
                                               ToastUtil.showSignToast(R.string.ele_lesson_collect_success);
                                           } else {
                                               ToastUtil.showSignToast(R.string.ele_lesson_collect_fail);
                                               mCourseInfoExtend.put("courseInfo_is_fav", false);
                                               changeCollectMenuState(false);
                                           }
                                       }
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Lets the next collect tap start a new consumer after the stream
                                // fails.
                                mIsStart = false;
                            }
                        }
                );
        // Registered so onUnLoad's clear() stops this consumer.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Pairs a service result with the favourite state before the toggle that caused it.
     */
    private class CollectionResult {
        private ResultEntry resultEntry;
        private boolean isFav;

        public CollectionResult(ResultEntry resultEntry, boolean isFav) {
            this.resultEntry = resultEntry;
            this.isFav = isFav;
        }
    }

    /**
     * Opens the download screen for the given course and catalog with the e-course download policy
     * and the shared catalog visibility flag.
     */
    private void startDownloadActivity(PlatformCourseInfo platformcourseInfo, PlatformChapterTree catalog) {
        CourseAnalyticsUtil.ele2CourseLdlist();
        new CourseDownloadActivity.Builder(getContext(), platformcourseInfo, catalog)
                .setClazz(CourseDownloadActivity.class)
                .setCourseDownloadPolicy(new ECourseDownloadPolicy())
                .setCatalogVisibleFlag(MethodBridgeUtil.getCatalogVisibleFlag())
                .start();
    }

    private void signPoint() {

        // After login, opens the sign-point chooser with the course id as the "course_id" extra.
        if (loginValidate()) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String courseId = platformCourseInfo.getCourseId();

            Intent intent = new Intent(context, ChoiceSignPointActiviy.class);
            intent.putExtra("course_id", courseId);
            context.startActivity(intent);
        }
    }

    /**
     * The share entry only appears when isShowShare has set shareWeblink, so a link from the
     * latest enabling update is sent. The title is a string resource formatted with the course
     * title.
     */
    private void shareCourse() {
        if (loginValidate()) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String courseId = platformCourseInfo.getCourseId();

            MapScriptable map = new MapScriptable();
            map.put("shareTitle",
                    StringUtil.getAppContextString(R.string.e_lesson_share_course_content, platformCourseInfo.getTitle()));
            map.put("shareImgURL", platformCourseInfo.getImageUrl());
            //跳转的web地址
            map.put("shareJumpWebURL", shareWeblink);
            //跳转组件地址
            map.put("shareJumpCmpURL", CourseLaunchUtil.getCourseComponentUrl(courseId));
            AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
        }
    }


    /**
     * True only when the downloadable flag is set and the business type is "teaching_course" or
     * "live_course". For example, a downloadable "live_course" shows the entry. A downloadable
     * course with no business type does not. The downloadable flag is unboxed, so it must be
     * present.
     */
    private boolean isShowDownload(ExtendData exData) {
        String business_type = null;
        if (exData != null && exData.containsKey("courseinfo_business_type")) {
            business_type = (String) exData.get("courseinfo_business_type");
        }
        return (Boolean) exData.get("courseInfo_resource_downloadable")
                && ("teaching_course".equals(business_type) || "live_course".equals(business_type));
    }

    /**
     * Besides deciding visibility, this stores the share link as a side effect. It needs the
     * "share" module enabled, a non-null link and the share component installed.
     */
    private boolean isShowShare(List<ModulSettingVo> modulSettings, ExtendData extendData) {
        boolean result = false;
        boolean isShowShare = isShowModule(modulSettings, "share");
        if (isShowShare) {
            Object shareUrl = extendData.get("courseinfo_share_weblink");
            if (shareUrl != null && ComponentHelper.isEleShareComponentExist()) {
                shareWeblink = (String) shareUrl;
                result = true;
            }
        }
        return result;
    }

    /**
     * A course without module settings shows none of the modules checked here.
     */
    private boolean isShowModule(List<ModulSettingVo> modulSettings, String key) {
        boolean result = false;
        if (modulSettings != null) {
            result = MapPlatformUtil.isEnabled(modulSettings, key);
        }

        return result;
    }

    private List<ModulSettingVo> getModulSettings(PlatformCourseInfo platformCourseInfo) {
        ExtendData extendData = platformCourseInfo.getExData();
        return getModulSettings(extendData);
    }

    /**
     * Returns null when the extra data has no module settings; the list is cast without checking
     * its element type.
     */
    @SuppressWarnings("unchecked")
    private List<ModulSettingVo> getModulSettings(ExtendData extendData) {
        List<ModulSettingVo> result = null;

        Object modulSettingsObj = extendData.get("courseinfo_module_settings");
        if (modulSettingsObj != null) {
            result = (List<ModulSettingVo>) modulSettingsObj;
        }
        return result;
    }

    /**
     * 是否显示打赏
     */
    @SuppressWarnings("unchecked")
    private boolean isShowReward(PlatformCourseInfo platformCourseInfo) {
        boolean result = false;
        if (ComponentHelper.isEleRewardComponentExist()) {
            ExtendData extendData = platformCourseInfo.getExData();
            boolean contains = extendData.containsKey("courseinfo_project_settings");
            if (contains) {
                Object projectSettingsObj = extendData.get("courseinfo_project_settings");
                if (projectSettingsObj != null) {
                    List<ProjectSetting> projectSettings = (List<ProjectSetting>) projectSettingsObj;
                    for (ProjectSetting projectSetting : projectSettings) {
                        if (projectSetting.getType().equals("reward_config")) {
                            if (projectSetting.getStatus() == 1) {
                                result = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 登录校验
     *
     * @return true 验证成功，false 验证失败
     */
    private boolean loginValidate() {
        boolean result = true;
        Context context = getContext();
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            result = CourseLoginValidateUtil.loginValidate(activity.getSupportFragmentManager());
        }
        return result;
    }

    /**
     * 获取课程简介
     */
    private String getCourseSummary(ExtendData extendData) {
        // Any missing or non-string summary gives an empty string, which is sent as the collection
        // text.
        Object summaryObj = extendData.get("courseinfo_summary");
        String result = "";
        if (summaryObj != null && summaryObj instanceof String) {
            result = (String) summaryObj;
        }
        return result;
    }

    /**
     * "意见反馈"功能
     */
    private void feedbackCourse() {
        // Sends the course id and title with fixed type strings to the feedback component.
        CmpLaunchUtil.toFeedback(getContext(), "business_course2", "course", platformCourseInfo.getCourseId(), platformCourseInfo.getTitle());

    }

    /**
     * 初始化标题栏的下拉框
     */
    private void initHeaderMenuPopWindow() {
        // Entries are added in a fixed order: sign point, voucher, scan, share, collect, download,
        // feedback, reward. The voucher and scan flags are unboxed, so both keys must be present.
        if (items == null) {
            items = new ArrayList<EleCourseHeaderMenuItem>();
        } else {
            items.clear();
        }
        if (platformCourseInfo != null) {
            Context context = getContext();
            List<ModulSettingVo> modulSettings = getModulSettings(platformCourseInfo);
            ExtendData courseInfoExtend = platformCourseInfo.getExData();
            // 分享按钮
            boolean isShowShare = isShowShare(modulSettings, courseInfoExtend);
            // 是否显示收藏
            boolean isShowCollection = isShowModule(modulSettings, "collection");
            // 是否显示下载
            boolean isShowDownload = isShowDownload(courseInfoExtend);
            // 是否显示查看凭证
            boolean isViewVoucher = (Boolean) courseInfoExtend.get("has_enroll_voucher");
            // 是否显示扫描二维码按钮
            boolean is_can_scan_qr = (Boolean) courseInfoExtend.get("can_scan_user_enroll_voucher");
            platformCourseInfo.getIsAccessed();
            // 是否显示意见反馈
            boolean isShowFeedback = false;
            // 是否显示打赏
            boolean isShowReward = isShowReward(platformCourseInfo);
            if (ComponentHelper.isFeedbackComponentExist()) {
                isShowFeedback = true;
            }
            if (isShowSignPoint) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_signpoint,
                        context.getString(R.string.e_lesson_sign_point), EleCourseHeaderMenuItem.TYPE_SIGN_POINT));
            }
            if (isViewVoucher) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_voucher,
                        context.getString(R.string.e_lesson_view_voucher), EleCourseHeaderMenuItem.TYPE_VIEW_VOUCHER));
            }
            if (is_can_scan_qr) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_scanning,
                        context.getString(R.string.e_lesson_scanning_qr), EleCourseHeaderMenuItem.TYPE_SCANNING));
            }
            if (isShowShare) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_share,
                        context.getString(R.string.e_lesson_share), EleCourseHeaderMenuItem.TYPE_SHARE));
            }

            boolean result = AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.e101-collection");
            // The collect entry's icon and label follow the current favourite state: a collected
            // course offers "uncollect".
            if (isShowCollection && result) {
                boolean isFav = (Boolean) courseInfoExtend.get("courseInfo_is_fav");
                if (isFav) {
                    items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_uncollect,
                            context.getString(R.string.e_lesson_uncollect), EleCourseHeaderMenuItem.TYPE_COLLECT));
                } else {
                    items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_collect,
                            context.getString(R.string.e_lesson_collect), EleCourseHeaderMenuItem.TYPE_COLLECT));
                }
            }
            if (isShowDownload) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_download,
                        context.getString(R.string.e_lesson_download), EleCourseHeaderMenuItem.TYPE_DOWNLOAD));
            }

            if (isShowFeedback) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_feedback,
                        context.getString(R.string.e_lesson_feedback), EleCourseHeaderMenuItem.TYPE_FEEDBACK));
            }
            if (isShowReward) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.e_lesson_header_menu_reward,
                        context.getString(R.string.e_lesson_reward), EleCourseHeaderMenuItem.TYPE_REWARD));
            }

            // With no entries, the menu button is hidden and the popup is not touched.
            if (items.size() > 0) {//有Item时显示
                mTvMenu.setVisibility(View.VISIBLE);
                // The popup is created once and re-initialised with the new items on each rebuild.
                // The dismiss listener restores the window's full opacity.
                if (mHeaderMenuPopupWindow == null) {
                    mHeaderMenuPopupWindow = new EleCourseHeaderMenuPopupWindow(context);
                }
                mHeaderMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                            lp.alpha = 1f;
                            ((Activity) context).getWindow().setAttributes(lp);
                        }
                    }
                });
                mHeaderMenuPopupWindow.initPop(items, mOnItemClickListener, 0);


                mTvMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                            // Dims the activity window to half opacity while the popup is shown;
                            // the dismiss listener above sets it back to 1.
                            lp.alpha = 0.5f;
                            ((Activity) context).getWindow().setAttributes(lp);

                            mHeaderMenuPopupWindow.showPopupWindow(mLlHeader);
                        }
                    }
                });
            } else {//无Item时隐藏
                mTvMenu.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 改变弹出菜单中的收藏状态
     */
    private void changeCollectMenuState(boolean isFav) {
        // Updates only the first collect entry and refreshes the popup. It does nothing when the
        // menu has no collect entry. true shows the "uncollect" icon and label.
        Context context = getContext();
        for (EleCourseHeaderMenuItem item : items) {
            if (item.getType() == EleCourseHeaderMenuItem.TYPE_COLLECT) {
                if (isFav) {
                    item.setImgResId(R.drawable.e_lesson_header_menu_uncollect);
                    item.setItemName(context.getString(R.string.e_lesson_uncollect));
                    mHeaderMenuPopupWindow.notifyDataSetChanged();
                } else {
                    item.setImgResId(R.drawable.e_lesson_header_menu_collect);

                    item.setItemName(context.getString(R.string.e_lesson_collect));
                    mHeaderMenuPopupWindow.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
