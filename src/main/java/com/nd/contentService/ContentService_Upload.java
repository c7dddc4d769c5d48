package com.nd.contentService;

import android.content.Context;

import com.nd.contentService.controller.ContentServiceUploader;
import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 上传（旧接口）：以ContentServiceUploader上传，结果转给ContentServiceTransmitListener，
 * 异常给ContentServiceExceptionListener（为空时作为onFail）
 */
public class ContentService_Upload {

    /** Uploads with the default limits (none), in the calling thread; an exception goes to onFail. */
    public void doUpload(Context context, ContentServiceUploadEntity uploadEntity, ContentServiceTransmitListener listener) {
        doUpload(context, uploadEntity, listener, null);
    }

    /** Uploads with the default limits (none), in the calling thread. */
    public void doUpload(Context context, ContentServiceUploadEntity uploadEntity, ContentServiceTransmitListener listener,
                         ContentServiceExceptionListener exceptionListener) {
        doUpload(context, uploadEntity, -1, -1, -1, listener, exceptionListener, false);
    }

    void doUpload(Context context, final ContentServiceUploadEntity uploadEntity, int maxUploadLength,
                  int maxConnTime, int maxReadTimeout, final ContentServiceTransmitListener listener,
                  final ContentServiceExceptionListener exceptionListener, boolean refresh) {
        new ContentServiceUploader().doUpload(context, uploadEntity, maxUploadLength, maxConnTime, maxReadTimeout,
                new ContentServiceRequestListener() {
                    @Override
                    public void onProgressed(String path, long progress, long total) {
                        if (listener != null) {
                            listener.onProgressed(path, progress, total);
                        }
                    }

                    @Override
                    public void onUploadSuccess(String path, Dentry dentry, String md5) {
                        if (listener != null) {
                            listener.onSuccess(path, String.valueOf(dentry.getDentryId()), md5);
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String url, String path, String md5) {
                        if (listener != null) {
                            listener.onSuccess(url, path, md5);
                        }
                    }

                    @Override
                    public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {
                        if (listener != null) {
                            listener.onRefreshSession(entity);
                        }
                    }

                    @Override
                    public void onException(String url, String path, boolean isDownload, Exception e) {
                        if (exceptionListener != null) {
                            exceptionListener.onException(url, path, isDownload, e);
                        } else if (listener != null) {
                            listener.onFail(path, e.getMessage(), 0);
                        }
                    }
                }, refresh);
    }
}
