/*
 * Builds the course page's header popup menu and carries out its actions: view voucher, scan to
 * check in, share, collect or uncollect, download and feedback. The menu is rebuilt from the
 * course's extended data on each course update. Collecting is optimistic: a click flips the cached
 * flag and the menu label at once and queues the prior state. A background consumer then sends
 * save or delete events one at a time, updates the stored course record, and reports back on the
 * main thread, where a failure rolls the label back. The host must call onLoad, then onCreated,
 * before onCourseUpdate, because the menu build uses the views and listener those calls set up.
 */
package com.nd.hy.android.course.plugins.expand;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.course.constant.ComponentConstant;
import com.nd.hy.android.course.model.EleCourseHeaderMenuItem;
import com.nd.hy.android.course.plugins.ECourseDownloadPolicy;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.CmpUtils;
import com.nd.hy.android.course.utils.ComponentUtil;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseDependencyUtil;
import com.nd.hy.android.course.utils.CourseEnrollUtil;
import com.nd.hy.android.course.utils.CourseGoPageUtil;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.widget.EleCourseHeaderMenuPopupWindow;
import com.nd.hy.android.elearning.course.data.exception.InternalServerException;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.ResultEntry;
import com.nd.hy.android.elearning.course.data.store.CourseInfoStore;
import com.nd.hy.android.elearning.course.data.store.CourseQuitLearningStore;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.views.download.CourseDownloadActivity;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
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

public class CourseTopPlugin extends AbsCsPlugin implements ComponentConstant {

    /**
     * True while a collection consumer is subscribed. startCollectionConsumer sets it, and the
     * consumer's error callback and onUnLoad clear it, so at most one consumer loop runs per load.
     */
    private boolean mIsStart= false;

    /**
     * Latest course from onCourseUpdate and null before the first update. Menu actions read it
     * when clicked, and collectionCourse and checkDownloadActivity return early while it is null.
     */
    private PlatformCourseInfo platformCourseInfo;




    /**
     * Pairs a request outcome with the favourite state before the click. The main-thread handler
     * uses that state to choose the cancel or collect toast and the value to roll back to.
     */
    private class CollectionResult {
        private ResultEntry resultEntry;

        private boolean isFav; //操作前的收藏状态，true：执行了取消收藏

        public CollectionResult(ResultEntry resultEntry,boolean isFav) {
            this.resultEntry = resultEntry;
            this.isFav = isFav;
        }
    }

    /**
     * Extended data of the current course, shared by both threads: clicks flip courseInfo_is_fav
     * on the main thread, and the consumer thread reads the fav id and writes courseInfo_fav_id
     * after a successful save.
     */
    private ExtendData mCourseInfoExtend;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Each click clears the queue before putting, so at most the latest unsent prior state waits
     * here; earlier clicks the consumer has not yet taken are dropped.
     */
    private ArrayBlockingQueue<Boolean> mCollectionQueue;//操作前的收藏状态队列 true ：取消收藏 ，false 收藏

    /**
     * Favourite state last confirmed by the server: it comes from the course data in
     * onCourseUpdate and is updated after each successful save or delete. The consumer sends a
     * request only when the queued prior state equals it.
     */
    private boolean mLastIsFav = false;
    /**
     * Upper bound of the click queue; shouldPutQueue refuses a click with a "too frequent" toast
     * once the queue holds this many entries.
     */
    private static final int CAPACITY = 20;

    /**
     * Anchor view the popup menu is shown against.
     */
    private LinearLayout mLlHeader;

    /**
     * Menu button; it is hidden when the course enables no menu items.
     */
    private ImageView mTvMenu;
    private EleCourseHeaderMenuPopupWindow mHeaderMenuPopupWindow;//课程头部菜单

    /**
     * Catalog from onCatalogUpdate. The download page needs it, so downloading does nothing until
     * it arrives.
     */
    private PlatformCatalog platformCatalog;

    /**
     * Web link for sharing, set by isShowShare only when sharing is shown. It is used both in the
     * share event and as link_web in the collection save payload, and it keeps its previous value
     * otherwise.
     */
    private String shareWeblink;

