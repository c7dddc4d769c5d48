/*
 * Loads the splash picture for SplashActivity. Off the main thread, it takes the currently valid
 * entry from SplashPicDb and decodes its file, falling back to the bundled default drawable. On
 * the main thread, it shows the bitmap and runs a combined fade-in and zoom whose end is reported
 * to the listener. The view and listener are held weakly, so the task does not keep them alive.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 启动图片加载任务
 */
@SuppressWarnings("all")
public class SplashPicLoadTask extends AsyncTask<Void, Void, SplashPicInfo> {

    private final WeakReference<ImageView> mImageView;
    private final WeakReference<Animation.AnimationListener> mListener;
    private final Context context;

    /**
     * Passes the decoded image from doInBackground to onPostExecute; it is cleared after being set
     * on the view.
     */
    private Bitmap bitmap;

    public SplashPicLoadTask(ImageView view, Animation.AnimationListener l) {
        this.mImageView = new WeakReference<>(view);
        this.mListener = new WeakReference<>(l);
        this.context = view.getContext().getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected SplashPicInfo doInBackground(Void... params) {
        SplashPicDb db = new SplashPicDb(context);

        SplashPicInfo picInfo = db.getLivingInfo(System.currentTimeMillis());

        if (picInfo != null && picInfo.file_path != null) {
            try {
                // decodeFile returns null for an unreadable file, and OutOfMemoryError is caught,
                // so either case falls back to the default drawable.
                bitmap = BitmapFactory.decodeFile(picInfo.file_path);
            } catch (Exception | OutOfMemoryError e) {
                bitmap = null;
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.startup_splash_default);
        }

        return picInfo;
    }

    @Override
    protected void onPostExecute(SplashPicInfo picInfo) {
        super.onPostExecute(picInfo);

        ImageView imageView = mImageView.get();
        // If the view is gone, no animation runs and the listener is never told that it ended.
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                bitmap = null;
            }
            // Duration comes from picInfo.time in seconds, so 2.5 gives 2500 ms; a null picInfo or
            // a time of 0 or less keeps 1000 ms.
            long time = 1000;
            if (picInfo != null && picInfo.time > 0) {
                time = (long) (1000 * picInfo.time);
            }

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(time);
            animationSet.setFillAfter(true);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
            animationSet.addAnimation(alphaAnimation);

            // Zooms from 100% to 105% around the view centre while the alpha goes from 0.7 to 1;
            // setFillAfter keeps the final frame.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(scaleAnimation);
            // If the listener has been collected, this sets null and no end callback is made.
            animationSet.setAnimationListener(mListener.get());

            imageView.startAnimation(animationSet);
        }
    }
}
