package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

/**
 * The rows of a conference's files (its pictures and PDF documents).
 */
public class CnfFileAdapter extends FileAdapter {

    public CnfFileAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }
}
