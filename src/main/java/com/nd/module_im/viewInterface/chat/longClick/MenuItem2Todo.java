/*
 * Long-press item that turns a chat message into a to-do task through MessageTodoManager. Picture
 * messages go straight to a picture task. Audio and file messages need the file on disk first: the
 * stored local path is tried, then the download location for the conversation file URL, and if
 * neither exists a toast asks the user to download it. Every other message kind becomes a plain
 * to-do task directly.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageTodoManager;

import java.io.File;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItem2Todo extends MenuItemQuitUserCheck{

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_msg2todo);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_todo;
    }

    /**
     * Returns the local file when its path exists, else the file for the conversation download
     * URL; the result may be null or a file that does not exist, which doOnAllowClick checks.
     */
    private File getFromAudioMsg(Context context, IAudioMessage message) {
        String localPath = message.getAudioFile().getLocalPath();
        File file = null;
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        if (file == null || !file.exists()) {
            try {
                // An error while working out the download file is only printed, leaving file null
                // or pointing to the missing local file.
                file = CommonUtils.getDownloadFile(context, IMStringUtils.getConversationFileDownloadUrl(message.getConversationId(), message.getAudioFile().getFileType(), message.getAudioFile().getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Same lookup as getFromAudioMsg, using the file message's attachment instead of the audio
     * file.
     */
    private File getFromFileMsg(Context context, IFileMessage message) {
        String localPath = message.getFile().getLocalPath();
        File file = null;
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        if (file == null || !file.exists()) {
            try {
                file = CommonUtils.getDownloadFile(context, IMStringUtils.getConversationFileDownloadUrl(message.getConversationId(), message.getFile().getFileType(), message.getFile().getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {

        if (message instanceof IPictureMessage) {
            MessageTodoManager.INSTANCE.createPictureTask(context, (IPictureMessage)message);
            return;
        }

        File file = null;
        // Only audio and file messages must have an existing file; any other message skips the
        // check and goes straight to createTodoTask.
        boolean needCheckFile = false;
        if (message instanceof IAudioMessage) {
            needCheckFile= true;
            file = getFromAudioMsg(context, (IAudioMessage)message);
        } else if (message instanceof IFileMessage) {
            needCheckFile= true;
            file = getFromFileMsg(context, (IFileMessage)message);
        }
        if (needCheckFile && (file == null || !file.exists())) {
            ToastUtils.display(context, R.string.im_chat_download_file_first);
        } else {
            MessageTodoManager.INSTANCE.createTodoTask(context, message);
        }
    }
}
