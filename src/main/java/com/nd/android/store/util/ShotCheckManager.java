package com.nd.android.store.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Tells a page, while it is in front, that the user took a screenshot: a picture whose name holds
 * "screenshot" added to the media store.
 */
public class ShotCheckManager {

    public interface OnShotListener {
        void onShot();
    }

    private final Activity mActivity;
    private OnShotListener mListener;
    private final ContentObserver mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (mListener != null && isScreenshot(uri)) {
                mListener.onShot();
            }
        }
    };

    private ShotCheckManager(Activity activity) {
        mActivity = activity;
    }

    public static ShotCheckManager attach(Activity activity) {
        return new ShotCheckManager(activity);
    }

    public void setOnShotListener(OnShotListener listener) {
        mListener = listener;
    }

    public void resume() {
        mActivity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void pause() {
        mActivity.getContentResolver().unregisterContentObserver(mObserver);
    }

    private boolean isScreenshot(Uri uri) {
        if (uri == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
            return cursor != null && cursor.moveToFirst()
                    && cursor.getString(0) != null && cursor.getString(0).toLowerCase().contains("screenshot");
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
