/*
 * Group setting row that shows the group's avatar and lets the user replace it. A click opens the
 * crop picker with request code 4098, and the hosting screen must forward its result to
 * onActivityResult. That method checks that the cropped file decodes as an image and then runs
 * modifyAvatar. modifyAvatar fetches the group and uploads the file through the group's
 * callback-based setter, wrapped in an Observable off the main thread; on the main thread it then
 * refreshes the avatar and shows a toast. Upload subscriptions are held in one
 * CompositeSubscription that destroy clears.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.item.ImageGroupSettingItem;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @brief：群头像
 */
@Keep
public class GroupSettingGroupAvatarItem extends ImageGroupSettingItem implements
        ActivityResultListener {
    /**
     * Holds pending uploads so destroy can unsubscribe them; clear() leaves the container usable
     * for later uploads.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public GroupSettingGroupAvatarItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_avatar);
        // The group id doubles as the avatar key for EntityGroupType.GROUP, the same key
        // refreshAvatar drops from the cache.
        setAvatar(String.valueOf(mGroupId));
    }

    @Override
    public void onClick(View view) {
        EventAspect.triggerEvent("IM_group_set_1", "群头像");
        // 4098 must match the case in onActivityResult; any other request code is ignored there.
        ChooseACropImageActivity.start(mActivity, 4098);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4098: {
                // A cancelled crop returns another result code and changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen returns the output path in the crop_image_path extra; if no
                    // file exists at that path the flow ends silently.
                    String filePath = data.getStringExtra("crop_image_path");
                    File file = new File(filePath);
                    if (file.exists()) {
                        Bitmap bitmap = null;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds only the dimensions are read and no pixels
                            // are allocated; outWidth and outHeight stay -1 when the file cannot
                            // be decoded, so a non-image file is never uploaded.
                            options.inJustDecodeBounds = true;
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            if (options.outWidth != -1 && options.outHeight != -1) {
                                modifyAvatar(file.getAbsolutePath());
                            }
                        } finally {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置群头像
     *
     * @param id 群Id
     */
    private void setAvatar(String id) {
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, id, mIvImage, true);
    }

    /**
     * 修改头像
     *
     * @param avatarPath 头像文件路径
     */
    private void modifyAvatar(final String avatarPath) {
        // The pending dialog opened here is closed in onCompleted or onError of the subscriber
        // below.
        showPending(R.string.im_chat_group_modifying_group_avatar);
        // Both the group lookup and the upload run on the io scheduler; results are delivered on
        // the main thread because the subscriber touches views.
        mCompositeSubscription.add(MyGroups.getInstance().getGroupObservable(mGroupId)
                .flatMap(new Func1<Group, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(Group group) {
                        return uploadAvatar(group);
                    }

                    public Observable<Group> uploadAvatar(final Group group) {
                        // Observable.create adapts the listener-based upload: success emits the
                        // group and then completes, while a reported failure or a thrown exception
                        // ends the stream with onError.
                        return Observable.create(new Observable.OnSubscribe<Group>() {

                            @Override
                            public void call(Subscriber<? super Group> subscriber) {
                                subscribeUpload(subscriber);
                            }

                            public void subscribeUpload(final Subscriber<? super Group> subscriber) {
                                try {
                                    // setGroupAvatar reports through IDataProcessListener; the
                                    // begin and progress callbacks are left empty, so no progress
                                    // is shown beyond the pending dialog.
                                    group.setGroupAvatar(avatarPath, mContext,
                                            new IDataProcessListener() {
                                                @Override
                                                public void onNotifyBeginExecute(String taskID,
                                                                                 String url,
                                                                                 boolean isPost) {

                                                }

                                                @Override
                                                public void onNotifyProgress(String taskID,
                                                                             String url,
                                                                             boolean isPost,
                                                                             long progress,
                                                                             long total) {

                                                }

                                                @Override
                                                public void onNotifyPostExecute(String taskID,
                                                                                String url,
                                                                                boolean isPost,
                                                                                Object result) {
                                                    subscriber.onNext(group);
                                                    subscriber.onCompleted();
                                                }

                                                @Override
                                                public void onNotifyPostFail(String taskID,
                                                                             String url,
                                                                             boolean isPost,
                                                                             Exception e) {
                                                    subscriber.onError(e);
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {
                        dismissPending();
                        toast(R.string.im_chat_modify_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissPending();
                        // The toast text is built by GroupExceptionUtil from the error, with the
                        // modify-avatar error string passed along.
                        String errorMsg = GroupExceptionUtil.getExceptionMessage(e,
                                R.string.im_chat_modify_group_avatar_error);
                        toast(errorMsg);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Group group) {
                        // onNext runs before onCompleted, so the new avatar is shown before the
                        // success toast.
                        refreshAvatar(group);
                    }

                    public void refreshAvatar(Group group) {
                        // The cached image for this group is dropped first, so displayAvatar loads
                        // the new one instead of reusing the cached bitmap.
                        AvatarManger.instance.removeCache(EntityGroupType.GROUP, mGroupId + "");
                        setAvatar(String.valueOf(group.getGid()));
                    }
                }));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing after super.destroy unsubscribes an upload still in flight, so its callbacks no
        // longer reach this row's views.
        mCompositeSubscription.clear();
    }
}
