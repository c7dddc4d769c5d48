/*
 * Implements the upload side of transmitted message bodies. upload() first checks whether the body
 * is already uploaded, then asks the subclass for its file and hands it to an IUploader, which
 * reports back through this object's IUploadListener methods. The callback passed to upload is
 * stored in a field. It has to be a TransmitMessageSender.UploadCallBack, because the listener
 * methods and the default uploader cast it to reach the message. Upload success is recorded on the
 * message as an "upload" extension that addExtIfNeed reads back, and the upload task id is kept as
 * "taskId_upload".
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.impl.TransmitMessageSender;
import com.nd.android.coresdk.message.upload.DefaultUploader;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.android.coresdk.message.upload.IUploader;
import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.smartcan.content.base.bean.Dentry;

import java.io.File;

/**
 * 传输消息体（视频、文件、图片）公共类
 * <p>
 * 注意：TransmitBody不支持xml序列化，如需要请使用子类
 */
public abstract class TransmitBody extends BaseXmlBody implements IUploadBody, IUploadListener<Dentry, String> {
    /**
     * Set only from the "upload" extension in addExtIfNeed. onSuccess adds that extension to the
     * message but leaves this field unchanged.
     */
    private boolean uploadSuccess = false;
    /**
     * transient, so the callback and the uploader are excluded from Java serialization of the
     * body.
     */
    private transient IUploadCallBack callBack;
    private transient IUploader uploader;

    public void setUpLoader(IUploader uploader) {
        this.uploader = uploader;
    }
    /**
     * The callback is stored before anything else because every listener method reads it. An
     * uploaded body succeeds at once, and a null upload file fails without touching the uploader.
     */
    @Override
    public void upload(@NonNull IUploadCallBack callBack) {
        this.callBack = callBack;
        if (isUploadSuccess()) {
            callBack.onSuccess();
            return;
        }
        IFile file = getUploadFile();
        if (file == null) {
            callBack.onFail(new Throwable("can't get upload file"));
            return;
        }
        prepareUploader(callBack);
        uploader.upload(file);
    }

    /**
     * A DefaultUploader keyed by the message's conversation id is created only when none was
     * supplied through setUpLoader. This body is registered as listener on every upload call.
     */
    private void prepareUploader(@NonNull IUploadCallBack back) {
        if (uploader == null) {
            uploader = new DefaultUploader(((TransmitMessageSender.UploadCallBack) back).getMessage().getConversationId());
        }
        // 注册上传监听
        uploader.registerUploadListener(this);
    }

    protected boolean isUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * The task id extension is added only when it is missing or differs, and then the message
     * status is updated and the conversation notified.
     */
    @Override
    public void onStart(IFile body, String taskId) {
        IMMessage msg = (IMMessage) ((TransmitMessageSender.UploadCallBack) callBack).getMessage();
        String upTaskId = msg.getExtValue("taskId_upload");
        if (TextUtils.isEmpty(upTaskId) || !upTaskId.equals(taskId)) {
            MessageExtDelayed ext = new MessageExtDelayed("taskId_upload", taskId);
            msg.addExt(ext);
        }
        IMSDKMessageUtils.setStatusAndNotify(1, msg, (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(msg.getConversationId()));
    }

    /**
     * A message whose conversation is gone is routed to onFail. Otherwise the server md5 replaces
     * the local one only when non-empty, while size, dentry id and name always overwrite. When
     * isAllUpload is false, upload runs again with the same callback to send the next file.
     */
    @Override
    public void onSuccess(IFile body, Dentry result) {

        IMMessage msg = (IMMessage) ((TransmitMessageSender.UploadCallBack) callBack).getMessage();
        if (Instance.get(ConversationManager.class).getConversation(msg.getConversationId()) == null) {
            onFail(body, new IMCoreException("onSuccess but conversation is null"));
            return;
        }

        FileBody file = (FileBody) body;
        if (!TextUtils.isEmpty(result.getINode().getMd5())) {
            file.setMd5(result.getINode().getMd5());
        }
        file.setFileSize(result.getINode().getSize());
        file.setDentryId(result.getDentryId().toString());
        file.setName(result.getName());
        if (isAllUpload()) {
            // 当前全都上传才认为成功
            MessageExtDelayed extDelayed = new MessageExtDelayed("upload", "true");// 标记上传成功
            msg.addExt(extDelayed);
            if (callBack != null) {
                callBack.onSuccess();
            }

        } else {
            upload(callBack);
        }

    }

    /**
     * The base body has a single file, so one successful upload finishes it; subclasses with
     * several files can return false until all are done.
     */
    protected boolean isAllUpload() {
        return true;
    }

    @Override
    public void onFail(IFile body, Throwable cause) {
        callBack.onFail(cause);
    }

    /**
     * Progress is ignored here; only start, success and failure are forwarded.
     */
    @Override
    public void onProgress(IFile body, long current, long total, float percent) {

    }

    /**
     * 判断当前消息是否支持自动重发
     */
    @Override
    public boolean isNeedAutoResend() {
        // Uploaded bodies always resend. Otherwise a resend needs Wi-Fi, an upload file, and a
        // file that checkFileAvailable accepts.
        if (!isUploadSuccess()) {
            // 当前不是wifi，取消自动重发
            if (!NetworkUtils.isWifiAvailable(IMSDKGlobalVariable.getContext())) {
                Log.w("autoResend", "not wifi");
                return false;
            }
            IFile file = getUploadFile();
            if (file == null) {
                Log.w("autoResend", "can't find upload file");
                return false;
            }

            if (!checkFileAvailable(file)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A file with an md5 counts as available without any local copy. Without an md5, it needs a
     * non-empty local path that exists on disk.
     */
    boolean checkFileAvailable(IFile file) {
        if (TextUtils.isEmpty(file.getMd5())) {
            String path = file.getPath();
            if (TextUtils.isEmpty(path)) {
                Log.w("autoResend", "no local path");
                return false;
            }
            File localFile = new File(path);
            if (!localFile.exists()) {
                Log.w("autoResend", "file not exists");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取需要上传文件的实际地址
     * 压缩图片和视频都需要重写此方法
     *
     * @return 实际需要上传的文件
     */
    public IFile getActualUploadFile() {
        return getUploadFile();
    }

    /**
     * Any non-empty "upload" extension value means the file is already on the server, and the flag
     * is reset to false when the value is missing.
     */
    @Override
    public void addExtIfNeed(IMMessage elem) {
        super.addExtIfNeed(elem);
        String ext = elem.getExtValue("upload");
        uploadSuccess = !TextUtils.isEmpty(ext);
    }

    public abstract IFile getUploadFile();
}
