package com.nd.sdp.im.message_ext.rich_tip;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;

import java.lang.ref.WeakReference;

/**
 * A picture of a rich tip: loaded in place of its placeholder span in the tip's text (an address,
 * or the content service id of the picture).
 */
class RichImageTarget extends SimpleTarget<GlideDrawable> {
    private final ImageSpan placeholder;
    private final WeakReference<TextView> textView;
    private final int width;
    private final int height;
    private final String src;
    private final int start;
    private final int end;

    RichImageTarget(ImageSpan placeholder, TextView textView, int width, int height, String src, int start,
                    int end, String mime) {
        super(width, height);
        this.placeholder = placeholder;
        this.textView = new WeakReference<>(textView);
        this.width = width;
        this.height = height;
        this.src = src;
        this.start = start;
        this.end = end;
    }

    String getUrl() {
        if (src != null && (src.startsWith("http://") || src.startsWith("https://"))) {
            return src;
        }
        return ImageUrlFactory.downOriginUrl().dentryId(src).url();
    }


    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        TextView view = textView.get();
        if (resource == null || view == null) {
            return;
        }
        resource.setBounds(0, 0, width, height);
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
        text.removeSpan(placeholder);
        text.setSpan(new ImageSpan(resource), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /** Cancels the picture's loading. */
    void release() {
        Glide.clear(this);
    }
}
