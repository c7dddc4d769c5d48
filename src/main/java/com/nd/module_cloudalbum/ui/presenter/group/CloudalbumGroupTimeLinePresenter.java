/*
 * Contract for a group album timeline screen. The presenter loads a timeline page for an album
 * starting from a timestamp, and it deletes or downloads a batch of selected photos. View receives
 * the timeline, a success flag for each batch job, and pending, toast and error signals, with
 * message ids given as string resources.
 */
package com.nd.module_cloudalbum.ui.presenter.group;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;

/**
 * 描述：群相册 时间线相关
 * <p>
 */
public interface CloudalbumGroupTimeLinePresenter extends BasePresenterImpl {
    void getTimeLine(TimeLineItems timeLineInfo, String albumId, String timestamp,
            boolean nextOrNo);

    /**
     * 批量删除
     */
    void multiDeletePhotos(ArrayList<PhotoExt> selectedPhotos);

    /**
     * 批量下载
     */
    void multiDownloadPhotos(ArrayList<PhotoExt> selectedPhotos);

    interface View extends BaseView {

        void loading(boolean refresh);

        void errorToast(String msg);

        void pending(@StringRes int resId);

        void cleanPending();

        void toast(@StringRes int resId);

        void gotTimeLine(TimeLineItems timeLineInfoList);

        void multiPhotosDeleted(boolean success);

        void multiPhotosDownloaded(boolean success);
    }

}
