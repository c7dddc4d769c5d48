/*
 * Backs an invitation-editing screen for one group. It builds picker and recorder options from the
 * tiles already on the view's platter, and turns recorded, picked or local files into upload
 * tiles. Once the platter reports that every upload has completed, it collects the uploaded dentry
 * IDs and sends a modify-invitation request for the group. The view, the group looked up at
 * construction, and the two subscriptions are shared state. showProgress registers the group
 * observers, dismiss starts the upload wait that chains into the modify request, and hideProgress
 * unsubscribes both, removes the observers and clears the view.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationTileType;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.module_im.group.invitation.platter.PlatterTileModel;
import com.nd.module_im.group.invitation.platter.UploadSource;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.InvitationVideo;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditInvitationPresenter implements InvitationView {
    /**
     * Callback target, set in the constructor and nulled by hideProgress; the asynchronous
     * subscribers check it for null before each use.
     */
    private InvitationView.Callback2 view = null;
    /**
     * Non-null while waiting for the platter's uploads to complete; dismiss treats a non-null
     * value as "already submitting" and returns.
     */
    private Subscription uploadSubscription;
    /**
     * Holds the modify-invitation request while it is in flight; it is cleared when the request
     * completes or fails.
     */
    private Subscription invitationSubscription;
    /**
     * Resolved once from the local group cache; the constructor guarantees it is never null
     * afterwards.
     */
    private Group group = null;

    /**
     * Of all member events, only role changes reach the view; the other callbacks are empty. It is
     * registered in showProgress and removed in hideProgress.
     */
    private IGroupMemberChangedObserver memberObserver = new IGroupMemberChangedObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onRemoveGroupMember(long gid, List<String> ids) {

        }

        @Override
        public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> roleInfoList) {

        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> ids, RoleInfo roleInfo) {
            view.onInviteeRolesLoaded(gid, ids, roleInfo);
        }

        @Override
        public void onGroupMemberQuit(long gid, String uid) {

        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> memberList) {

        }

        @Override
        public void onAddGroupMember(long gid, List<GroupMember> list) {
        }

        @Override
        public void onInviteGroupMemberAccept(long gid, GroupMember groupMember) {
        }

    };

    /**
     * Forwards only group-info changes (with the changed attribute map) and group removal (with
     * just the id) to the view; every other group event is ignored.
     */
    private IGroupChangedObserver groupObserver = new IGroupChangedObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> attrMap) {
            view.onGroupPrepared(group, attrMap);
        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            view.onGroupIdReceived(gid);
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onGroupLevelChanged(Group group) {

        }

    };

    /**
     * The group must already be in the local cache; a gid with no cached group throws
     * IllegalArgumentException here rather than failing later in the modify request.
     */
    public EditInvitationPresenter(InvitationView.Callback2 callback2, long gid) {
        this.view = callback2;
        this.group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (this.group == null) {
            throw new IllegalArgumentException("can not found group :" + gid);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Starts submission: the view's onStart is called, then the presenter waits for every platter
     * upload to finish. A second call while the wait is pending returns at once, so only one
     * completion subscriber exists at a time. After hideProgress the view is null and nothing
     * happens.
     */
    @Override
    public void dismiss() {
        if (uploadSubscription != null) {
            return;
        }
        if (view != null) {
            view.onStart();
            subscribeUploadCompletion();
        }
    }

    /**
     * Video picking is offered only on API 18 and above; older devices get an image-only config.
     * If the platter already holds a video tile, the video config allows zero more videos.
     * Otherwise minCount is passed as the image limit and maxCount as the video limit. Example:
     * minCount 9, maxCount 1, one content-service tile and no video gives an image limit of 9 - 1
     * = 8 and a video limit of 1.
     */
    @Override
    public PickerConfig createPickerConfig(int minCount, int maxCount) {
        PickerConfig config = null;
        // 4.3以下屏蔽视频功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<BaseTile> videos = view.getPlatter().getExistedTiles(InvitationTileType.Video.getTileClass());
            List<BaseTile> menus = view.getPlatter().getAllTiles();
            // isInvite is true when the platter already holds at least one video tile.
            boolean isInvite = (videos != null && !videos.isEmpty());
            config = isInvite ? buildVideoPickerConfig(menus, minCount) // 已含有视频
                    : buildVideoPickerConfigWithLimit(menus, minCount, maxCount);// 不含视频
        } else {
            List<BaseTile> menus = view.getPlatter().getAllTiles();
            config = buildImagePickerConfig(menus, minCount);
        }
        return config;
    }

    @Override
    public RecorderOption getRecorderOption() {
        // A 480 by 320 recording that is not required to be exact, with the duration bounds set to
        // 30 and 3.
        RecorderOption option = new RecorderOption(480, 320);
        option.setIsExactly(false);
        option.setMaxVideoDuration(30);// 最大时长
        option.setMinVideoDuration(3);// 最小时长
        option.setVideoThumbPath("");
        option.setVideoOutputPath("");
        return option;
    }

    /**
     * Registers both observers on the MyGroups singleton; hideProgress is the matching call that
     * removes them.
     */
    @Override
    public void showProgress() {
        MyGroups.getInstance().addGroupChangedObserver(this.groupObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(this.memberObserver);
    }

    /**
     * Tears down in this order: cancel the pending upload wait and modify request, detach the
     * observers, then null the view. Any late subscriber callbacks then find no view and do
     * nothing. Methods that use the view without a check, such as refresh, must not run after
     * this.
     */
    @Override
    public void hideProgress() {
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        if (invitationSubscription != null && !invitationSubscription.isUnsubscribed()) {
            invitationSubscription.unsubscribe();
        }
        MyGroups.getInstance().removeGroupChangedObserver(this.groupObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(this.memberObserver);
        view = null;
    }


    /**
     * Removes only the tiles added from the picker, keeping recorded and content-service tiles.
     * The loop runs over a copy, so removing tiles does not disturb iteration over the platter's
     * own list. Every tile is cast to PlatterTileModel.
     */
    @Override
    public void refresh() {
        List<BaseTile> menus = view.getPlatter().getAllTiles();
        if (menus == null || menus.isEmpty()) {
            return;
        }
        // Copy first so removeTile can change the platter's list while the loop runs.
        List<BaseTile> tiles = new ArrayList<BaseTile>(menus);
        for (BaseTile tile : tiles) {

            boolean isRemovable = ((PlatterTileModel) tile).getSource() == UploadSource.FromPicker;
            if (isRemovable) {
                view.getPlatter().removeTile(tile);
            }
        }
    }

    // 拍摄的视频
    @Override
    public InvitationVideoTile createVideoPlatter(Activity activity, VideoInfo videoInfo, CSSessionSource source) {
        String videoPath = videoInfo.getVideoFilePath();    // 视频路径
        String videoThumbPath = videoInfo.getVideoThumbImgPath();    // 视频第一帧缩略图路径
        InvitationVideoTile tile = null;

        File videoFile = new File(videoPath);
        File thumbVideoFile = new File(videoThumbPath);
        if (!videoFile.exists() || !thumbVideoFile.exists()) {
            return tile;
        }
        tile = new InvitationVideoTile(activity, view.getPlatter(), videoFile, thumbVideoFile, source);
        tile.setSource(UploadSource.FromRecord);
        return tile;
    }

    // 选择的视频
    @Override
    public InvitationVideoTile createFilePlatter(Activity activity, String filePath, CSSessionSource source) {
        InvitationVideoTile tile = null;
        try {
            File video = new File(filePath);
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
            if (thumbnail == null) {
                return tile;
            }

            // The thumbnail name combines the video's file name with the hex hash of its absolute
            // path. For example, a.mp4 becomes a name like a.mp4_<hex>.thumb, so two videos with
            // the same name in different folders get different thumbnail files.
            File thumbVideoFile = FilePathManager.getImageFile(activity.getApplicationContext(), video.getName() + "_" + Integer.toHexString(video.getAbsolutePath().hashCode()) + ".thumb", false);
            // An existing thumbnail for the same video path is reused rather than written again.
            if (!thumbVideoFile.exists()) {
                boolean saved = BitmapFileUtils.saveBitmap(thumbVideoFile.getPath(), thumbnail);
                if (!saved) {
                    return tile;
                }
            }
            tile = new InvitationVideoTile(activity, view.getPlatter(), video, thumbVideoFile, source);
            tile.setSource(UploadSource.FromPicker);
        } catch (Exception ex) {
            ex.printStackTrace();
            tile = null;
        }

        return tile;
    }

    // 显示图片 本地图片
    @Override
    public InvitationImageTile createImagePlatter(Activity activity, String filePath, CSSessionSource source) {
        File file = new File(filePath);
        InvitationImageTile tile = new InvitationImageTile(activity, view.getPlatter(), file, source);
        tile.setSource(UploadSource.FromPicker);
        return tile;
    }

    /**
     * Image-only config for devices below API 18. Picked paths are passed as preselected rather
     * than subtracted, so the picker can show them again as chosen. Content-service and recorded
     * tiles reduce the limit; for example, 9 - 2 - 1 = 6. selectImages stays null when the platter
     * is empty.
     */
    private PickerConfig buildImagePickerConfig(List<BaseTile> menus, int maxCount) {
        List<BaseTile> selectTiles = new ArrayList<>();
        List<BaseTile> recordVideoTiles = new ArrayList<>();
        ArrayList<String> selectImages = null;

        if (menus != null && !menus.isEmpty()) {
            selectImages = new ArrayList<>();
            for (BaseTile tile : menus) {
                if (((PlatterTileModel) tile).getSource() == UploadSource.FromPicker) {
                    selectImages.add(((BaseThumbTile) tile).getPath());
                } else if (((PlatterTileModel) tile).getSource() == UploadSource.FromContentService) {
                    selectTiles.add(tile);
                } else if (((PlatterTileModel) tile).getSource() == UploadSource.FromRecord) {
                    recordVideoTiles.add(tile);
                }
            }
        }
        return createImagePickerConfig(
                maxCount - selectTiles.size() - recordVideoTiles.size(),
                false,
                true,
                selectImages);
    }


    // 视频选择
    private PickerConfig buildVideoPickerConfig(List<BaseTile> menus, int maxCount) {
        List<BaseTile> selectTiles = new ArrayList<>();
        List<BaseTile> recordVideoTiles = new ArrayList<>();
        ArrayList<String> selectImages = null;

        if (menus != null && !menus.isEmpty()) {
            selectImages = new ArrayList<>();
            for (BaseTile tile : menus) {
                handleTiles(selectTiles, recordVideoTiles, tile, selectImages);
            }
        }
        return createVideoPickerConfig(
                maxCount - selectTiles.size() - recordVideoTiles.size(),
                false,
                true,
                selectImages);
    }


    // 视频选择
    private PickerConfig buildVideoPickerConfigWithLimit(List<BaseTile> menus, int imageMaxCount, int videoMaxCount) {
        List<BaseTile> selectTiles = new ArrayList<>();
        List<BaseTile> recordVideoTiles = new ArrayList<>();
        ArrayList<String> selectImages = null;

        if (menus != null && !menus.isEmpty()) {
            selectImages = new ArrayList<>();
            for (BaseTile tile : menus) {
                handleTiles(selectTiles, recordVideoTiles, tile, selectImages);
            }
        }

        return createVideoPickerConfigWithMax(imageMaxCount - selectTiles.size(), videoMaxCount, false, true, selectImages);
    }

    /**
     * Sorts one tile by upload source into content-service, picked-path or recorded buckets; tiles
     * with any other source are skipped. Callers invoke it only inside their non-empty branch,
     * where selectImages has been created, so it is never null here.
     */
    private void handleTiles(List<BaseTile> selectTiles, List<BaseTile> recordVideoTiles, BaseTile tile, ArrayList<String> selectImages) {
        boolean isSourceFromCS = ((PlatterTileModel) tile).getSource() == UploadSource.FromContentService;
        if (isSourceFromCS) {
            selectTiles.add(tile);
        } else if (((PlatterTileModel) tile).getSource() == UploadSource.FromPicker) {
            String path = ((BaseTransmittableTile) tile).getPath();
            selectImages.add(path);
        } else if (((PlatterTileModel) tile).getSource() == UploadSource.FromRecord) {
            recordVideoTiles.add(tile);
        }
    }

    /**
     * Image-only picker config: video is off, and the caller's count becomes the selection limit.
     */
    private PickerConfig createImagePickerConfig(int maxCount, boolean needOriginSelectItem, boolean isSelectItemOriginal, ArrayList<String> selectedPaths) {
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(maxCount)
                .setChooseImages(selectedPaths)
                .setNeedOriginal(needOriginSelectItem)
                .setSelectImagesOriginal(isSelectItemOriginal)
                .setDoneTextRes(R.string.picker_choose)
                .setVideo(false)
                .build();
        return config;
    }

    /**
     * Video-capable picker config that allows images up to maxCount but no further videos.
     */
    private PickerConfig createVideoPickerConfig(int maxCount, boolean needOriginSelectItem, boolean isSelectItemOriginal, ArrayList<String> selectedPaths) {
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(maxCount)
                .setVideoMaxCount(0)
                .setChooseImages(selectedPaths)
                .setNeedOriginal(needOriginSelectItem)
                .setSelectImagesOriginal(isSelectItemOriginal)
                .setDoneTextRes(R.string.picker_choose)
                .setVideo(true)
                .build();
        return config;
    }

    /**
     * Video-capable picker config with separate image and video limits taken from the caller.
     */
    private PickerConfig createVideoPickerConfigWithMax(int maxImageCount, int maxVideoCount, boolean needOriginSelectItem, boolean isSelectItemOriginal, ArrayList<String> selectedPaths) {
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(maxImageCount)
                .setVideoMaxCount(maxVideoCount)
                .setChooseImages(selectedPaths)
                .setNeedOriginal(needOriginSelectItem)
                .setSelectImagesOriginal(isSelectItemOriginal)
                .setDoneTextRes(R.string.picker_choose)
                .setVideo(true)
                .build();
        return config;
    }

    /**
     * Subscribes to the platter's upload-completed stream on an io thread and delivers results on
     * the main thread. Progress events are passed to an empty handler. On completion the dentry
     * IDs of all image and video tiles are collected in platter order and handed to
     * sendModifiedInvitation. On error the field is cleared so dismiss can retry, and the view
     * gets onFinish and then onError.
     */
    private void subscribeUploadCompletion() {
        final List<String> imageIds = new ArrayList<>();
        final List<InvitationVideo> videos = new ArrayList<>();
        uploadSubscription = this.view.getPlatter().getUploadTileCompletedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing the field lets a later dismiss start a fresh wait.
                        if (uploadSubscription != null) {
                            uploadSubscription.unsubscribe();
                            uploadSubscription = null;
                        }
                        // The presenter was released by hideProgress, so no request is sent.
                        if (view == null) {
                            return;
                        }
                        List<BaseTile> tiles = view.getPlatter().getAllTiles();
                        if (tiles != null && tiles.size() > 0) {
                            // Only image and video tiles contribute IDs; any other tile type is
                            // skipped. Each video becomes an entry holding the video's dentry ID
                            // and its thumbnail's dentry ID.
                            for (BaseTile tile : tiles) {
                                if (tile instanceof InvitationImageTile) {
                                    imageIds.add(((InvitationImageTile) tile).getDentryID());
                                } else if (tile instanceof InvitationVideoTile) {
                                    InvitationVideo videoInvitation = new InvitationVideo();
                                    videoInvitation.setVideo(((InvitationVideoTile) tile).getDentryID()); // add video id
                                    videoInvitation.setImg(((InvitationVideoTile) tile).getThumbFile().getDentryID());// add img id
                                    videos.add(videoInvitation);
                                }
                            }

                        }
                        // The view's max count is sent as the invitation's days value.
                        sendModifiedInvitation(
                                view.getInvitationTitle(),
                                imageIds,
                                videos,
                                view.getInvitationContent(),
                                view.getMaxCount());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (uploadSubscription != null) {
                            uploadSubscription.unsubscribe();
                            uploadSubscription = null;
                        }
                        TransportLogUtils.printInvokeStacks();
                        throwable.printStackTrace();
                        if (view != null) {
                            view.onFinish();
                            view.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(UploadProgress UploadProgress) {
                        handleUploadProgress(UploadProgress);
                    }

                    public void handleUploadProgress(UploadProgress UploadProgress) {
                    }
                });
    }

    /**
     * Maps the view's fields onto the request parameters: title becomes text, content becomes
     * policy, and count becomes days. The blocking group.modifyInvitation call runs on an io
     * thread, and its result or failure reaches the view on the main thread.
     */
    private void sendModifiedInvitation(final String title, final List<String> imageIds, final List<InvitationVideo> videos, final String content, final int count) {
        final ModifyInvitationParam param = new ModifyInvitationParam();
        param.setText(title);
        param.setImages(imageIds);
        param.setVideos(videos);
        param.setPolicy(content);
        param.setDays(count);
        Observable<Invitation> observable = Observable.create(new Observable.OnSubscribe<Invitation>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Invitation> subscriber) {
                fetchModifiedInvitation(subscriber);
            }

            public void fetchModifiedInvitation(Subscriber<? super Invitation> subscriber) {
                try {
                    // Any exception from the modify call is routed to onError, so the failure
                    // reaches the view instead of escaping the io thread.
                    subscriber.onNext(group.modifyInvitation(param));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        invitationSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Invitation>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Only the subscription is cleared here; the view was already told of
                        // success in onNext.
                        if (invitationSubscription != null) {
                            invitationSubscription.unsubscribe();
                            invitationSubscription = null;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (invitationSubscription != null) {
                            invitationSubscription.unsubscribe();
                            invitationSubscription = null;
                        }
                        if (view != null) {
                            view.onFinish();
                            view.onError(throwable);
                        }
                    }

                    @Override
                    public void onNext(Invitation invitation) {
                        handleModifiedInvitation(invitation);
                    }

                    // The view gets onFinish before onInvitationLoaded, and nothing happens if
                    // hideProgress has already run.
                    public void handleModifiedInvitation(Invitation invitation) {
                        if (view != null) {
                            view.onFinish();
                            view.onInvitationLoaded(invitation);
                        }
                    }
                });
    }
}
