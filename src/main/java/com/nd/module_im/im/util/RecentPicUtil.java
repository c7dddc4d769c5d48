package com.nd.module_im.im.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;

/**
 * The picture taken or saved last, when it is new (less than 30 seconds old) and not offered yet:
 * the chat page offers it in a small popup above the input's more button.
 */
public final class RecentPicUtil {
    private static final long RECENT_MS = 30 * 1000L;
    private static String sLastOffered;

    private RecentPicUtil() {
    }

    /** The newest picture of the device's media store, or null. */
    public static RecentPicInfo getRecentPicInfo(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new RecentPicInfo(cursor.getString(0), cursor.getLong(1) * 1000L);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Whether info is a new picture that was not offered before (it counts as offered now). */
    public static synchronized boolean hasRecentPic(RecentPicInfo info) {
        if (info == null || info.path == null || !new File(info.path).exists()
                || System.currentTimeMillis() - info.addedTime > RECENT_MS || info.path.equals(sLastOffered)) {
            return false;
        }
        sLastOffered = info.path;
        return true;
    }

    /** A popup showing the picture small; a tap closes it. */
    public static PopupWindow createRecentPicPopup(Context context, RecentPicInfo info) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(info.path, options);
        if (bitmap == null) {
            return null;
        }
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 4);
        image.setMaxHeight(context.getResources().getDisplayMetrics().widthPixels / 3);
        final PopupWindow popup = new PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        image.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                popup.dismiss();
            }
        });
        return popup;
    }

    /** A picture of the media store: its file and when it was added. */
    public static class RecentPicInfo {
        public final String path;
        public final long addedTime;

        public RecentPicInfo(String path, long addedTime) {
            this.path = path;
            this.addedTime = addedTime;
        }
    }
}
