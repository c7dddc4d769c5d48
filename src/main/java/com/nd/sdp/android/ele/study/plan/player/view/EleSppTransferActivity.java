/*
 * Transient screen that loads an activity's resource and session, fetches the data that resource
 * type needs, then starts the matching player and closes itself. Callers use start, which puts the
 * activity id in the extras; afterCreate reads it back and then runs remoteData. The resource and
 * the session are requested together and merged, then the type-specific data is fetched and
 * checked. Success and every error path both end in finish(), so this screen never stays on the
 * back stack.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.exception.ResourceException;
import com.nd.sdp.android.ele.study.plan.player.model.DocumentVo;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.SessionVo;
import com.nd.sdp.android.ele.study.plan.player.model.VideoUrlVo;
import com.nd.sdp.android.ele.study.plan.player.service.ErrorEntry;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.sdp.android.ele.study.plan.player.study.ResourceWrapper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 加载资源信息后启动对应播放器的Activity
 */
public class EleSppTransferActivity extends BaseActivity {

    public static void start(Context context, String activityId) {
        Intent intent = new Intent(context, EleSppTransferActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // The key "activityId" must match the one read in getActivityId.
        bundle.putString("activityId", activityId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String activityId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_transfer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The id must be read before remoteData passes it to both API calls.
        getActivityId();
        remoteData();
    }

    private void getActivityId() {
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("activityId");
        }
    }

    private void remoteData() {
        // zip emits only once both the resource and the session have arrived; an error from either
        // goes straight to the error callback.
        Observable.zip(ServiceManager.getActivityApi().getResId(activityId),
                ServiceManager.getActivityApi().getSession(activityId),
                new Func2<ResPlayVo, SessionVo, ResPlayVo>() {
                    @Override
                    public ResPlayVo call(ResPlayVo resPlayVo, SessionVo sessionVo) {
                        // Attaches the session to the resource so players receive it; the video
                        // player reads its progress session id from here.
                        resPlayVo.setSessionVo(sessionVo);
                        return resPlayVo;
                    }
                }).flatMap(new Func1<ResPlayVo, Observable<ResourceWrapper>>() {
            @Override
            public Observable<ResourceWrapper> call(ResPlayVo resource) {
                // Type 0 is a video, 1 a document and 2 a custom resource; every other type fails.
                switch (resource.getType()) {
                    case 0: {
                        // toBlocking().first() holds this flatMap call until the first URL result
                        // arrives; an error thrown there reaches the error callback like any
                        // other.
                        VideoUrlVo videoUrl = ServiceManager.getResourceApi()
                                .getVideoUrl(resource.getResId())
                                .toBlocking().first();
                        if (!isVideoUrlValid(videoUrl)) {
                            // ResourceException is mapped to the resource-error message below.
                            throw new ResourceException();
                        }
                        return Observable.just(new ResourceWrapper(resource, videoUrl));
                    }
                    case 1: {
                        DocumentVo document = ServiceManager.getResourceApi()
                                .getDocument(resource.getResId())
                                .toBlocking().first();
                        if (!isDocumentUrlValid(document)) {
                            throw new ResourceException();
                        }
                        return Observable.just(new ResourceWrapper(resource, document));
                    }
                    case 2: {
                        // A custom resource has no extra data, so the wrapper carries only the
                        // ResPlayVo.
                        return Observable.just(new ResourceWrapper(resource, null));
                    }
                    default: {
                        // An unknown type ends in the generic load-failed message.
                        throw new RuntimeException();
                    }
                }
            }
        }).compose(this.<ResourceWrapper>applyIoSchedulers())
                .subscribe(new Action1<ResourceWrapper>() {
                    @Override
                    public void call(ResourceWrapper resourceWrapper) {
                        // Branches on the type again to choose the player; no default is needed
                        // because flatMap has already thrown for any other type.
                        switch (resourceWrapper.getResPlay().getType()) {
                            case 0:
                                EleSppVideoPlayActivity.start(EleSppTransferActivity.this, resourceWrapper);
                                break;
                            case 1:
                                EleSppDocumentPlayActivity.start(EleSppTransferActivity.this, resourceWrapper);
                                break;
                            case 2:
                                // The custom player receives only the ResPlayVo, not the wrapper.
                                EleSppCustomActivity.start(EleSppTransferActivity.this, resourceWrapper.getResPlay());
                                break;
                        }
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An ErrorEntry shows its own message; ResourceException and everything
                        // else show fixed strings.
                        if (throwable instanceof ErrorEntry) {
                            ErrorEntry ex = (ErrorEntry) throwable;
                            showMessage(ex.getMessage());
                        } else if (throwable instanceof ResourceException) {
                            showMessage(R.string.ele_spp_resource_error);
                        } else {
                            showMessage(R.string.ele_spp_load_fail_and_retry);
                        }
                        finish();
                    }
                });
    }

    private boolean isVideoUrlValid(VideoUrlVo videoUrl) {
        // A video is valid only when both lists are non-null, non-empty and of equal size, because
        // the video player pairs files and URLs by index; for example, 2 files and 1 URL is
        // rejected.
        return videoUrl != null
                && videoUrl.getVideoFiles() != null
                && videoUrl.getVideoUrls() != null
                && !videoUrl.getVideoFiles().isEmpty()
                && !videoUrl.getVideoUrls().isEmpty()
                && videoUrl.getVideoUrls().size() == videoUrl.getVideoFiles().size();
    }

    private boolean isDocumentUrlValid(DocumentVo document) {
        // A document needs at least one file and at least one host.
        return document != null
                && document.getDocumentFiles() != null
                && !document.getDocumentFiles().isEmpty()
                && document.getHosts() != null
                && !document.getHosts().isEmpty();
    }
}
