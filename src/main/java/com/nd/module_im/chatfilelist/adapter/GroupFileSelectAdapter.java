package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

/**
 * The rows of a group's shared files to pick one from (to send it).
 */
public class GroupFileSelectAdapter extends FileSelectAdapter {

    public GroupFileSelectAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }
}
