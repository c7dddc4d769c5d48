package com.nd.android.sdp.photoviewpager.longclick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.LongClickItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a picture of the photo viewer: a menu of the items it was built with (save,
 * share, scan the QR code...), the chosen one done on the picture.
 */
public class PluginPictureLongClickListener implements OnPictureLongClickListenerV2 {
    private final List<LongClickItem> mItems;

    private PluginPictureLongClickListener(List<LongClickItem> items) {
        mItems = items;
    }

    @Override
    public void onLongClick(View view, final String url, final File file) {
        final Context context = view.getContext();
        CharSequence[] titles = new CharSequence[mItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = context.getString(mItems.get(i).getTitleRes());
        }
        new AlertDialog.Builder(context).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mItems.get(which).onClick(context, url, file, null);
            }
        }).show();
    }

    public static class Builder {
        private final List<LongClickItem> mItems = new ArrayList<>();

        public Builder addLongClickItem(LongClickItem item) {
            mItems.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return new PluginPictureLongClickListener(mItems);
        }
    }
}
