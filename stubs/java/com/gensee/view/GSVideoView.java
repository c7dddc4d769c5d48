package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the surface a teacher's video shows on. No decoder stands behind it.
 */
public class GSVideoView extends SurfaceView {

    public enum RenderMode {
        RM_ADPT_XY, RM_FILL_XY
    }

    private RenderMode mRenderMode = RenderMode.RM_ADPT_XY;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }

    public RenderMode getRenderMode() {
        return mRenderMode;
    }
}
