package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

/**
 * The rows of the files an official account sent.
 */
public class PspFileAdapter extends FileAdapter {

    public PspFileAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }
}
