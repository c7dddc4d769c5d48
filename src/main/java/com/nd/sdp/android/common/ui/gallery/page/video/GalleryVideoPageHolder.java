/*
 * Shows one video in a gallery pager: a gesture-enabled thumbnail with a play circle over it, a
 * download progress bar and a play/pause check box. A tap on the circle, or the auto-start after
 * the enter animation, leads to onClick, which plays at once when a play Uri is already set and
 * otherwise calls startFetch. startFetch subscribes to the item's getPlayUri, passes download
 * progress to onProgress, and hands the result to onFinishFetch, which stores the Uri and checks
 * the box. The check box's state is the play/pause switch, since onCheckedChanged starts or pauses
 * playback. bindData clears the Uri, so each newly bound item is fetched again on its first play.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoImageView;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoView;
import com.nd.sdp.android.common.ui.gallery.page.video.view.VideoResourceView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IEntranceCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("NewApi")
public class GalleryVideoPageHolder<T extends GalleryVideo> extends ExtendablePageHolder<T>
        implements IEntranceCapability,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MediaPlayer.OnCompletionListener,
        IGalleryVideoLoader.Callback {

    /**
     * Item set by bindData and read by the gesture callbacks and startFetch; it is null until the
     * first bind.
     */
    protected T mGalleryVideo;

    protected GalleryVideoView mGalleryVideoView;
    protected VideoResourceView mVideoView;
    protected GalleryVideoImageView mVideoThumbImage;
    protected ImageView mCirclePlayImage;

    protected ProgressBar mDownloadProgressBar;
    protected LinearLayout mControlPlayLayout;
    /**
     * Every setChecked call that changes its state, including the ones in resetViews, onScroll and
     * onCompletion, runs playVideo or pauseVideo through onCheckedChanged.
     */
    private CheckBox mControlPlayBtn;

    private GalleryImageLoader mGalleryImageLoader;
    /**
     * Subscription of the most recent fetch; onScroll and recycle unsubscribe it to cancel that
     * fetch.
     */
    private Subscription mSubscribe;
    /**
     * Kept so that the next bindData can remove this listener before adding a new one.
     */
    private ViewPositionAnimator.PositionUpdateListener mExitListener;

    /**
     * initViews must run before initEvents, because initEvents sets listeners on the views it
     * looks up.
     */
    public GalleryVideoPageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);
        initParams();
        initViews(container);
        initEvents();
    }

    private void initParams() {
        Context context = itemView.getContext();
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(context).getGalleryImageLoader();
    }

    private void initViews(final ViewGroup container) {
        mGalleryVideoView = (GalleryVideoView) itemView.findViewById(R.id.view_gallery_video);
        mVideoView = (VideoResourceView) itemView.findViewById(R.id.view_gallery_video_res);
        mVideoThumbImage = (GalleryVideoImageView) itemView.findViewById(R.id.iv_gallery_video_thumbnail);
        mCirclePlayImage = (ImageView) itemView.findViewById(R.id.iv_gallery_video_circle);

        mDownloadProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_gallery_video_progress);
        mControlPlayLayout = (LinearLayout) itemView.findViewById(R.id.layout_media_control);
        mControlPlayBtn = (CheckBox) itemView.findViewById(R.id.cb_media_control);

        // Lets the thumbnail's gesture controller cooperate with pager scrolling, but only when
        // the container really is a ViewPager.
        if (container instanceof ViewPager) {
            mVideoThumbImage.getController().enableScrollInViewPager((ViewPager) container);
        }

        // Pan, zoom and double-tap zoom are off, so the only thumbnail gesture left is the exit
        // gesture.
        mVideoThumbImage.getController().getSettings()
                .setPanEnabled(false)
                .setDoubleTapEnabled(false)
                .setZoomEnabled(false)
                .setExitEnabled(true);

        // One-shot listener: it waits for a pass in which the container has a non-zero height,
        // adds the navigation-bar margin only when the container is as tall as the root view, and
        // then removes itself.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (container.getHeight() != 0) {
                    if (container.getHeight() == container.getRootView().getHeight()) {
                        DecorUtils.marginForNavBar(mControlPlayLayout);
                        DecorUtils.marginForNavBar(mDownloadProgressBar);
                    }
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return false;
            }
        });
    }

    private void initEvents() {
        mControlPlayBtn.setOnCheckedChangeListener(this);
        mCirclePlayImage.setOnClickListener(this);
        mVideoView.setOnCompletionListener(this);
    }

    /**
     * The thumbnail is the view the position animator and gesture controller act on.
     */
    @Override
    public View getTrackView() {
        return mVideoThumbImage;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Forwards taps and long presses to the gallery listener together with the thumbnail, the
        // bound item and the adapter position. With a null listener, taps report that they were
        // not handled and long presses do nothing.
        mVideoThumbImage.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(@NonNull MotionEvent event) {
            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                return null != onGestureListener && onGestureListener.onSingleTapConfirmed(
                        mVideoThumbImage, mGalleryVideo, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                if (null != onGestureListener) {
                    onGestureListener.onLongPress(mVideoThumbImage, mGalleryVideo, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                return null != onGestureListener && onGestureListener.onDoubleTap(
                        mVideoThumbImage, mGalleryVideo, getAdapterPosition());
            }
        });
    }

    /**
     * Cancelling a fetch in flight leaves the play circle hidden by onFetchVideo, so it is shown
     * again when no Uri has arrived yet. Unchecking the box pauses playback, but only if it was
     * checked.
     */
    @Override
    public void onScroll() {
        super.onScroll();
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
            if (mGalleryVideoView.getVideoURI() == null) {
                setViewVisibility(mCirclePlayImage, View.VISIBLE);
            }
        }

        mDownloadProgressBar.setProgress(0);
        setViewVisibility(mDownloadProgressBar, View.GONE);

        mControlPlayBtn.setChecked(false);
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    @Override
    public void bindData(T galleryVideo) {
        // resetViews runs before the new item is stored, and clearing the Uri makes the next tap
        // fetch the new item's video.
        resetViews();
        mGalleryVideo = galleryVideo;
        mGalleryVideoView.setVideoURI(null);
        loadVideoThumbnail(mGalleryVideo.thumbnailUri);

        final ViewPositionAnimator positionAnimator = mVideoThumbImage.getPositionAnimator();
        // Each bind replaces the listener added by the previous bind.
        if (mExitListener != null) {
            positionAnimator.removePositionUpdateListener(mExitListener);
        }
        // Acts only when a leaving animation has reached its target position. It then stops
        // playback, makes the thumbnail opaque again, hides the video surface and hides every
        // overlay.
        mExitListener = new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float state, boolean isLeaving) {
                if (state != positionAnimator.getToPosition() || !isLeaving) {
                    return;
                }
                mGalleryVideoView.pause();
                mVideoThumbImage.setImageAlpha(255);
                mGalleryVideoView.goneVideoView();

                setViewVisibility(mCirclePlayImage, View.GONE);
                setViewVisibility(mDownloadProgressBar, View.GONE);
                setViewVisibility(mControlPlayLayout, View.INVISIBLE);
            }
        };
        positionAnimator.addPositionUpdateListener(mExitListener);
    }

    /**
     * Posting the click runs it on a later main-loop pass and sends it through onClick, the same
     * path as a user tap.
     */
    protected void autoStart() {
        mCirclePlayImage.post(new Runnable() {
            @Override
            public void run() {
                mCirclePlayImage.performClick();
            }
        });
    }

    /**
     * Restores the unplayed state: opaque thumbnail, play circle visible, progress bar gone and
     * the control layout invisible, which keeps its layout space.
     */
    private void resetViews() {
        mDownloadProgressBar.setProgress(0);

        mVideoThumbImage.setImageAlpha(255);
        setViewVisibility(mCirclePlayImage, View.VISIBLE);
        setViewVisibility(mDownloadProgressBar, View.GONE);
        setViewVisibility(mControlPlayLayout, View.INVISIBLE);

        mControlPlayBtn.setChecked(false);
    }

    /**
     * Only cancels the last fetch; the views and the stored Uri are left as they are.
     */
    @Override
    public void recycle() {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }

    /**
     * The thumbnail loads into the gesture image view, and none of its load events, including
     * failure, change this page.
     */
    private void loadVideoThumbnail(Uri thumbnailUri) {
        mGalleryImageLoader.loadImage(thumbnailUri, thumbnailUri, true, false,
                mVideoThumbImage, new GalleryImageLoader.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the play circle is handled. With a Uri set, checking the box starts playback, and a
        // tap while the video is already playing does nothing.
        if (v.getId() == R.id.iv_gallery_video_circle) {
            if (mGalleryVideoView.getVideoURI() != null) {
                //视频已经获取到;直接播放
                if (!mGalleryVideoView.isPlaying()) {
                    mControlPlayBtn.setChecked(true);
                }
            } else {
                //视频未获取到
                onFetchVideo(v);
            }
        }
    }

    /**
     * The circle is hidden before the fetch, so it cannot start a second fetch while one is
     * running; the error path in startFetch shows it again.
     */
    protected void onFetchVideo(View v) {
        setViewVisibility(mCirclePlayImage, View.GONE);

        startFetch(v);
    }

    /**
     * Passing this as the loader callback sends download progress to onProgress. Each call stores
     * its Subscription in mSubscribe, replacing the previous one.
     */
    protected void startFetch(View v) {
        // The fetch runs on the io scheduler and the result is delivered on the main thread. On
        // error the stack trace is printed and the play circle is shown again so the user can
        // retry.
        mSubscribe = mGalleryVideo.getPlayUri(v.getContext(), this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                        onFinishFetch(uri);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mDownloadProgressBar.setProgress(0);
                        setViewVisibility(mDownloadProgressBar, View.GONE);
                        setViewVisibility(mCirclePlayImage, View.VISIBLE);
                    }
                });
    }

    /**
     * Check box state maps directly to playback: checked plays, unchecked pauses.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    protected void pauseVideo() {
        mGalleryVideoView.pause();
    }

    /**
     * Setting the thumbnail's alpha to 0 makes it transparent without removing it, so the video
     * shows while the thumbnail stays in place for gestures and the exit animation.
     */
    protected void playVideo() {
        setViewVisibility(mCirclePlayImage, View.GONE);
        setViewVisibility(mControlPlayLayout, View.VISIBLE);
        setViewVisibility(mDownloadProgressBar, View.GONE);

        mVideoThumbImage.setImageAlpha(0);
        mGalleryVideoView.start();
    }

    /**
     * Puts the page back to its stopped look, but keeps the Uri, so the next tap on the circle
     * plays again without a fetch. Unchecking the box also calls pauseVideo.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mGalleryVideoView.complete();
        mGalleryVideoView.goneVideoView();
        mVideoThumbImage.setImageAlpha(255);

        mControlPlayBtn.setChecked(false);
        setViewVisibility(mCirclePlayImage, View.VISIBLE);
    }

    /**
     * Calls setVisibility only when the visibility actually changes.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Both lengths are cast to int, so values above Integer.MAX_VALUE wrap around. For example, a
     * total of 1000 and a downloaded length of 250 set max 1000 and progress 250, which fills a
     * quarter of the bar.
     */
    @Override
    public void onProgress(long totalLength, long downloadLength) {
        setViewVisibility(mDownloadProgressBar, View.VISIBLE);

        mDownloadProgressBar.setMax((int) totalLength);
        mDownloadProgressBar.setProgress((int) downloadLength);
    }

    /**
     * Setting the Uri before checking the box matters, because checking it at once calls
     * playVideo, which starts the video view.
     */
    public void onFinishFetch(Uri uri) {
        mGalleryVideoView.setVideoURI(uri);
        mControlPlayBtn.setChecked(true);
    }

    /**
     * Registers a one-shot auto-start only while an enter animation is still running, meaning the
     * position is below its target and the animator is not leaving. When the entering animator
     * reaches its target, the listener starts playback and removes itself. A page that is already
     * fully entered does not auto-start.
     */
    @Override
    public void onEnter() {
        final ViewPositionAnimator positionAnimator = mVideoThumbImage.getPositionAnimator();
        if (positionAnimator.getPosition() < positionAnimator.getToPosition() && !positionAnimator.isLeaving()) {
            positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float state, boolean isLeaving) {
                    if (state != positionAnimator.getToPosition() || isLeaving) {
                        return;
                    }
                    autoStart();
                    positionAnimator.removePositionUpdateListener(this);
                }
            });
        }
    }
}
