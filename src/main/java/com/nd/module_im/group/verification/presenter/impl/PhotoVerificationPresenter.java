/*
 * Submits a group join request with an optional note and uploaded photos. submitRequest shows
 * loading and subscribes to the tile layout's upload-completed stream. When that stream completes,
 * the dentry ids of all upload tiles are collected, and joinGroup3 sends the note plus attachments
 * on an io thread, reporting success or error on the main thread. The two subscription fields mark
 * a pending upload wait or a pending join, and submits are ignored until both are cleared. The
 * picker helpers rebuild the tile set from a selection and preselect the current photos, and
 * getSessionObservable supplies the group's join session in the tile library's session type.
 */
package com.nd.module_im.group.verification.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.verification.platter.UploadImageTile;
import com.nd.module_im.group.verification.presenter.GroupVerificationPhotoPresenter;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.PlatterUtils;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAddTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinRequest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhotoVerificationPresenter implements GroupVerificationPhotoPresenter {

    /**
     * Set once by the constructor; every flow reads its inputs from it and reports through it.
     */
    PhotoPresenterView view = null;

    /**
     * Non-null while waiting for uploads to finish; cleared on completion or error.
     */
    private Subscription uploadSubscription;
    /**
     * Non-null while a join call is pending; cleared in either terminal callback.
     */
    private Subscription joinSubscription;


    public PhotoVerificationPresenter(@NonNull PhotoPresenterView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void subscribeUploadCompletion() {

        // A fresh list is made for each submission and filled only in onCompleted, so ids from an
        // earlier attempt never carry over.
        final List<String> dentryIds = new ArrayList<>();

        uploadSubscription = view.getPlatter().getUploadTileCompletedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(UploadProgress uploadProgress) {
                        // Progress values are ignored; only the terminal event decides what
                        // happens next.
                        this.handleUploadProgress(uploadProgress);
                    }

                    @Override
                    public void onCompleted() {
                        // Cleared first so that submitRequest's guard sees no upload wait.
                        // joinGroup3 then sets joinSubscription within the same main-thread
                        // callback, so a second submit on the main thread cannot slip in between.
                        if (uploadSubscription != null) {
                            uploadSubscription.unsubscribe();
                            uploadSubscription = null;
                        }
                        if (view != null) {
                            // Collects ids from every upload tile in layout order. When there are
                            // no upload tiles, null is sent as the attachment instead of an empty
                            // list.
                            List<BaseTile> uploadTiles = PlatterUtils.getExistedTiles(view.getPlatter().getAllTiles(), UploadImageTile.class);
                            if (uploadTiles != null && uploadTiles.size() > 0) {
                                for (BaseTile tile : uploadTiles) {
                                    if (tile instanceof UploadImageTile) {
                                        dentryIds.add(((UploadImageTile) tile).getDentryID());
                                    }
                                }
                                joinGroup3(view.getInputMessage(), dentryIds);
                            } else {
                                joinGroup3(view.getInputMessage(), null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the join is never sent. Loading is hidden and the error is
                        // shown, and the cleared field lets the user submit again.
                        if (uploadSubscription != null) {
                            uploadSubscription.unsubscribe();
                            uploadSubscription = null;
                        }
                        TransportLogUtils.printInvokeStacks();
                        e.printStackTrace();
                        if (view != null) {
                            view.hideLoading();
                            view.showError(e);
                        }
                    }

                    private void handleUploadProgress(UploadProgress progress) {
                    }
                });
    }

    private void joinGroup3(String message, List<String> attachment) {

        // The request is built from the note and the attachment list, which is null when there are
        // no photos. joinGroup runs on an io thread, so view.getGroupId is also read there.
        joinSubscription =
                Observable.create(new Observable.OnSubscribe<GroupJoinResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super GroupJoinResult> subscriber) {
                        this.doJoin(subscriber);
                    }

                    private void doJoin(Subscriber<? super GroupJoinResult> subscriber) {
                        try {
                            JoinRequest request = new JoinRequest.Builder()
                                    .appendNote(message)
                                    .appendAttachment(attachment)
                                    .build();
                            // Returns its result synchronously. Any exception is routed to onError
                            // and reaches the view as an error toast.
                            GroupJoinResult joinResult = _IMManager.instance.getMyGroups().joinGroup(view.getGroupId(), request);
                            subscriber.onNext(joinResult);
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            subscriber.onError(ex);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GroupJoinResult>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                if (joinSubscription != null) {
                                    joinSubscription.unsubscribe();
                                    joinSubscription = null;
                                }
                                // Runs after onNext, so on success the view has already been told
                                // about the join by the time the dialog is hidden.
                                view.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (joinSubscription != null) {
                                    joinSubscription.unsubscribe();
                                    joinSubscription = null;
                                }
                                // The field was cleared above, so a failed join can be
                                // resubmitted. The photos are not uploaded again unless the
                                // layout's stream requires it.
                                view.hideLoading();
                                view.showError(e);
                            }

                            @Override
                            public void onNext(GroupJoinResult joinResult) {
                                this.handleJoinResult(joinResult);
                            }

                            private void handleJoinResult(GroupJoinResult result) {
                                // Every result, whatever its type, is reported as success. Unlike
                                // the text flow, the result object itself is not passed to the
                                // view.
                                view.onJoinSuccess();
                            }
                        });

    }

    @Override
    public void submitRequest() {
        // Ignored while an upload wait or a join is pending, so repeated taps start only one
        // request.
        if (this.joinSubscription == null && this.uploadSubscription == null) {
            // 等待图片上传完成后再提交加群请求
            if (view != null) {
                view.showLoading();
            }
            this.subscribeUploadCompletion();
        }
    }


    /**
     * 获取图片选择器的配置
     *
     * @param maxCount 最多可选图片数量
     * @return 图片选择器的配置
     */
    @Override
    public PickerConfig getPickerConfig(int maxCount) {

        // Paths of the current upload tiles are preselected, so the picker reopens with the photos
        // already in the layout. When there are none, an empty list is passed.
        List<BaseTile> tiles = view.getPlatter().getExistedTiles(UploadImageTile.class);
        PickerConfig config;
        if (tiles != null && !tiles.isEmpty()) {
            final ArrayList<String> imagePathList = new ArrayList<>();
            for (BaseTile tile : tiles) {
                imagePathList.add(((UploadImageTile) tile).getPath());
            }
            config = buildPickerConfig(maxCount, false, false, imagePathList);
        } else {
            config = buildPickerConfig(maxCount, false, false, new ArrayList<String>());
        }
        return config;
    }

    private PickerConfig buildPickerConfig(int mixAmount, boolean isGif, boolean defSel, ArrayList<String> defaultImages) {
        // mixAmount becomes the picker's maximum count and isGif its need-original flag, while
        // defSel controls whether originals are selected by default. Video picking is always off.
        return new PickerConfig.Builder().setMaxCount(mixAmount) // 选择图片数量
                .setChooseImages(defaultImages) // 默认选中图片路径
                .setNeedOriginal(isGif)
                .setSelectImagesOriginal(defSel)  // 默认选取原图
                .setDoneTextRes(R.string.picker_choose)
                .setVideo(false)
                .build();
    }

    @Override
    public void addPickedPhotos(PhotoPickerResult result, BaseAddTile baseAddTile, Context context, ITileRemovedListener listener) {
        // Any null argument leaves the layout untouched.
        if (result == null || baseAddTile == null || context == null || listener == null) {
            return;
        }
        final List<String> list = result.getPathList();
        // Cleared before tiles are added again, so the new selection replaces the old tiles
        // instead of extending them.
        view.getPlatter().clearAllTiles();
        if (list != null && list.size() > 0) { // 如果用户选择了照片
            for (String path : list) {
                File file = new File(path);
                // Paths whose file does not exist are skipped without notice.
                if (file.exists()) {
                    // Each tile receives this presenter along with the layout and the removal
                    // listener.
                    UploadImageTile tile = new UploadImageTile(context,
                            listener, this, view.getPlatter(), file);
                    view.getPlatter().addTile(tile);
                }
            }
            // The add tile is appended only when fewer than three tiles were created. For example,
            // two valid picks give two photo tiles plus the add tile, while three give no add
            // tile. The first check also covers a null tile list.
            if (view.getPlatter().getAllTiles() == null || view.getPlatter().getAllTiles().isEmpty()) {
                view.getPlatter().addTile(baseAddTile);
            } else if (view.getPlatter().getAllTiles().size() < 3) {// 如果已经有照片
                view.getPlatter().addTile(baseAddTile);
            }
        } else {
            // An empty selection leaves the add tile as the only tile.
            view.getPlatter().addTile(baseAddTile);
        }
    }

    @Override
    public Observable<CSSession> getSessionObservable() {
        return Observable.create(new Observable.OnSubscribe<CsSession>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super CsSession> subscriber) {
                this.fetchJoinSession(subscriber);
            }

            private void fetchJoinSession(Subscriber<? super CsSession> subscriber) {
                try {
                    CsSession session = MyGroups.INSTANCE.getJoinSession(view.getGroupId() + "");
                    subscriber.onNext(session);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // A fetch failure reaches subscribers as onError instead of being thrown.
                    subscriber.onError(ex);
                }
            }
        }).map(new Func1<CsSession, CSSession>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public CSSession call(CsSession csSession) {
                return convertSession(csSession);
            }

            private CSSession convertSession(CsSession csSession) {
                CSSession session = new CSSession();
                session.setExpireAt(csSession.getExpireAt());
                session.setPath(csSession.getPath());
                session.setSession(csSession.getSession());
                return session;
            }
        }).subscribeOn(Schedulers.io());
    }

}
