/*
 * Holds the options for the picker screen: video and video-only modes, the original-image toggle,
 * the camera tile, preselected and blocked paths, count limits, the done-button text and an extra
 * item binder class. Only the nested Builder writes the fields, and the getters supply defaults
 * for some of them when they are read. A caller chains setters on a Builder and then calls build,
 * which hands back the same PickerConfig that the setters filled. The class is Serializable so a
 * built config can be put into an Intent extra.
 */
package com.nd.android.sdp.common.photopicker;

import android.support.annotation.StringRes;

import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.utils.Precondition;
import com.nd.app.factory.tbdx.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PickerActivity 界面显示选项参数
 */
public class PickerConfig implements Serializable {

    private boolean isVideo;

    private boolean isOnlyVideo;

    private boolean mNeedOriginal;

    private ArrayList<String> selectImages;

    private ArrayList<String> cannotSelectImages;

    private boolean isSelectImagesOriginal;

    private boolean isShowCamera;

    private int mMaxCount;

    private int mVideoMaxCount;

    @StringRes
    private int mDoneTextRes;

    private Class<? extends IExtItemBinder> mExtItemBinder;

    /**
     * Only the camera tile, the video flag and the video limit get explicit starting values. Every
     * other field keeps the Java default: false for the flags, 0 for the counts and done text, and
     * null for the lists and the binder.
     */
    public PickerConfig() {
        isShowCamera = true;
        isVideo = true;
        mVideoMaxCount = -1;
    }

    /**
     * 已選中的圖片
     * @return 所有選中的圖片，未設置時為空列表
     */
    public ArrayList<String> getSelectImages() {
        // Once a list has been set, the stored list itself is returned, so a caller's edits change
        // this config. While unset, each call returns a new empty list, so edits to it are lost.
        return selectImages == null ? new ArrayList<String>() : selectImages;
    }

    /**
     * 不能選擇的圖片
     * @return 不能選擇的圖片
     */
    public ArrayList<String> getCannotSelectImages() {
        // Works like getSelectImages: the stored list is returned by reference once set, and a new
        // empty list is returned on each call while unset.
        return cannotSelectImages == null ? new ArrayList<String>() : cannotSelectImages;
    }

    /**
     * 图片最大可选择张数。默认 9
     * @return 图片最大可选择张数。默认 9
     */
    public int getMaxCount() {
        // The value 0 stands for "not set" here. For example, an unset or setMaxCount(0) config
        // gives 9 and setMaxCount(3) gives 3, while a negative value is passed through unchanged.
        return mMaxCount == 0 ? 9 : mMaxCount;
    }

    /**
     * 所有选择项是否都为原图
     * @return 是否为原图
     */
    public boolean isSelectImagesOriginal() {
        return isSelectImagesOriginal;
    }

    @StringRes
    public int getDoneTextRes() {
        // The default resource is written back into the field on first read, so later calls return
        // it directly.
        if (mDoneTextRes == 0) {
            mDoneTextRes = R.string.picker_done;
        }
        return mDoneTextRes;
    }

    /**
     * 视频可选最大数量。
     */
    public int getVideoMaxCount() {
        // Unlike getMaxCount, this getter substitutes nothing, so it gives -1 unless
        // setVideoMaxCount was called.
        return mVideoMaxCount;
    }

    /**
     * 是否仅视频
     * @return 是否仅视频
     */
    public boolean isOnlyVideo() {
        return isOnlyVideo;
    }

    /**
     * 是否显示选择视频
     * @return 是否显示选择视频
     */
    public boolean isVideo() {
        return isVideo;
    }

    /**
     * 是否显示原图按钮
     * @return 是否显示原图按钮
     */
    public boolean isNeedOriginal() {
        return mNeedOriginal;
    }

    /**
     * 是否显示相机
     * @return 是否显示相机
     */
    public boolean isShowCamera() {
        return isShowCamera;
    }

    /**
     * 获取 ExtItem 的 Binder
     */
    public Class<? extends IExtItemBinder> getExtItemBinder() {
        return mExtItemBinder;
    }

    /**
     * 创建者
     */
    public static class Builder {

        /**
         * Every setter writes straight into this single instance, and no copy is made at any
         * point.
         */
        private PickerConfig mPickerConfig;

        public Builder() {
            mPickerConfig = new PickerConfig();
        }

        public Builder setVideo(boolean isVideo) {
            mPickerConfig.isVideo = isVideo;
            return this;
        }

        public Builder setOnlyVideo(boolean onlyVideo) {
            mPickerConfig.isOnlyVideo = onlyVideo;
            return this;
        }

        /**
         * 设置图片最大选择张数，默认为9张
         */
        public Builder setMaxCount(int maxCount) {
            // The value is stored unvalidated, and getMaxCount turns 0 into 9.
            mPickerConfig.mMaxCount = maxCount;
            return this;
        }

        /**
         * 设置视频最大选择数量。
         */
        public Builder setVideoMaxCount(int videoMaxCount){
            mPickerConfig.mVideoMaxCount = videoMaxCount;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            mPickerConfig.mNeedOriginal = needOriginal;
            return this;
        }

        public Builder setShowCamera(boolean isShowCamera) {
            mPickerConfig.isShowCamera = isShowCamera;
            return this;
        }

        /**
         * The list is kept by reference, so later changes the caller makes to it show through
         * getSelectImages.
         */
        public Builder setChooseImages(ArrayList<String> selectImages) {
            mPickerConfig.selectImages = selectImages;
            return this;
        }

        public Builder setCannotSelectImages(ArrayList<String> cannotSelectImages) {
            mPickerConfig.cannotSelectImages = cannotSelectImages;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean selectImagesOriginal) {
            mPickerConfig.isSelectImagesOriginal = selectImagesOriginal;
            return this;
        }

        public Builder setDoneTextRes(@StringRes int doneTextRes) {
            mPickerConfig.mDoneTextRes = doneTextRes;
            return this;
        }

        /**
         * 设置 ExtItem 的 Binder
         *
         * @param extItemBinder ExtItem 的 Binder 的 Class.
         * @return 当前 Builder
         */
        public Builder setExtItemBinder(Class<? extends IExtItemBinder> extItemBinder) {
            // This is the only setter that rejects its argument, failing on null through
            // Precondition. Every other setter stores what it is given.
            Precondition.checkNotNull(extItemBinder, "Class of ExtItemBinder cannot be null.");
            mPickerConfig.mExtItemBinder = extItemBinder;
            return this;
        }

        public PickerConfig build() {
            // Each call returns the same object, so any setter called after build changes configs
            // that were already handed out.
            return mPickerConfig;
        }

    }
}
