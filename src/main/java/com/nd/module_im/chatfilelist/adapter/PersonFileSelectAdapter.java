package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;

/**
 * The rows of a person chat's files to pick one from (to send it).
 */
public class PersonFileSelectAdapter extends FileSelectAdapter {

    public PersonFileSelectAdapter(Context context, FileItemListener listener) {
        super(context, listener);
    }
}
