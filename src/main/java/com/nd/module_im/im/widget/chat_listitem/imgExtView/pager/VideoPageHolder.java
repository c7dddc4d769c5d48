/*
 * Page holder for a DownloadableVideo that adds three steps to the base video page. It tells a
 * PlayListener once playback starts, routes a click through a confirmation when the video is not
 * yet on disk, and closes the enclosing GalleryPager when playback completes. The pager is found
 * lazily by walking up the view parents and is kept for later calls. recycle drops the play
 * listener but keeps the cached pager.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.pager;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.nd.module_im.im.util.WifiDownloadHelper;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.DownloadableVideo;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoPageHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class VideoPageHolder extends GalleryVideoPageHolder<DownloadableVideo> {

    /**
     * Enclosing pager found by findPager; stays null until a search succeeds.
     */
    private GalleryPager pager;
    /**
     * Set by the owner and cleared on recycle so a reused holder does not notify the previous
     * listener.
     */
    private PlayListener playListener;

    public VideoPageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView, container);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        super.onCheckedChanged(compoundButton, isChecked);
    }

    @Override
    protected void playVideo() {
        super.playVideo();

        // The listener hears about playback only after the base class has started it.
        if (playListener != null) {
            playListener.onVideoPlay();
        }
    }

    @Override
    public void onClick(final View view) {
        // mGalleryVideo is the bound DownloadableVideo; whether its local file exists decides if a
        // click goes straight to the base handling.
        final File file = new File(mGalleryVideo.getLocalPath());
        if (file.exists()) {
            super.onClick(view);
        } else {
            // the video is not on disk yet, so ask before starting the download
            WifiDownloadHelper.INSTANCE.confirmDownloadOnMobile(getContainer().getContext(),
                    new WifiDownloadHelper.ActionCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onContinue() {
                            // The base click handling runs only from this callback, so a click
                            // with no local file does nothing unless the helper calls onContinue.
                            VideoPageHolder.super.onClick(view);
                        }
                    });
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);

        // Leaves the pager once the video finishes; with no GalleryPager among the ancestors,
        // completion does only the base handling.
        GalleryPager pager = findPager();
        if (pager != null) {
            pager.exit();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        playListener = null;
    }

    // walks up the view hierarchy to the enclosing GalleryPager and caches it
    private GalleryPager findPager() {
        if (pager != null) {
            return pager;
        }

        if (itemView == null) {
            return pager;
        }

        // parent starts null so the first pass reads itemView's own parent and later passes climb
        // one level; for itemView inside a FrameLayout inside a GalleryPager, pass one reaches the
        // FrameLayout, pass two stores the pager and pass three returns it.
        ViewParent parent = null;
        while (true) {
            if (pager != null) {
                return pager;
            }

            // Matches when the page view is itself the pager; itemView does not change inside the
            // loop, so this can only succeed on the first pass.
            if (itemView instanceof GalleryPager) {
                pager = (GalleryPager) itemView;
                return pager;
            }

            if (parent == null) {
                parent = itemView.getParent();
            } else {
                parent = parent.getParent();
            }

            // Reaching the top without a GalleryPager returns null and caches nothing, so the next
            // call walks the hierarchy again.
            if (parent == null) {
                return pager;
            }

            if (parent instanceof GalleryPager) {
                pager = (GalleryPager) parent;
            }
        }
    }
}
