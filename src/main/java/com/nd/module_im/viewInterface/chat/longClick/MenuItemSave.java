/*
 * Adds a Save entry to the chat long-press menu for video messages whose video file has a URL. The
 * builder calls isValid first, so the item is shown only when a local copy of the video can be
 * found. onClick then repeats the message check and passes the found file to the gallery save
 * helper. getLocalPath does the lookup for both: it tries the video's own local path, then the
 * download manager's record for the conversation download URL.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class MenuItemSave implements IChatListLongClickMenu {
    public MenuItemSave() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save);
    }

    @Override
    public void onClick(Context context, ISDPMessage keyMessage) {
        // A null context or message returns at once, without the failure toast.
        if (context == null || keyMessage == null) {
            return;
        }

        if (isMessageValid(keyMessage)) {
            IVideoMessage imageMessage = (IVideoMessage) keyMessage;
            save(context, imageMessage);
        } else {
            Toast.makeText(context, R.string.im_chat_file_save_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_save;
    }

    /**
     * True only for a video message whose video file is non-null and has a non-empty URL;
     * getLocalPath relies on this before it casts and reads the file.
     */
    private boolean isMessageValid(ISDPMessage keyMessage) {
        boolean ret = false;
        if (keyMessage instanceof IVideoMessage) {
            IVideoMessage imageMessage = (IVideoMessage) keyMessage;
            ISDPFile videoFile = imageMessage.getVideoFile();
            if (videoFile != null && !TextUtils.isEmpty(videoFile.getUrl())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Any exception from the path lookup is printed and counted as not valid, so the builder
     * leaves the item out instead of failing.
     */
    public boolean isValid(Context context, ISDPMessage keyMessage) {
        boolean ret = false;

        if (isMessageValid(keyMessage)) {
            IVideoMessage imageMessage = (IVideoMessage) keyMessage;
            try {
                String path = getLocalPath(context, imageMessage);
                ret = !TextUtils.isEmpty(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private void save(Context context, IVideoMessage imageMessage) {
        try {
            String path = getLocalPath(context, imageMessage);
            // No path means there is no local copy; the save is dropped without a toast.
            if (TextUtils.isEmpty(path)) {
                return;
            }

            File file = new File(path);
            // A missing file or a zero-length file is skipped, so only a file with content reaches
            // the save helper.
            if (file.exists() && file.length() > 0) {
                SaveClickItem item = new SaveClickItem();
                item.onClick(context, "", file, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the video's own local path if it names an existing file. Otherwise it looks up the
     * download record for the conversation download URL and returns that record's file path only
     * when the record has a state and the file exists; in every other case it returns null.
     */
    private String getLocalPath(Context context, IVideoMessage imageMessage) throws Exception {
        String path = null;
        IVideoFile videoFile = imageMessage.getVideoFile();

        path = imageMessage.getVideoFile().getLocalPath();

        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            String url = IMStringUtils.getConversationFileDownloadUrl(
                    imageMessage.getConversationId(),
                    videoFile.getFileType(),
                    videoFile.getUrl());

            IDownloadInfo bi = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, url);
            if (bi != null
                    && bi.getState() != null
                    && !TextUtils.isEmpty(bi.getFilePath())
                    && new File(bi.getFilePath()).exists()) {
                path = bi.getFilePath();
            } else {
                path = null;
            }

        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Every MenuItemSave equals every other one, which matches hashCode built from the class
        // name, so collections treat two instances as duplicates; any other object falls back to
        // the default equals.
        if (o == null || !(o instanceof MenuItemSave)) {
            return super.equals(o);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
