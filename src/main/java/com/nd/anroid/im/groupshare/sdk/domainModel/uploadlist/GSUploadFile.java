/*
 * Posts a file message into the uploaded file's conversation after a group-share upload finishes.
 * The override lets the parent finish its own success handling first. Only if that succeeds does
 * it build a MessageFileInfo from the transmit task and the upload record (mData), mark it as an
 * upload and send it. An exception while sending turns the whole result into false.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.uploadlist;

import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadListener;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.UploadFile;
import com.nd.android.im.filecollection.sdk.imcommon.utils.FileUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

/**
 * 创建群共享的上传任务
 *
 */
public class GSUploadFile extends UploadFile {

    public GSUploadFile(IDirHttpOperator pDirHttpOperator, ITransmitDbService pTransmitDbService, IUploadTask pTask, IUploadListener pListener, UploadEntity pEntity) {
        super(pDirHttpOperator, pTransmitDbService, pTask, pListener, pEntity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean doAfterFileTransmitSuccess(ITransmitTaskInfo pTaskInfo) throws Exception {
        // The parent's success handling must report true before any message is sent, so a failed
        // parent step never produces a chat message.
        boolean bOk = super.doAfterFileTransmitSuccess(pTaskInfo);
        if (bOk) {
            try {
                sendMessage(pTaskInfo);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return bOk;
    }

    private void sendMessage(ITransmitTaskInfo pTaskInfo) throws Exception {

        MessageFileInfo info = new MessageFileInfo();
        info.dentryId = pTaskInfo.getDentryId();
        // When the task carries no MD5, one is computed from the file at the task's local path, so
        // that file must still exist at this point.
        if(TextUtils.isEmpty(pTaskInfo.getMd5())) {
            info.md5 = FileUtils.getFileEncryptString(new File(pTaskInfo.getLocalPath()));
        } else {
            info.md5 = pTaskInfo.getMd5();
        }
        // The display name comes from the upload record, not from the local path, so a renamed
        // upload keeps its chosen name.
        info.name = mData.getFileName();
        info.path = pTaskInfo.getLocalPath();
        info.size = pTaskInfo.getTotal();

        ISDPMessage message = MessageFactory.createFileMessageByMd5(info).create();
        // 添加upload标记
        message.addExtValue("upload", "true", true);

        // 发消息
        ConversationImpl conversation = (ConversationImpl) _IMManager.instance.getConversation(mData.getConvID());
        // The conversation is looked up by the record's conversation ID and cast to
        // ConversationImpl; if the lookup yields null, this call throws and
        // doAfterFileTransmitSuccess returns false.
        conversation.sendMessage(message);
    }
}
