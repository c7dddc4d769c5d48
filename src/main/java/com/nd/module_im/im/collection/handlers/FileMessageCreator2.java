/*
 * Builds a file message from JSON, taking md5 and local path from the nested "file" object and
 * name, size and mime from the top level. It tries an md5-based message first. If the inputs fail
 * the check or creation throws IMException, it falls back to a message built from the local file
 * when that file exists. Otherwise it returns null.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

import org.json.JSONObject;

public class FileMessageCreator2 extends BaseMessageCreator{

    @Override
    public ISDPMessage parseContent(JSONObject info) {
        ISDPMessage sdpMsgItem = null;
        if(!info.has("file")){
            Logger.w("ForwardMsgCreator_File", "createFileMessage fail : file is empty");
            return sdpMsgItem;
        }

        JSONObject fileJsonObj = info.optJSONObject("file");
        String fileMd5 = fileJsonObj.optString("md5");
        String file = fileJsonObj.optString("local_path");

        String filename = info.optString("filename");
        if (TextUtils.isEmpty(filename)) {
            filename = info.optString("name");
        }
        long fileSize = info.optLong("size");
        String mimeType = info.optString("mime");

        // 校验参数合法性
        if( (!isEmptyOrNull(fileMd5)
            || !isEmptyOrNull(filename)) && fileSize > 0 ) {
            try {
                // 尝试通过安全传输的方式发送文件
                MessageFileInfo fileInfo = new MessageFileInfo();
                fileInfo.md5 = fileMd5;
                fileInfo.name = filename;
                fileInfo.size = fileSize;
                fileInfo.path = file;
                fileInfo.mime = mimeType;
                return MessageFactory.createFileMessageByMd5(fileInfo).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        // 安全传输失败，尝试走通过当前路径作为分享源的File
        if( !isEmptyOrNull(file) &&  (new File(file).exists()) ) {
            try {
                return MessageFactory.createFileMessage(file).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

        return sdpMsgItem;
    }
}
