package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A gallery's long press: a menu of the items that apply to the page (share, recognise a QR code,
 * open in the browser, save...), each doing its work on the picture.
 */
public class SDPLongClickPlugin implements OnGestureListener, OnPictureLongClickListenerV2 {
    private final List<LongClickItem> mItems;

    private SDPLongClickPlugin(List<LongClickItem> items) {
        mItems = items;
    }

    @Override
    public boolean onSingleTapConfirmed(View view, GalleryData data, int position) {
        return false;
    }

    @Override
    public boolean onDoubleTap(View view, GalleryData data, int position) {
        return false;
    }

    @Override
    public void onLongPress(final View view, final GalleryData data, int position) {
        showMenu(view, data, null);
    }

    private void showMenu(View view, final GalleryData data, final File file) {
        final Activity activity = toActivity(view.getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A file handed over counts as the picture's file here, as the image loader's copy would.
        GalleryData local = file == null ? null : GalleryImage.newImage(null, Uri.fromFile(file));
        final List<LongClickItem> items = new ArrayList<>();
        for (LongClickItem item : mItems) {
            if (item.isEnable(data) || local != null && item.isEnable(local)) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = activity.getString(items.get(i).getTitleRes());
        }
        new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = LongClickItem.getUri(data);
                items.get(which).onClick(activity, uri == null ? null : uri.toString(),
                        file != null ? file : LongClickItem.getLocalFile(data), data);
            }
        }).show();
    }

    /** The same menu over a picture of the photo viewer, named by its address. */
    @Override
    public void onLongClick(View view, String url, File file) {
        if (url != null) {
            showMenu(view, GalleryImage.newImage(null, Uri.parse(url)), file);
        } else if (file != null) {
            showMenu(view, GalleryImage.newImage(null, Uri.fromFile(file)), file);
        }
    }

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final List<LongClickItem> mItems = new ArrayList<>();

        public Builder item(LongClickItem item) {
            mItems.add(item);
            return this;
        }

        public SDPLongClickPlugin build() {
            return new SDPLongClickPlugin(new ArrayList<>(mItems));
        }
    }
}
