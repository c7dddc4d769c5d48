package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.model.FileItem;

/**
 * The rows of a file list in the select mode: a tap picks the file, whether it is here or only on
 * the server.
 */
public class FileSelectAdapter extends FileAdapter {

    public FileSelectAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }

    @Override
    public void onItemClick(int position) {
        FileItem item = getItem(position);
        if (item != null) {
            listener.onFileTransmitSuccess(item);
        }
    }

    @Override
    protected int getStateText(FileItem item) {
        return R.string.im_chat_ok;
    }
}
