/*
 * Message body that uploads its own files and reports the outcome through the callback's onSuccess
 * or onFail.
 */
package com.nd.android.coresdk.message.body.interfaces;

/**
 * 用来包装需要上传文件的消息体
 */
public interface IUploadBody extends IMessageBody {

    void upload(IUploadCallBack callBack);

    interface IUploadCallBack {
        void onSuccess();

        void onFail(Throwable throwable);
    }
}