    public CourseTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * Creates the queue and the subscription set that collectionCourse and startCollectionConsumer
     * use, so clicks are only handled correctly after load.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        mCollectionQueue = new ArrayBlockingQueue<>(CAPACITY);
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Clearing the subscription set unsubscribes the consumer, which makes its loop exit while
     * waiting on the queue. Resetting mIsStart lets the next click after a reload start a new
     * consumer, and clearing the queue drops any click not yet sent.
     */
    @Override
    public void onUnLoad() {
        super.onUnLoad();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mIsStart = false;
        if (mCollectionQueue != null) {
            mCollectionQueue.clear();
        }
    }

    /**
     * Caches the course and rebuilds the menu, then caches the extended data and reseeds the
     * confirmed favourite state from it. The (int) and (boolean) casts unbox, so a missing
     * course_status_code or courseInfo_is_fav key throws NullPointerException.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {
        super.onCourseUpdate(courseInfo);
        this.platformCourseInfo = courseInfo;

        initHeaderMenuPopWindow();

        mCourseInfoExtend = courseInfo.getExData();
        int courseInfoStatus = (int) mCourseInfoExtend.get("course_status_code");
        mLastIsFav = (boolean) mCourseInfoExtend.get("courseInfo_is_fav");

        if (courseInfoStatus == 20) {
            // Posted sticky, so subscribers that register later still receive this course, and
            // only when the status code equals 20.
            EventBus.postEventSticky("course_on_course_update", courseInfo);
        }
    }

    // 获取目录
    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {
        super.onCatalogUpdate(catalog);
        this.platformCatalog = catalog;
    }

    /**
     * Finds the header views and creates the click listener. Both must exist before
     * initHeaderMenuPopWindow runs, because it sets mTvMenu's visibility and hands this listener
     * to the popup.
     */
    @Override
    public void onCreated() {
        findView();
        mOnItemClickListener = new EleCourseHeaderMenuPopupWindow.PopMenuListener() {
            @Override
            public void onClick(int postion) {
                // The positions match the type codes given to each menu item in
                // initHeaderMenuPopWindow, not list order.
                switch (postion) {
                    case EleCourseHeaderMenuItem.TYPE_SHARE:
                        shareCourse();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_DOWNLOAD:
                        checkDownloadActivity();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_COLLECT:
                        collectionCourse();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_QUIT:
                        quitLearning();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_VIEW_VOUCHER:
                        viewVoucher();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_SCANNING:
                        scanningQr();
                        break;
                    case EleCourseHeaderMenuItem.TYPE_FEEDBACK:
                        CmpLaunchUtil.toFeedback(getContext(), "business_course2", "courseOld", platformCourseInfo.getCourseId(), platformCourseInfo
                                .getTitle());
                        break;
                }
                // Dismisses after every click, including a position no case matches; the dismiss
                // listener then restores the window's alpha.
                mHeaderMenuPopupWindow.dismiss();
            }
        };

    }

    /**
     * 查看凭证
     */
    private void viewVoucher(){
        if (UCManagerUtil.isUserLogin()) {
            // 拼接参数
            String cmpUrl = "cmp://com.nd.sdp.component.elearn-enroll/voucher";
            Map<String,String> params = new HashMap<>();
            params.put("unit_id",platformCourseInfo.getCourseId());
            params.put("user_id",UCManagerUtil.getUserId());
            // 传参
            String url = CmpUtils.montageCmpParam(cmpUrl, params);
            // 跳转
            CourseGoPageUtil.goPage(getContext(), url);
        }
    }

    /**
     * 扫码签到
     */
    private void scanningQr(){
        // 扫码签到
        if (UCManagerUtil.isUserLogin()) {
            // 拼接参数
            String cmpUrl = "cmp://com.nd.sdp.component.elearn-enroll/scanning";
            Map<String,String> params = new HashMap<>();
            params.put("unit_id",platformCourseInfo.getCourseId());
            // 传参
            String url = CmpUtils.montageCmpParam(cmpUrl, params);
            // 跳转
            CourseGoPageUtil.goPage(getContext(), url);
        }
    }

