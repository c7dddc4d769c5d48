package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

/**
 * The rows of an official account's files to pick from.
 */
public class PspSelectAdapter extends FileSelectAdapter {

    public PspSelectAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }
}
