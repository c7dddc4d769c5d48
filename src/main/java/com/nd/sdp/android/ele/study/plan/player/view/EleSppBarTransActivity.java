/*
 * Acts as a short-lived bridge screen. Given an activity id, it fetches the learning activity and
 * prepares the matching video or document resource together with a progress session. It then opens
 * the right player and closes itself. start puts the id into the intent extras, and afterCreate
 * reads it into the activityId field before running barrierRemoteData, whose Rx chain does the
 * remote work. Both the success path and the error path finish this activity.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.exception.ResourceException;
import com.nd.sdp.android.ele.study.plan.player.model.ActivityInfo;
import com.nd.sdp.android.ele.study.plan.player.model.ActivityVo;
import com.nd.sdp.android.ele.study.plan.player.model.DocumentVo;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.SessionVo;
import com.nd.sdp.android.ele.study.plan.player.model.UserDocumentVo;
import com.nd.sdp.android.ele.study.plan.player.model.UserVideoVo;
import com.nd.sdp.android.ele.study.plan.player.model.VideoUrlVo;
import com.nd.sdp.android.ele.study.plan.player.service.ErrorEntry;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.sdp.android.ele.study.plan.player.study.ResourceWrapper;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 资源播放工具栏跳转使用的中转Activity
 */
public class EleSppBarTransActivity extends BaseActivity {
    /**
     * Read from the "activityId" extra; stays null if the intent is null or lacks the extra.
     */
    private String activityId;
    /**
     * Launches the bridge for an activity id. When the context is not an Activity, such as an
     * application context, FLAG_ACTIVITY_NEW_TASK is added because startActivity needs a task to
     * start in.
     */
    public static void start(Context context, String activityId) {
        Intent intent = new Intent(context, EleSppBarTransActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_transfer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run first, because barrierRemoteData builds its requests from the activityId field.
        getActivityId();
        barrierRemoteData();
    }

    private void getActivityId() {
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("activityId");
        }
    }