    /**
     * 退出学习
     */
    private void quitLearning(){
        if (UCManagerUtil.isUserLogin()) {
            // Long.valueOf throws NumberFormatException on the calling thread, before anything is
            // subscribed, if the user id is not numeric.
            CourseQuitLearningStore
                    .get(platformCourseInfo.getCourseId(), Long.valueOf(UCManagerUtil.getUserId()))
                    .network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                                   @Override
                                   public void call(Void aVoid) {
                                       MethodBridgeUtil.refreshAfterLogin();
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A server error whose code contains QUIT_LEARNING shows the
                                    // localized quit-failure text; any other error shows the
                                    // throwable's raw message.
                                    if (throwable instanceof InternalServerException) {
                                        String code = (((InternalServerException) throwable).getCode());
                                        if (!TextUtils.isEmpty(code) && code.contains("QUIT_LEARNING")) {
                                            Toast.makeText(getContext(),
                                                    getContext().getString(R.string.ele_course_quit_train_failure),
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    Toast.makeText(getContext(),
                                            throwable.getMessage(),
                                            Toast.LENGTH_LONG).show();

                                }
                            });
        }
    }

    private void findView() {
        mTvMenu = (ImageView) findViewById(R.id.course_tv_menu);
        mLlHeader = (LinearLayout) findViewById(R.id.ll_course_header);
    }

    /**
     * The checks run in order: login, course loaded, catalog loaded, then learnability, which may
     * show a toast. The download page opens only when all of them pass.
     */
    private void checkDownloadActivity(){
        if (!loginValidate()) {//验证是否已经登录
            return;
        }

        if (platformCourseInfo == null){
            return;
        }

        if(platformCatalog == null){
            return;
        }

        if(isOpenDownload(platformCourseInfo)) {
            startDownloadActivity(platformCourseInfo, platformCatalog);
        }
    }

    // 判断课程是否可学习，不可学习时提示原因
    private boolean isOpenDownload(PlatformCourseInfo courseInfo)
    {
        // CourseEnrollUtil.getUnLearnTip returns null when the course can be learned, and any
        // non-null tip is shown and blocks the download. is_accessed is read as a nullable
        // Boolean, while the int casts throw NullPointerException if their keys are missing.
        ExtendData extendData = courseInfo.getExData();

        int courseInfoStatus = (int) extendData.get("course_status_code");
        int courseInfoRegistType = (int) extendData.get("course_regist_type");
        Boolean isAccessed = (Boolean) extendData.get("is_accessed");
        int courseInfoUnlockType = (int) extendData.get("courseinfo_unlocktype");
        Object isPassAll = extendData.get("courseinfo_pass_all_prior_course");
        String priorCourseTitle = (String)extendData.get("courseinfo_perior_course_title");

        String  courseId = courseInfo.getCourseId();
        String unLearnTip = CourseEnrollUtil.getUnLearnTip(
                courseId,
                isAccessed,
                courseInfoRegistType,
                courseInfoStatus,
                priorCourseTitle,
                courseInfoUnlockType,
                isPassAll
        );
        if (unLearnTip != null) {
            ToastUtil.showSignToast(unLearnTip);
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread. It flips the cached flag and the menu label right away, then lets
     * the consumer do the network work. For example, if the cached flag is true, it queues true,
     * relabels the item to collect and caches false; if the consumer later reports failure, the
     * handler restores true.
     */
    private void collectionCourse() {
        if (platformCourseInfo == null || !ComponentUtil.isCollectionComponentExist()) {
            return;
        }

        //检测登录状态
        if (!loginValidate()) {
            return;
        }
        //课程收藏点击Action
        CourseAnalyticsUtil.ele2CourseCollect();

        // Reads the cached flag, which already reflects earlier clicks still being processed, not
        // the server state; that is why mLastIsFav is kept separately.
        boolean nowIsFav = (boolean) mCourseInfoExtend.get("courseInfo_is_fav");

        if (nowIsFav) {
            //将此时的值放在队列中
            try {
                if (shouldPutQueue()) {
                    mCollectionQueue.clear();
                    mCollectionQueue.put(nowIsFav);
                    changeCollectMenuState(false);
                    mCourseInfoExtend.put("courseInfo_is_fav", !nowIsFav);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {//收藏
            try {
                if (shouldPutQueue()) {
                    mCollectionQueue.clear();
                    mCollectionQueue.put(nowIsFav);
                    mCourseInfoExtend.put("courseInfo_is_fav", !nowIsFav);
                    changeCollectMenuState(true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Called on every click, even when the queue refused it. It only starts a consumer when
        // none is running.
        startCollectionConsumer();
    }

    /**
     * Answers whether a click may be queued: true while the queue is below CAPACITY, otherwise it
     * shows the "too frequent" toast and returns false.
     */
    private boolean shouldPutQueue() {
        if (mCollectionQueue.size() < CAPACITY) {
            return true;
        } else {
            ToastUtil.showSignToast(R.string.ele_course_operate_too_frequent);
            return false;
        }
    }

    private void startCollectionConsumer() {
        if (!mIsStart) {
            mIsStart = true;
            // Started at most once per load: mIsStart guards re-entry and is reset by the error
            // callback or on unload. The producer runs on its own new thread and blocks on the queue, so
            // requests are sent one at a time in click order.
            Subscription subscription = Observable.create(new Observable.OnSubscribe<CollectionResult>() {
                @Override
                public void call(Subscriber<? super CollectionResult> subscriber) {
                    // Course fields are read once when the consumer starts, so the save payload
                    // keeps this title, image and summary until a new consumer is started.
                    String courseId = platformCourseInfo.getCourseId();
                    String title = platformCourseInfo.getTitle();
                    String imgUrl = platformCourseInfo.getImageUrl();
                    String summary = getCourseSummary(mCourseInfoExtend);
                    // The loop never returns normally; it ends only when the subscription is
                    // unsubscribed while waiting on the queue. An empty sync result is reported
                    // as a failed request.
                    while (true) {
                        Boolean isFav = null;
                        try {
                            // An interrupt after unsubscription ends the consumer; otherwise it
                            // leaves isFav null, so the iteration does nothing and the loop waits again.
                            isFav = mCollectionQueue.take();//取出值
                        } catch (InterruptedException e) {
                            Log.d("CourseTopPlugin", e.toString());
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                        }
                        Log.d("CourseTopPlugin", "isFav: " + isFav);
                        if (isFav != null) {

                            // Skips a state that no longer matches the confirmed one. For example,
                            // with confirmed false, a first click queues false and a second quick
                            // click replaces it with true. The consumer then takes true, which
                            // differs from false, so it sends nothing and the net state stays
                            // false.
                            if (mLastIsFav == isFav) {//和上次收藏状态一致
                                if (NetUtil.isNetworkAvailable(getContext())) {//判断网络
                                    try {
                                        if (isFav) {//取消收藏

                                            // The fav id is stored as a string and converted with
                                            // Long.valueOf, so a missing or non-numeric id throws
                                            // and is reported through the catch below as a failed
                                            // cancel.
                                            String favId = (String) mCourseInfoExtend.get("courseInfo_fav_id");
                                            MapScriptable mapScriptableDelete = new MapScriptable();
                                            mapScriptableDelete.put("fav_id", Long.valueOf(favId));
                                            MapScriptable[] resultDelete = AppFactory.instance()
                                                    .triggerEventSync(getContext(), "ele_collection_delete_event_sync", mapScriptableDelete);
                                            //判空
                                            if (resultDelete == null || resultDelete.length == 0) {
                                                // Handled by the catch below as a failed result.
                                                throw new IllegalStateException("empty collection result");
                                            }
                                            MapScriptable resultsDelete = resultDelete[0];
                                            ResultEntry resultEntry = new ResultEntry();
                                            // The result map values are cast to Long, String and
                                            // Boolean; a value of another type throws
                                            // ClassCastException, which the catch below turns into
                                            // a failed result.
                                            resultEntry.setCollectionId((Long) resultsDelete.get("fav_id"));//收藏id
                                            resultEntry.setMessage((String) resultsDelete.get("error"));//错误信息msg
                                            resultEntry.setSuccess((Boolean) resultsDelete.get("result"));//结果
                                            // mLastIsFav is updated before onNext so the next
                                            // queued entry is compared against the new state. The
                                            // stored course record is then read with a blocking
                                            // call on this consumer thread, and its favourite flag
                                            // and id are cleared.
                                            if (resultEntry != null && resultEntry.isSuccess()) {//更新课程信息
                                                mLastIsFav = false;
                                                CourseInfo courseInfo = CourseInfoStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).query().toBlocking().first();
                                                if (courseInfo != null) {
                                                    courseInfo.setIsFav(false);
                                                    courseInfo.setFavId("");
                                                    CourseInfoStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).saveToDisk(courseInfo);
                                                }

                                            }
                                            subscriber.onNext(new CollectionResult(resultEntry, isFav));
                                        } else {//收藏

                                            MapScriptable mapScriptableSave = new MapScriptable();
                                            mapScriptableSave.put("title", title);
                                            mapScriptableSave.put("icon", UCManagerUtil.getUserAvatar());
                                            mapScriptableSave.put("image_url", imgUrl);
                                            mapScriptableSave.put("source", "");
                                            // The course is identified to the collection component
                                            // by this fixed prefix followed by the course id.
                                            mapScriptableSave.put("source_id", "eLearning-e-course-" + courseId);
                                            mapScriptableSave.put("text", summary);
                                            mapScriptableSave.put("content_type", "LINK");
                                            mapScriptableSave.put("link", CourseLaunchUtil.getCourseComponentUrl(courseId));
                                            mapScriptableSave.put("link_web", shareWeblink);

                                            MapScriptable[] resultSave = AppFactory.instance()
                                                    .triggerEventSync(getContext(), "ele_collection_save_event_sync", mapScriptableSave);
                                            //判空
                                            if (resultSave == null || resultSave.length == 0) {
                                                throw new IllegalStateException("empty collection result");
                                            }
                                            MapScriptable resultsSave = resultSave[0];
                                            ResultEntry resultEntry = new ResultEntry();
                                            resultEntry.setCollectionId((Long) resultsSave.get("fav_id"));//收藏id
                                            resultEntry.setMessage((String) resultsSave.get("error"));//错误信息msg
                                            resultEntry.setSuccess((Boolean) resultsSave.get("result"));//结果

                                            if (resultEntry != null && resultEntry.isSuccess()) {//更新课程信息，把课程表里面的也更新了
                                                mLastIsFav = true;
                                                // Keeps the new fav id in the extended data so a
                                                // later cancel can send it to the delete event.
                                                mCourseInfoExtend.put("courseInfo_fav_id", String.valueOf(resultEntry.getCollectionId()));
                                                CourseInfo courseInfo = CourseInfoStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).query().toBlocking().first();
                                                if (courseInfo != null) {
                                                    courseInfo.setIsFav(true);
                                                    courseInfo.setFavId(String.valueOf(resultEntry.getCollectionId()));
                                                    CourseInfoStore.get(platformCourseInfo.getCourseId(), UCManagerUtil.getUserId()).saveToDisk(courseInfo);
                                                }
                                            }

                                            subscriber.onNext(new CollectionResult(resultEntry, isFav));

                                        }
                                    } catch (Exception e) {
                                        ResultEntry resultEntry = new ResultEntry();
                                        resultEntry.setSuccess(false);
                                        subscriber.onNext(new CollectionResult(resultEntry,isFav));
                                    }

                                } else {
                                    // With no network, a failed result is reported without sending
                                    // anything, and mLastIsFav stays unchanged.
                                    ResultEntry resultEntry = new ResultEntry();
                                    resultEntry.setSuccess(false);
                                    subscriber.onNext(new CollectionResult(resultEntry,isFav));
                                }

                            }

                        }

                    }

                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CollectionResult>() {

                        @Override
                        public void call(CollectionResult result) {//处理返回结果
                            // Runs on the main thread. Success only shows a toast because the
                            // label was already changed on click; failure restores the prior state
                            // in both the cached flag and the menu item.
                            if (result != null) {
                                if (result.isFav) {
                                    if (result.resultEntry.isSuccess()) {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_cancel_success);
                                    } else {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_cancel_fail);
                                        //恢复课程信息的isFav状态
                                        mCourseInfoExtend.put("courseInfo_is_fav", true);
                                        changeCollectMenuState(true);
                                    }
                                } else{
                                    if (result.resultEntry.isSuccess()) {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_success);
                                    } else {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_fail);
                                        mCourseInfoExtend.put("courseInfo_is_fav", false);
                                        changeCollectMenuState(false);
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Reached only if an error escapes the producer, since request failures
                        // are sent through onNext.
                        @Override
                        public void call(Throwable throwable) {

                            // The error path clears the flag, so the next click can start a
                            // fresh consumer.
                            mIsStart = false;
                        }
                    });
            // Added to the set so onUnLoad can unsubscribe the consumer loop.
            mCompositeSubscription.add(subscription);

        }
    }

    /**
     * 开启下载
     */
    private void startDownloadActivity(PlatformCourseInfo platformCourseInfo, PlatformCatalog platformCatalog) {

        // Records the analytics action, then opens the download page for this course and catalog
        // with the e-course download policy and the catalog visibility flag from the method
        // bridge.
        CourseAnalyticsUtil.ele2CourseLdlist();

        CourseDownloadActivity.Builder builder = new CourseDownloadActivity.Builder(getContext(), platformCourseInfo, platformCatalog)
                .setClazz(CourseDownloadActivity.class)
                .setCourseDownloadPolicy(new ECourseDownloadPolicy())
                .setCatalogVisibleFlag(MethodBridgeUtil.getCatalogVisibleFlag());
        builder.start();

    }
    /**
     * 分享课程
     */
    private void shareCourse() {
        // After the login check passes, it sends the share event with a formatted title, the
        // course image, the web link set by isShowShare and the course component URL. It does
        // nothing when there is no context.
        if (!loginValidate()) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            String courseId = platformCourseInfo.getCourseId();
            MapScriptable map = new MapScriptable();
            map.put("shareTitle",
                    StringUtil.getAppContextString(R.string.course_share_course_content, platformCourseInfo.getTitle()));
            map.put("shareImgURL", platformCourseInfo.getImageUrl());
            map.put("shareJumpWebURL", shareWeblink);
            map.put("shareJumpCmpURL", CourseLaunchUtil.getCourseComponentUrl(courseId));
            AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
        }
    }

    /**
     * Besides answering, it stores the share web link as a side effect. Share is shown only when
     * the share module is enabled, a link is present and the share dependency exists; a missing
     * link or dependency turns it off.
     */
    private boolean isShowShare(List<CourseInfo.ModulSetting> modulSettings, ExtendData extendData) {
        boolean isShowShare = isShowModule(modulSettings, "share");
        if (isShowShare) {
            Object shareWebLink = extendData.get("courseinfo_share_weblink");
            if (shareWebLink != null && CourseDependencyUtil.hasEleShareDependency()) {
                shareWeblink = (String) shareWebLink;
            } else {
                isShowShare = false;
            }
        }
        return isShowShare;
    }

    /**
     * Returns false when the course has no module settings; otherwise MapPlatformUtil decides from
     * the list.
     */
    private boolean isShowModule(List<CourseInfo.ModulSetting> modulSettings, String module) {
        boolean isOpen = false;
        if (modulSettings != null) {
            isOpen = MapPlatformUtil.isModulSettingEnabled(modulSettings, module);
        }
        return isOpen;
    }

    private List<CourseInfo.ModulSetting> getModulSettings(PlatformCourseInfo platformCourseInfo) {
        ExtendData extendData = platformCourseInfo.getExData();
        return getModulSettings(extendData);
    }

    /**
     * Returns null when the key is missing. The cast is unchecked, so a value of another type
     * fails only when its elements are used.
     */
    private List<CourseInfo.ModulSetting> getModulSettings(ExtendData extendData) {
        List<CourseInfo.ModulSetting> modulSettings = null;
        Object ms = extendData.get("courseinfo_module_settings");
        if (ms != null) {
            modulSettings = (List<CourseInfo.ModulSetting>) ms;
        }
        return modulSettings;
    }

    /**
     * Returns true, letting the action proceed, when there is no context or it is not a
     * FragmentActivity. Otherwise the login helper decides, using the activity's fragment manager.
     */
    private boolean loginValidate() {
        Context context = getContext();
        if (context == null || !(context instanceof FragmentActivity)) {
            return true;
        }
        FragmentActivity activity = (FragmentActivity) context;
        return CourseLoginValidateUtil.loginValidate(activity.getSupportFragmentManager());
    }

    /**
     * Returns the empty string when the summary is missing or not a String, so the save payload
     * always gets text.
     */
    private String getCourseSummary(ExtendData extendData) {
        Object object = extendData.get("courseinfo_summary");
        String summary = "";
        if (object != null && object instanceof String) {
            summary = (String) object;
        }
        return summary;
    }

    /**
     * One list reused across menu rebuilds and handed to the popup. changeCollectMenuState edits
     * its items in place and then notifies the popup.
     */
    private List<EleCourseHeaderMenuItem> items;

    private EleCourseHeaderMenuPopupWindow.PopMenuListener mOnItemClickListener;

    /**
     * Clears and refills the items in a fixed order: voucher, scan, share, collect, download. The
     * popup is created once and reused. If no item qualifies, the menu button is hidden and the
     * popup is left as it was.
     */
    private void initHeaderMenuPopWindow() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (platformCourseInfo != null) {
            Context context = getContext();
            List<CourseInfo.ModulSetting> modulSettings = getModulSettings(platformCourseInfo);
            ExtendData extendData = platformCourseInfo.getExData();
            boolean isShowShare = isShowShare(modulSettings, extendData);

            boolean isShowCollection = isShowModule(modulSettings, "collection");
            //下载权限的判定
            boolean isShowDownload = (boolean) extendData.get("courseInfo_resource_downloadable");

            boolean hasEnrollVoucher = (boolean) extendData.get("has_enroll_voucher");
            boolean canScanUserEnrollVoucher = (boolean) extendData.get("can_scan_user_enroll_voucher");
            boolean isAccessed = (boolean) extendData.get("is_accessed");

            //凭证详情
            if(hasEnrollVoucher){
                items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_voucher,context.getString(R.string.ele_course_view_voucher), EleCourseHeaderMenuItem.TYPE_VIEW_VOUCHER));
            }
            //扫码
            if(canScanUserEnrollVoucher){
                items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_scanning,context.getString(R.string.ele_course_scanning_qr), EleCourseHeaderMenuItem.TYPE_SCANNING));
            }
            if (isShowShare) {
                items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_share, context.getString(R.string.ele_course_share), EleCourseHeaderMenuItem.TYPE_SHARE));
            }
            // The label follows the cached favourite flag: a favourited course shows the uncollect
            // item, and any other course shows collect.
            if (isShowCollection && ComponentUtil.isCollectionComponentExist()) {
                boolean isFav = (boolean) extendData.get("courseInfo_is_fav");
                if (isFav) {
                    items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_uncollect, context.getString(R.string.ele_course_uncollect), EleCourseHeaderMenuItem.TYPE_COLLECT));
                } else {
                    items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_collect, context.getString(R.string.ele_course_collect), EleCourseHeaderMenuItem.TYPE_COLLECT));
                }
            }
            if (isShowDownload) {

                items.add(new EleCourseHeaderMenuItem(R.drawable.ele_course_header_menu_download, context.getString(R.string.ele_course_download), EleCourseHeaderMenuItem.TYPE_DOWNLOAD));
            }

            if (items.size() > 0) {
                mTvMenu.setVisibility(View.VISIBLE);
                if (mHeaderMenuPopupWindow == null) {
                    mHeaderMenuPopupWindow = new EleCourseHeaderMenuPopupWindow(context);
                }
                // Restores full window opacity when the popup closes, undoing the dimming set in
                // the button's click handler.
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
                // The listener passed here is the one created in onCreated; a click position is
                // matched against each item's type code.
                mHeaderMenuPopupWindow.initPop(items, mOnItemClickListener, 0);
                mTvMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        if (context instanceof Activity) {
                            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                            // Dims the whole window to half opacity while the popup is shown. The
                            // popup is shown only when the context is an Activity.
                            lp.alpha = 0.5f;
                            ((Activity) context).getWindow().setAttributes(lp);
                            mHeaderMenuPopupWindow.showPopupWindow(mLlHeader);
                        }
                    }
                });
            } else {
                mTvMenu.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Swaps the icon and label of the first collect item: true shows uncollect and false shows
     * collect. With no collect item it does nothing. A collect item only exists when the popup was
     * created, so the notify call has a popup to update.
     */
    private void changeCollectMenuState(boolean nowIsFav) {
        String collect = "";
        Context context = getContext();
        for (EleCourseHeaderMenuItem item : items) {
            if (item.getType() == EleCourseHeaderMenuItem.TYPE_COLLECT) {
                if (nowIsFav) {
                    item.setImgResId(R.drawable.ele_course_header_menu_uncollect);
                    collect = context.getString(R.string.ele_course_uncollect);
                    item.setItemName(collect);
                }else {
                    item.setImgResId(R.drawable.ele_course_header_menu_collect);
                    collect = context.getString(R.string.ele_course_collect);
                    item.setItemName(collect);
                }
                mHeaderMenuPopupWindow.notifyDataSetChanged();
                break;
            }

        }

    }
}
