/*
 * Declares the timeline screen's contract. getTimeLine takes a TimeLineItems, start and end dates
 * as strings, and a refresh flag, and the View receives a TimeLineItems through gotTimeLine. Batch
 * download and batch delete of PhotoExt lists each report back with a single boolean that carries
 * no per-photo detail.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;

public interface CloudalbumTimeLinePresenter extends BasePresenterImpl{

    interface View extends BaseView{
        void cleanPending();
        void pending(@StringRes int msgId);
        void gotTimeLine(TimeLineItems timeLineItems);
        void errorToast(String msg);
        void multiPhotosDownloaded(boolean isSuccess);
        void multiPhotosDeleted(boolean isSuccess);

        void toast(@StringRes int msgId);
    }

    /**
     * 时间线
     * @param timeLineItems
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    void getTimeLine(TimeLineItems timeLineItems, String startDate, String endDate, boolean isRefresh);

    /**
     * 批量下载
     * @param photoExts
     */
    void multiDownloadPhotos(ArrayList<PhotoExt> photoExts);

    /**
     * 批量删除
     * @param photoExts
     */
    void multiDeletePhotos(ArrayList<PhotoExt> photoExts);
}
