/*
 * Validates a new application and submits it with its images. submitApply reads the org config and
 * the request from the view and runs checkApplySubmitRequest, which reports the first problem
 * found to the view, returns false, and on success may overwrite the watch limit and slot of the
 * request. When the request is valid, an upload token is fetched, local images are uploaded on an
 * IO thread and given their dentry ids, and then the request is posted. uploadSubscription guards
 * against overlapping submissions, is cleared on success or failure, and is cancelled by destroy.
 */
package com.nd.sdp.live.core.mapply.presenter.imp;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.cs.CSHelper;
import com.nd.sdp.live.core.cs.GetAuthUploadDao;
import com.nd.sdp.live.core.cs.request.AuthUploadToken;
import com.nd.sdp.live.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.live.core.mapply.dao.ApplySubmitDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;
import com.nd.sdp.live.core.mapply.dao.resp.ApplySubmitResp;
import com.nd.sdp.live.core.mapply.presenter.ISubmitApplyFormContract;
import com.nd.sdp.live.core.play.entity.SlotTimes;
import com.nd.sdp.live.impl.base.uploadbar.ImageEntity;
import com.nd.sdp.live.impl.mapply.adapter.ApplyRemindTimeData;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubmitApplyPresenter implements ISubmitApplyFormContract.Presenter {

    private ISubmitApplyFormContract.View callback;
    /**
     * Non-null while a submission is in flight; reset to null by both result handlers.
     */
    private Subscription uploadSubscription;

    public SubmitApplyPresenter(ISubmitApplyFormContract.View callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        if (uploadSubscription!= null && !uploadSubscription.isUnsubscribed()){
            uploadSubscription.unsubscribe();
        }
    }

    @Override
    public void submitApply() {
        // Repeated submit calls while one is pending, or with no view attached, return without
        // doing anything.
        if(callback ==null || uploadSubscription != null){
            return;
        }

        final OrgConfigResp orgConfigResp = callback.getOrgConfig();
        final ApplySubmitRequest applySubmitRequest = callback.getApplySubmitRequest();

        if (checkApplySubmitRequest(applySubmitRequest,orgConfigResp)) {
            GetAuthUploadDao getAuthUploadDao = new GetAuthUploadDao();
            // The steps run in order: upload token, image uploads, form submission. An error in
            // any of them ends at commitFail.
            uploadSubscription = getAuthUploadDao.getObservable(new GetAuthUploadRequest(IGetToken.TokenType.UPLOAD_NORMAL.name())).
                    flatMap(new Func1<GetAuthUploadResp, Observable<ApplySubmitRequest>>() {
                        @Override
                        public Observable<ApplySubmitRequest> call(GetAuthUploadResp getAuthUploadResp) {
                            return getUploadObservable(getAuthUploadResp,applySubmitRequest);
                        }
                    }).flatMap(new Func1<ApplySubmitRequest, Observable<ApplySubmitResp>>() {
                        @Override
                        public Observable<ApplySubmitResp> call(ApplySubmitRequest request) {
                            ApplySubmitDao applySubmitDao = new ApplySubmitDao();
                            // Runs only after the upload step has emitted, by which point each
                            // local image in the request has had its dentry id set.
                            request.setImage();

                            return applySubmitDao.getObservable(request);
                        }
                    }).subscribe(new Action1<ApplySubmitResp>() {
                        @Override
                        public void call(ApplySubmitResp applySubmitResp) {
                            callback.commitSuccess();
                            uploadSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            callback.commitFail();
                            uploadSubscription = null;
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with exactly one view error:
     * request present, non-empty name, then slot window and watch limit (only with a config whose
     * live_limit is not -1), start time in the future, non-zero duration, non-empty summary, and
     * remind type consistent with the remind users. With no config at all, the slot and
     * watch-limit checks are skipped.
     */
    private boolean checkApplySubmitRequest(ApplySubmitRequest applySubmitRequest, OrgConfigResp orgConfigResp){
        if(callback == null){
            return false;
        }
        if(applySubmitRequest == null){
            callback.commitErrorData();
            return false;
        }
        if(applySubmitRequest.getName().length() == 0){
            callback.commitNameError();
            return false;
        }
        if(orgConfigResp!=null && orgConfigResp.getLive_limit()!= -1){
            // Default windows are whole hours: slot 1 from 0 to 14, slot 2 from 10 to 24, slot 0
            // from 0 to 24. Config entries whose order is 1, 2 or 0 replace them, and a later
            // entry with the same order wins.
            int morning_start = 0;
            int morning_end = 14;
            int afternoon_start = 10;
            int afternoon_end = 24;

            int all_day_start = 0;
            int all_day_end = 24;

            List<SlotTimes> slotTimesList = orgConfigResp.getLive_slot_times();
            if (slotTimesList!= null){
                for(int i=0;i<slotTimesList.size();i++){
                    SlotTimes slotTime = slotTimesList.get(i);
                    if(slotTime.getOrder() == 1){
                        //上午
                        morning_start = slotTime.getStart();
                        morning_end = slotTime.getEnd();
                    }
                    if(slotTime.getOrder() == 2){
                        //下午
                        afternoon_start = slotTime.getStart();
                        afternoon_end = slotTime.getEnd();
                    }
                    if(slotTime.getOrder() == 0){
                        //全天
                        all_day_start = slotTime.getStart();
                        all_day_end = slotTime.getEnd();
                    }
                }
            }
            // Slot -1 is rejected. A slot value other than 0, 1 or 2, or a null begin calendar,
            // passes this block unchecked; a null calendar is caught later by the start-time
            // check.
            if(applySubmitRequest.getSlot_time() == -1){
                //没有选择
                callback.commitSlotTimeError();
                return false;

            }else if(applySubmitRequest.getSlot_time() == 1 && applySubmitRequest.getBeginCalendar() != null){
                //上午
                if(applySubmitRequest.getBeginCalendar().getTime().getHours() >= morning_end){
                    //超出
                    callback.commitBeginCalendarError();
                    return false;
                }
                if(applySubmitRequest.getBeginCalendar().getTime().getHours() < morning_start){
                    //不足
                    callback.commitBeginCalendarError();
                    return false;
                }
                // Remaining minutes until the window ends. Example: end 14 and begin 12:30 give
                // total 840, have 750 and minute 90, so a duration of 100 triggers
                // commitDurationError("90").
                int total = morning_end * 60;
                int have = applySubmitRequest.getBeginCalendar().getTime().getHours()*60 + applySubmitRequest.getBeginCalendar().getTime().getMinutes() ;
                int minute = total - have;
                if (applySubmitRequest.getDuration() > minute) {
                    callback.commitDurationError(String.valueOf(minute));
                    return false;
                }
            }else if (applySubmitRequest.getSlot_time() == 2 && applySubmitRequest.getBeginCalendar() != null) {
                //下午
                if(applySubmitRequest.getBeginCalendar().getTime().getHours() >= afternoon_end){
                    //超出
                    callback.commitBeginCalendarError();
                    return false;
                }
                if(applySubmitRequest.getBeginCalendar().getTime().getHours() < afternoon_start){
                    //不足
                    callback.commitBeginCalendarError();
                    return false;
                }
                // Same rule for slot 2: with end 24 and begin 22:00, 1440 - 1320 leaves 120
                // minutes.
                int total = afternoon_end * 60;
                int have = applySubmitRequest.getBeginCalendar().getTime().getHours()*60 + applySubmitRequest.getBeginCalendar().getTime().getMinutes() ;
                int minute = total - have;
                if (applySubmitRequest.getDuration() > minute) {
                    callback.commitDurationError(String.valueOf(minute));
                    return false;
                }
            }else if(applySubmitRequest.getSlot_time() == 0 && applySubmitRequest.getBeginCalendar() != null){
                //全天
                if (applySubmitRequest.getBeginCalendar().getTime().getHours() >= all_day_end) {
                    //超出
                    callback.commitBeginCalendarError();
                    return false;
                }
                if (applySubmitRequest.getBeginCalendar().getTime().getHours() < all_day_start) {
                    //不足
                    callback.commitBeginCalendarError();
                    return false;
                }
                // Same rule for slot 0: with end 24 and begin 23:15, 1440 - 1395 leaves 45
                // minutes.
                int total = all_day_end * 60;
                int minute = total - (applySubmitRequest.getBeginCalendar().getTime().getHours() * 60 + applySubmitRequest.getBeginCalendar().getTime().getMinutes());
                if (applySubmitRequest.getDuration() > minute) {
                    callback.commitDurationError(String.valueOf(minute));
                    return false;
                }
            }
            // The watch limit must be from 1 to live_watch_limit. For example, with a limit of 200
            // a value of 250 reports "200", and 0 or a negative value reports "0".
            if (applySubmitRequest.getWatch_limit() <= 0) {
                //观看人数0
                callback.commitWatchLimitError(0 + "");
                return false;
            }else if (applySubmitRequest.getWatch_limit() > orgConfigResp.getLive_watch_limit()) {
                //超出限制人数
                callback.commitWatchLimitError(orgConfigResp.getLive_watch_limit()+"");
                return false;
            }
        }
        // compareTo compares instants, so the start must be strictly later than the moment of the
        // check.
        if (applySubmitRequest.getBeginCalendar() == null || applySubmitRequest.getBeginCalendar().compareTo(Calendar.getInstance()) <= 0) {
            //时间错误
            callback.commitErrorStartTime();
            return false;
        }
        // Only exactly 0 is rejected here; the slot checks above bound the duration from above.
        if(applySubmitRequest.getDuration() == 0){
            callback.commitErrorDuring();
            return false;
        }
        if(applySubmitRequest.getSummary().length() == 0){
            callback.commitSummaryError();
            return false;
        }
        // Any remind type other than NONE needs at least one remind user, and NONE must come with
        // no users.
        if (!ApplyRemindTimeData.RemindTimeType.NONE.getValue().equals(applySubmitRequest.getRemind_type())) {
            if (applySubmitRequest.getRemind_users() == null || applySubmitRequest.getRemind_users().size() == 0) {
                callback.commitRemindUserError();
                return false;
            }
        }else {
            if(applySubmitRequest.getRemind_users() != null && applySubmitRequest.getRemind_users().size() > 0){
                //不提醒但是有remind user不合法状态
                callback.commitRemindTimeError();
                return false;
            }
        }

        // Runs only after every check has passed and changes the request object that came from the
        // view, so these values are the ones submitted.
        if(orgConfigResp != null && orgConfigResp.getLive_limit() == -1){
            //权限限制后，限制  直播观看上限  以及 直播时段
            applySubmitRequest.setWatch_limit(-1L);
            applySubmitRequest.setSlot_time(0);
        }
        return true;

    }
    /**
     * On subscription, uploads each local image one by one with the token and stores the returned
     * dentry id on the image, skipping images that are not local. The first failed upload emits an
     * error and stops the loop. Errors go through the Retry(3) policy before reaching submitApply,
     * and each re-subscription runs the loop again from the first image. subscribeOn moves the
     * blocking uploads onto the IO scheduler.
     */
    private Observable<ApplySubmitRequest> getUploadObservable(final GetAuthUploadResp getAuthUploadResp, final ApplySubmitRequest request) {
        return Observable.create(new Observable.OnSubscribe<ApplySubmitRequest>() {
            @Override
            public void call(Subscriber<? super ApplySubmitRequest> subscriber) {
                List<ImageEntity> imageArray = request.getImageArray();
                AuthUploadToken authUploadToken = new AuthUploadToken(getAuthUploadResp);
                for (ImageEntity imageEntity : imageArray) {
                    if (imageEntity.isLocal()) {
                        try {
                            Dentry dentry = CSHelper.upload(imageEntity.getFilePath(), authUploadToken);
                            imageEntity.setDentryId(dentry.getDentryId().toString());
                        } catch (Exception e) {
                            subscriber.onError(e);
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                // The same request object, now holding the image ids, is passed on to the submit
                // step.
                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }

}
