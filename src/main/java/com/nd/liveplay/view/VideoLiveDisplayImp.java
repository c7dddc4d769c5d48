package com.nd.liveplay.view;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;

/**
 * The player's surface: tells the player when it is made, changed and gone.
 */
public class VideoLiveDisplayImp extends VideoLiveDisplay<SurfaceView> implements SurfaceHolder.Callback {

    public interface IVideoLiveDisplayCallback {
        void onSurfaceCreated(Surface surface, SurfaceHolder holder);

        void onSurfaceChanged(Surface surface, SurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }

    private IVideoLiveDisplayCallback callback;

    public VideoLiveDisplayImp(Context context) {
        super(new SurfaceView(context));
        t.getHolder().addCallback(this);
    }

    public void addVideoLiveDisplayCallback(IVideoLiveDisplayCallback callback) {
        this.callback = callback;
    }

    public void destory() {
        t.getHolder().removeCallback(this);
        callback = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceCreated(holder.getSurface(), holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged(holder.getSurface(), holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceDestroyed(holder);
        }
    }
}
