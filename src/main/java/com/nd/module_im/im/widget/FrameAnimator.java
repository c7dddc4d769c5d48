/*
 * Plays a looping sequence of drawable resources on an ImageView, one frame per tick. Each
 * FrameRunnable tick runs on the Handler created in init. It advances the shared index and loads
 * that frame's drawable through the skin context on an IO thread. It sets the drawable on the main
 * thread and, on completion, posts itself again after the frame's duration. The running flag, the
 * loading flag and an identity check against the newest runnable decide whether the loop goes on
 * and whether start may post a new chain. Frames must be added with addFrame before start.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class FrameAnimator {

    /**
     * Frames in play order; nextFrame cycles through them by index.
     */
    private ArrayList<AnimationFrame> frames;
    /**
     * Index of the frame last loaded; starts at -1 so the first nextFrame call yields 0, and the
     * frame listener is given this shared value.
     */
    private int currentIndex;
    /**
     * Set by start and cleared by stop; each tick checks it before loading, so clearing it ends
     * the loop at the next tick.
     */
    private boolean running;
    /**
     * True while a tick chain is alive: set when a tick begins loading and kept across
     * rescheduling. Cleared by stop, by an error in the current chain, or by a tick that finds
     * running false. start uses it to avoid posting a second chain.
     */
    private boolean loading;
    private ImageView imageView;
    private Handler handler;
    /**
     * Runnable of the newest chain; older runnables compare themselves to it and stop rescheduling
     * once replaced.
     */
    private FrameRunnable frameRunnable;
    private AnimationStopListener stopListener;
    private FrameChangeListener frameListener;

    public boolean isLoading() {
        return loading;
    }

    public FrameAnimator(ImageView imageView) {
        init(imageView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The frame list is replaced, so frames must be added again. Any pending tick is removed from
     * the old Handler before a new Handler is made on the calling thread's looper. stop, and with
     * it the stop listener, runs only when a chain was loading.
     */
    public void init(ImageView imageView) {
        frames = new ArrayList<>();
        this.imageView = imageView;
        if (handler != null)
            handler.removeCallbacks(frameRunnable);
        handler = new Handler();
        if (loading)
            stop();
        running = false;
        loading = false;
        currentIndex = -1;
    }

    public void addFrame(int resId, int duration) {
        frames.add(new AnimationFrame(resId, duration));
    }

    /**
     * Advances the shared index with wrap-around: with three frames, index 2 becomes 3, which
     * resets to 0. At least one frame must exist, since get(0) on an empty list throws.
     */
    private AnimationFrame nextFrame() {
        currentIndex++;
        if (currentIndex >= frames.size()) {
            currentIndex = 0;
        }
        return frames.get(currentIndex);
    }

    public interface AnimationStopListener {
        void onAnimationStopped();
    }

    public interface FrameChangeListener {
        void onAnimationFrameChanged(int frameIndex);
    }

    public void setStopListener(AnimationStopListener listener) {
        this.stopListener = listener;
    }

    public void setFrameListener(FrameChangeListener listener) {
        this.frameListener = listener;
    }

    /**
     * Posts only when no chain is loading, so calling start while animating keeps the existing
     * chain instead of running two. The fresh runnable replaces frameRunnable, which makes any
     * older chain stop rescheduling at its completion check.
     */
    public void start() {
        running = true;
        if (!loading) {
            frameRunnable = new FrameRunnable();
            handler.post(frameRunnable);
        }
    }

    /**
     * Clears both flags so a later start posts a new chain, and notifies the stop listener at
     * once.
     */
    public void stop() {
        running = false;
        loading = false;
        // Only removes a queued post. A load that is already in flight still finishes and sets its
        // frame, but then stops at the running check, or does not reschedule once a new runnable
        // was started.
        handler.removeCallbacks(frameRunnable);
        if (stopListener != null) {
            stopListener.onAnimationStopped();
        }
    }

    /**
     * One frame: a drawable resource id and how long it stays, in milliseconds, before the next
     * tick is posted.
     */
    private class AnimationFrame {

        AnimationFrame(int resId, int duration) {
            this.resId = resId;
            this.duration = duration;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getDuration() {
            return duration;
        }

        private int resId;
        private int duration;
    }

    /**
     * One tick of the loop; an instance reposts itself, so a single instance drives a whole chain
     * until stopped or replaced.
     */
    private class FrameRunnable implements Runnable {
        private FrameRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            if (running && imageView != null) {
                loading = true;
                // Final so the async callbacks use this tick's frame for both the resource id and
                // the delay.
                final AnimationFrame frame = nextFrame();
                // Resolved on an IO thread (subscribeOn) and delivered on the main thread
                // (observeOn), so only the view update and the listeners run on the UI thread.
                // just emits once and then completes, so each tick sets at most one frame and
                // reschedules at most once.
                Observable.just(imageView.getContext())
                        .map(new Func1<Context, Drawable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Drawable call(Context context) {
                                // With no system skin context the drawable stays null; the image
                                // is then left as is, but the frame is still reported and the loop
                                // continues.
                                SkinContext skinContext = SkinManager.getInstance().getSystemSkinContext();
                                Drawable drawable = null;
                                if (skinContext != null) {
                                    String resName = skinContext.getResources()
                                            .getResourceName(frame.resId);
                                    // A named resource is resolved by name through the skin
                                    // context; an empty name falls back to loading by id from the
                                    // skin's resources.
                                    if (TextUtils.isEmpty(resName)) {
                                        drawable = skinContext.getResources()
                                                .getDrawable(frame.resId);
                                    } else {
                                        drawable = skinContext.getDrawable(resName);
                                    }
                                }
                                return drawable;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Object>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Object o) {
                                Drawable drawable = (Drawable) o;
                                if (drawable != null) {
                                    imageView.setImageDrawable(drawable);
                                }
                                if (frameListener != null) {
                                    // Reports the shared index as it stands on delivery, which
                                    // matches this tick's frame while a single chain runs.
                                    frameListener.onAnimationFrameChanged(currentIndex);
                                }
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // An error does not reschedule, so the chain ends here; loading is
                                // cleared only for the current chain, so a stale chain cannot
                                // unblock start while a newer one runs.
                                throwable.printStackTrace();
                                if (FrameRunnable.this == frameRunnable) {
                                    loading = false;
                                }
                            }
                        }, new Action0() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call() {
                                // Reschedules after this frame's duration only if this runnable is
                                // still the current one.
                                if (FrameRunnable.this == frameRunnable) {
                                    handler.postDelayed(FrameRunnable.this, frame.getDuration());
                                }
                            }
                        });
            } else {
                // Reached when stopped or with no view: the chain ends without rescheduling,
                // loading is cleared so a later start can post again, and the stop listener is
                // told.
                loading = false;
                if (stopListener != null) {
                    stopListener.onAnimationStopped();
                }
            }
        }
    }
}
