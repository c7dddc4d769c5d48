/*
 * Wraps a SurfaceView as a VideoLiveDisplay and relays its surface lifecycle to a single
 * IVideoLiveDisplayCallback. The constructor registers this object on the view's SurfaceHolder.
 * surfaceCreated stores the Surface and turns on keep-screen-on, surfaceChanged passes the stored
 * Surface along with the new format and size, and surfaceDestroyed clears it. getSurface therefore
 * returns null before creation and after destruction.
 */
package com.nd.livepush.core.view;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.common.core.view.VideoLiveDisplay;
import com.nd.sdp.livepush.common.utils.DebugUtils;

public class VideoLiveDisplayImp extends VideoLiveDisplay<SurfaceView> implements SurfaceHolder.Callback {

    private Surface mSurface;
    private IVideoLiveDisplayCallback iVideoLiveDisplayCallback;

    public interface IVideoLiveDisplayCallback{
        void surfaceCreated(Surface surface, SurfaceHolder holder);

        void surfaceChanged(Surface surface, SurfaceHolder holder, int format, int width, int height);

        void surfaceDestroyed(SurfaceHolder holder);
    }

    public VideoLiveDisplayImp(Context ctx){
        this(new SurfaceView(ctx));
    }
    public VideoLiveDisplayImp(SurfaceView surfaceView) {
        super(surfaceView);
        // Registering here means holder events can fire before any callback has been added; such
        // events are only logged.
        surfaceView.getHolder().addCallback(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugUtils.get().logd(getClass().getSimpleName(), "surfaceCreated");

        // Keeps the display awake while this surface is shown.
        holder.setKeepScreenOn(true);
        mSurface = holder.getSurface();

        if(iVideoLiveDisplayCallback!=null){
            iVideoLiveDisplayCallback.surfaceCreated(mSurface,holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugUtils.get().logd(getClass().getSimpleName(), "surfaceChanged");
        if(iVideoLiveDisplayCallback!=null){
            // Passes the Surface captured in surfaceCreated rather than one read again from the
            // holder.
            iVideoLiveDisplayCallback.surfaceChanged(mSurface, holder, format,width,height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugUtils.get().logd(getClass().getSimpleName(), "surfaceDestroyed");
        // Cleared before notifying, so getSurface() already returns null while the callback tears
        // down.
        mSurface = null;
        if(iVideoLiveDisplayCallback!=null){
            iVideoLiveDisplayCallback.surfaceDestroyed(holder);
        }
    }


    /**
     * Replaces any earlier callback, since only one listener is held; a callback added after
     * surfaceCreated has fired does not receive that event.
     */
    public void addVideoLiveDisplayCallback(
            IVideoLiveDisplayCallback iVideoLiveDisplayCallback
    ){
        this.iVideoLiveDisplayCallback =  iVideoLiveDisplayCallback;
    }

    public Surface getSurface(){
        return mSurface;
    }
}
