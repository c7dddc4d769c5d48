/*
 * A Glide target that swaps a placeholder ImageSpan inside a TextView's text for the loaded
 * drawable. The TextView is held weakly, so a view that has been collected simply drops the
 * result. When the image arrives, the placeholder's current range is looked up in a copy of the
 * text, a new span replaces it there, and the copy is set back on the view. GIF drawables are then
 * started with the supplied callback. getSource builds the download URL for the image, and clear
 * cancels the load through Glide.
 */
package com.nd.sdp.im.rich_msg_img_target;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.lang.ref.WeakReference;

/**
 * Loads an image into a {@link ImageSpan}.
 */
public class ImageSpanTarget extends SimpleTarget<GlideDrawable> {
    private int mStart;
    private int mEnd;
    private String mMime;
    private int mSize;
    private WeakReference<TextView> mTextView;
    private ImageSpan mPlacedSpand;
    private int mWidth;
    private int mHeight;
    private String mSrc;
    private String mLocalMsgId;
    private Drawable.Callback mGifCallback;

    public ImageSpanTarget(ImageSpan placedSpand, TextView textView, int width, int height,
                           String src, int start, int end, String mime,
                           String localMsgId,int size, Drawable.Callback gifCallback) {
        super(width, height);
        mStart = start;
        mEnd = end;
        mTextView = new WeakReference<TextView>(textView);
        mSrc = src;
        mMime = mime;
        mLocalMsgId = localMsgId;
        mPlacedSpand = placedSpand;
        mWidth = width;
        mHeight = height;
        mSize = size;
        mGifCallback = gifCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Uses the resized download URL when size is positive and the image is not a GIF, or is a GIF
     * whose mSize is at least 1024*1024. Otherwise it uses the original URL. For example, a "GIF"
     * of size 500000 gets the original URL, so it can still animate, while a "jpg" gets the
     * resized one. The check reads mMime, not a parameter.
     */
    private String getFullImageUrl(String fileId, int size) {
        String imageUrl;
        if (size > 0 && (TextUtils.isEmpty(mMime) || !mMime.equalsIgnoreCase("gif") || mSize >= 1024 * 1024)) {
            imageUrl = ImageUrlFactory.downUrl()
                    .dentryId(fileId)
                    .size(size)
                    .url();
        } else {
            imageUrl = ImageUrlFactory.downOriginUrl().dentryId(fileId).url();
        }
        return imageUrl;
    }

    public String getSource() {
        // The stored mSrc serves as the dentry id, and the size comes from the SIZE_160 constant.
        return getFullImageUrl(mSrc, CsManager.CS_FILE_SIZE.SIZE_160.getSize());
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        if (null == resource)
            return;

        final TextView textView = mTextView.get();
        if (null == textView) {
            return;
        }
        // ImageSpan draws its drawable at the drawable's bounds, so without this the image would
        // have no visible size.
        resource.setBounds(0, 0, mWidth, mHeight);
        ImageSpan span = new ImageSpan(resource);
        // The builder copies the view's text along with its spans, so the placeholder object can
        // still be found in the copy.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
        int start = spannableStringBuilder.getSpanStart(mPlacedSpand);
        int end = spannableStringBuilder.getSpanEnd(mPlacedSpand);
        if (start < 0 || end < 0) {
            return;
        }
        spannableStringBuilder.removeSpan(mPlacedSpand);
        // The range is taken from the placeholder in the current text; if the text no longer
        // holds the placeholder, the load is skipped above.
        spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting a new text replaces the whole content. This is how the view shows the swapped
        // span.
        textView.setText(spannableStringBuilder);
        if (resource instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) resource;
            // The callback receives the frame invalidations. Without one, the animation would not
            // redraw anywhere.
            gif.setCallback(mGifCallback);
            gif.start();
        }
    }


    public void clear() {
        // Cancels any pending request for this target and releases what Glide holds for it.
        Glide.clear(this);
    }
}
