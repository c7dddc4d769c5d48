/*
 * Entry point of the live and recorded course component. onInit stores the context, marks the app
 * context ready and registers a deferred readiness observable. When that observable is subscribed,
 * it runs the one-time Gensee VOD setup on an io thread and emits true on the main thread. goPage
 * routes the two known page names to the live player or the recorded player, forwarding
 * URL-decoded parameters. onDestroy releases VodSite.
 */
package com.nd.ele.android.live;

import android.content.Context;
import android.text.TextUtils;

import com.gensee.common.GenseeConfig;
import com.gensee.vod.VodSite;
import com.nd.ele.android.live.common.CmpConstants;
import com.nd.ele.android.live.view.LiveVideoPlayerActivity;
import com.nd.ele.android.live.view.RecordVideoActivity;
import com.nd.ele.android.live.view.base.LazyLoad;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 录播直播服务组件
 */

public class ELiveComponent extends ComponentBase {
    /**
     * Set in onInit and used by init(), so init() needs onInit to have run first.
     */
    private Context mContext;
    /**
     * Static, so every instance shares it. It is read and written only under the
     * ELiveComponent.class lock.
     */
    private static boolean sHasInit = false;

    public ELiveComponent() {
    }

    @Override
    public void onInit() {
        mContext = getContext();
        AppContextUtil.init(mContext);
        AppContextUtil.setIsReady(true);
        // Nothing runs at registration time: defer holds back init() until the lazy-init manager
        // subscribes under this key.
        LazyInitManager.putReadyObservable(LazyLoad.DEFAULT_COMPONENT_KEY, ready());
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener
            iCallBackListener) {
    }

    private Observable<Boolean> ready() {
        // Each subscription calls init() again, and sHasInit turns every call after the first into
        // a no-op.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // 只初始化一次
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The instance lock alone would not guard the static flag across instances; the inner class
     * lock does that.
     */
    public synchronized void init() {
        synchronized (ELiveComponent.class) {
            if (!sHasInit) {
                VodSite.init(mContext, null); // 初始化系统配置等
                GenseeConfig.thirdCertificationAuth = false;
                GenseeConfig.isNeedChatMsg = true;
                // The flag is set after the setup calls, so if VodSite.init throws, it stays false
                // and the next subscription retries.
                sHasInit = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // TODO: 直播页退出   是VodSite.exit();还是VodSite.release();
        VodSite.release();

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String pageName = pageUri.getPageName();

        // A null or empty page name opens nothing.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // The cases match the string values in CmpConstants.PageName. Any other name falls to
        // default and does nothing.
        switch (pageName) {

            case CmpConstants.PageName.PAGE_LIVE_COURSE:
                goLiveCourse(context, pageUri);
                break;

            case CmpConstants.PageName.PAGE_RECORD_COURSE:
                goRecordCourse(context, pageUri);
                break;
            default:
        }

    }

    /**
     * Recorded courses take a report interval but no start or end time. Each value is read
     * URL-decoded and forwarded without checks.
     */
    private void goRecordCourse(Context context, PageUri pageUri) {
        String domain = pageUri.getParamHaveURLDecoder(CmpConstants.Param.DOMAIN);
        String roomId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.ROOM_ID);
        String roomJoinPwd = pageUri.getParamHaveURLDecoder(CmpConstants.Param.ROOM_JOIN_PWD);
        String typeId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.TYPE_ID);
        String resourceId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.RESOURCE_ID);
        String noteBizCmp = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_CMP);
        String noteBizParam = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_PARAM);
        String noteBizOtherData = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_OTHER_DATA);
        String nickName = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NICK_NAME);
        String reportInterval = pageUri.getParamHaveURLDecoder(CmpConstants.Param.REPORT_INTERVAL);
        RecordVideoActivity.startActivity(context, domain, roomId, roomJoinPwd, typeId, resourceId, noteBizCmp,
                noteBizParam, noteBizOtherData, nickName, reportInterval);

    }

    /**
     * Live courses take a start and end time but no report interval. Here resourceId comes before
     * typeId, the reverse of the recorded-course call, so the argument order must follow each
     * activity's signature.
     */
    private void goLiveCourse(Context context, PageUri pageUri) {
        String domain = pageUri.getParamHaveURLDecoder(CmpConstants.Param.DOMAIN);
        String roomId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.ROOM_ID);
        String roomJoinPwd = pageUri.getParamHaveURLDecoder(CmpConstants.Param.ROOM_JOIN_PWD);
        String resourceId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.RESOURCE_ID);
        String typeId = pageUri.getParamHaveURLDecoder(CmpConstants.Param.TYPE_ID);
        String startTime = pageUri.getParamHaveURLDecoder(CmpConstants.Param.START_TIME);
        String endTime = pageUri.getParamHaveURLDecoder(CmpConstants.Param.END_TIME);
        String noteBizCmp = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_CMP);
        String noteBizParam = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_PARAM);
        String noteBizOtherData = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NOTE_BIZ_OTHER_DATA);
        String nickName = pageUri.getParamHaveURLDecoder(CmpConstants.Param.NICK_NAME);
        LiveVideoPlayerActivity.startActivity(context, domain, roomId, roomJoinPwd, resourceId, typeId,
                startTime, endTime, noteBizCmp, noteBizParam, noteBizOtherData, nickName);

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // No PageWrapper is supplied; pages of this component open only through goPage.
        return null;
    }

}