    /**
     * Loads the activity and turns it into a ResourceWrapper in one flatMap. Inside it, each
     * follow-up request uses toBlocking().first(), so the calls run one after another and first()
     * throws if a source emits nothing. Any exception thrown there ends the chain in the error
     * callback below.
     */
    private void barrierRemoteData() {
        ServiceManager.getLearningActivityApi().getActivityVo(activityId)
            .flatMap(new Func1<ActivityVo, Observable<ResourceWrapper>>() {
            @Override
            public Observable<ResourceWrapper> call(ActivityVo activityVo) {
                Observable<ResourceWrapper> wrapperObservable;
                if (activityVo != null) {
                    // Passed as the study-time key when a new progress session is created; for
                    // example, activity id abc gives activity:abc.
                    String studyTimeKey = "activity:" + activityId;
                    ResPlayVo resPlayVo;
                    SessionVo sessionVo;
                    // The plugin name picks the resource type: "video" builds type 0, "document"
                    // builds type 1, and any other value fails. A null plugin makes the string
                    // switch throw, which also reaches the error callback.
                    switch (activityVo.getPlugin()) {
                        case "video":
                            VideoUrlVo videoUrlVo = ServiceManager.getResourceApi().
                                getVideoUrl(activityVo.getActivityTargetId()).toBlocking().first();
                            // 如果返回数据无效，则抛出资源类异常
                            if (!isVideoUrlValid(videoUrlVo)) {
                                throw new ResourceException();
                            }
                            // Fetches the user's own record of this activity so an existing
                            // progress session can be reused. A user id that is not a number makes
                            // parseLong throw, which shows up as the generic load-failure message.
                            ActivityInfo activityInfo = ServiceManager.getLearningActivityApi().
                                getActivityVo(activityId, Long.parseLong(UCManagerUtil.getUserId())).toBlocking().
                                first();
                            String progressSessionId = "";
                            if (activityInfo != null && activityInfo.getExtraData() != null) {
                                progressSessionId = activityInfo.getExtraData().getSessionId();
                            }
                            // A missing or empty stored session id means a new video progress
                            // session is created for the target resource, and its id is used
                            // instead.
                            if (TextUtils.isEmpty(progressSessionId)) {
                                UserVideoVo userVideoVo = ServiceManager.getProgressApi().createVideoSession(
                                    activityVo.getActivityTargetId(),
                                    studyTimeKey).toBlocking().
                                    first();
                                progressSessionId = userVideoVo.getId();
                            }
                            sessionVo = new SessionVo();
                            sessionVo.setProgressSessionId(progressSessionId);
                            resPlayVo = new ResPlayVo();
                            resPlayVo.setType(0);
                            resPlayVo.setResId(activityVo.getActivityTargetId());
                            resPlayVo.setSessionVo(sessionVo);
                            // Duration and title come from the video URL response, not from the
                            // activity.
                            resPlayVo.setDuration(videoUrlVo.getDuration());
                            resPlayVo.setResName(videoUrlVo.getTitle());
                            wrapperObservable = Observable.just(new ResourceWrapper(resPlayVo, videoUrlVo));
                            break;
                        case "document":
                            // Follows the same steps as the video branch, using the document
                            // service and a document progress session.
                            DocumentVo documentVo = ServiceManager.getResourceApi().
                                getDocument(activityVo.getActivityTargetId()).toBlocking().first();
                            // 如果返回数据无效，则抛出资源类异常
                            if (!isDocumentUrlValid(documentVo)) {
                                throw new ResourceException();
                            }
                            ActivityInfo documentActivityInfo = ServiceManager.getLearningActivityApi().
                                getActivityVo(activityId, Long.parseLong(UCManagerUtil.getUserId())).toBlocking().
                                first();
                            String documentProgressSessionId = "";
                            if (documentActivityInfo != null && documentActivityInfo.getExtraData() != null) {
                                documentProgressSessionId = documentActivityInfo.getExtraData().getSessionId();
                            }
                            if (TextUtils.isEmpty(documentProgressSessionId)) {
                                UserDocumentVo userDocumentVo = ServiceManager.getProgressApi().createDocumentSession(
                                    activityVo.getActivityTargetId(),
                                    studyTimeKey).toBlocking().
                                    first();
                                documentProgressSessionId = userDocumentVo.getId();
                            }
                            sessionVo = new SessionVo();
                            sessionVo.setProgressSessionId(documentProgressSessionId);
                            resPlayVo = new ResPlayVo();
                            // Type 1 routes to the document player; documents get no duration.
                            resPlayVo.setType(1);
                            resPlayVo.setResId(activityVo.getActivityTargetId());
                            resPlayVo.setSessionVo(sessionVo);
                            resPlayVo.setResName(documentVo.getTitle());
                            wrapperObservable = Observable.just(new ResourceWrapper(resPlayVo, documentVo));
                            break;
                        // Any plugin other than video or document ends in the load-fail-and-retry
                        // message.
                        default:
                            // 仅支持视频和文档播放
                            throw new RuntimeException();
                    }
                } else {
                    // 如果返回数据无效，则抛出运行时异常
                    throw new RuntimeException();
                }
                return wrapperObservable;
            }
        }).compose(this.<ResourceWrapper>applyIoSchedulers()).subscribe(new Action1<ResourceWrapper>() {
            @Override
            public void call(ResourceWrapper resourceWrapper) {
                // Opens the player that matches the type set in the flatMap. Type 2 opens the
                // custom screen with the ResPlayVo alone, and an unknown type opens nothing but
                // still finishes.
                switch (resourceWrapper.getResPlay().getType()) {
                    case 0:
                        EleSppVideoPlayActivity.start(EleSppBarTransActivity.this, resourceWrapper);
                        break;
                    case 1:
                        EleSppDocumentPlayActivity.start(EleSppBarTransActivity.this, resourceWrapper);
                        break;
                    case 2:
                        EleSppCustomActivity.start(EleSppBarTransActivity.this, resourceWrapper.getResPlay());
                        break;
                    default:
                }
                // Finishing after the player starts removes the bridge from the back stack, so
                // pressing back returns to the caller.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // ErrorEntry carries a server message, which is shown as is. ResourceException,
                // thrown for invalid video or document data, gets the resource error text.
                // Anything else, including the unsupported-plugin and null-activity cases, gets
                // the load-fail-and-retry text.
                if (throwable instanceof ErrorEntry) {
                    ErrorEntry errorEntry = (ErrorEntry) throwable;
                    showMessage(errorEntry.getMessage());
                } else if (throwable instanceof ResourceException) {
                    showMessage(R.string.ele_spp_resource_error);
                } else {
                    showMessage(R.string.ele_spp_load_fail_and_retry);
                }
                finish();
            }
        });
    }

    /**
     * Passes only when both lists are present, non-empty and the same size; for example, 2 files
     * with 2 URLs passes, but 2 files with 1 URL fails.
     */
    private boolean isVideoUrlValid(VideoUrlVo videoUrlVo) {
        return videoUrlVo != null
            && videoUrlVo.getVideoFiles() != null
            && videoUrlVo.getVideoUrls() != null
            && !videoUrlVo.getVideoFiles().isEmpty()
            && !videoUrlVo.getVideoUrls().isEmpty()
            && videoUrlVo.getVideoUrls().size() == videoUrlVo.getVideoFiles().size();
    }

    /**
     * Needs at least one document file and one host; the sizes of the two lists are not compared.
     */
    private boolean isDocumentUrlValid(DocumentVo documentVo) {
        return documentVo != null
            && documentVo.getDocumentFiles() != null
            && !documentVo.getDocumentFiles().isEmpty()
            && documentVo.getHosts() != null && !documentVo.getHosts().isEmpty();
    }
}
