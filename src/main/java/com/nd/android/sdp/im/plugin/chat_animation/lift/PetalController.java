package com.nd.android.sdp.im.plugin.chat_animation.lift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Plays a shower of petals over a container: for three seconds new petals come in at the top (up
 * to the shower's count), fall, and leave at the bottom; the shower ends when the last has left.
 */
public class PetalController {
    private static final int FRAME_MS = 16;
    private static final long EMIT_MS = 3000;

    private final Context context;
    private final ViewGroup container;
    private PetalView view;
    private PetalEmitter emitter;
    private PetalInfo info;
    private long started;

    public PetalController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /** Starts a shower, in place of one that plays. */
    public void start(PetalInfo petalInfo) {
        stop();
        if (petalInfo == null || petalInfo.getLiftResIds().isEmpty()) {
            return;
        }
        info = petalInfo;
        emitter = new PetalEmitter(petalInfo);
        started = SystemClock.uptimeMillis();
        view = new PetalView(context);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.postDelayed(frame, FRAME_MS);
    }

    /** Ends the shower that plays. */
    public void stop() {
        if (view != null) {
            view.removeCallbacks(frame);
            container.removeView(view);
            view = null;
        }
        if (emitter != null) {
            emitter.releaseBitmaps();
            emitter = null;
        }
    }

    public void release() {
        stop();
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (view == null) {
                return;
            }
            int width = container.getWidth();
            boolean emitting = SystemClock.uptimeMillis() - started < EMIT_MS;
            int missing = info.getMaxCount() - emitter.getPetals().size();
            if (emitting && missing > 0 && width > 0) {
                emitter.addPetals(1, width / 10.0, context, width);
            }
            for (Petal petal : new ArrayList<>(emitter.getPetals())) {
                petal.move(1);
                if (petal.getY() > container.getHeight()) {
                    emitter.removePetal(petal);
                }
            }
            if (!emitting && emitter.getPetals().isEmpty()) {
                stop();
                return;
            }
            view.invalidate();
            view.postDelayed(this, FRAME_MS);
        }
    };

    /** The layer the petals are drawn on. */
    private final class PetalView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PetalView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (emitter != null) {
                for (Petal petal : emitter.getPetals()) {
                    petal.draw(canvas, paint);
                }
            }
        }
    }
}
