/*
 * Rich-text view for exam media that renders HTML in a monospace typeface with default placeholder
 * images. Every constructor runs init. init fills in the loading and error drawables only when
 * their getters return null, so a drawable that is already set is kept.
 */
package com.nd.hy.android.ele.exam.media.view.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.velsavan.android.rt.RichTextView;

public class MediaRichTextView extends RichTextView {
    public MediaRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MediaRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaRichTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE);
        if (getLoadingRes() == null) {
            setImageLoading(getResources().getDrawable(R.drawable.rtv_image_loading));
        }
        if (getErrorRes() == null) {
            setImageError(getResources().getDrawable(R.drawable.rtv_image_error));
        }
    }

    /**
     * Only delegates to the superclass; loading events are not reported on this path.
     */
    @Override
    public void setHtmlFromString(String html) {
        super.setHtmlFromString(html);
    }

    /**
     * Wraps the caller's callback in the superclass callback type and forwards both events.
     * Callers can therefore depend on this class's LoadCallback, and they may pass null to ignore
     * the events.
     */
    public void setHtmlFromString(String html, final LoadCallback loadCallback) {
        super.setHtmlFromString(html, new RichTextView.LoadCallback() {
            @Override
            public void onRefreshContent(CharSequence content) {
                if (loadCallback != null) {
                    loadCallback.onRefreshContent(content);
                }
            }

            @Override
            public void onCreateSpanned(Spanned spanned) {
                if (loadCallback != null) {
                    loadCallback.onCreateSpanned(spanned);
                }
            }
        });
    }

    /**
     * Mirrors the two superclass events: the refreshed content, and the Spanned built from the
     * HTML.
     */
    public interface LoadCallback {

        void onRefreshContent(CharSequence content);

        void onCreateSpanned(Spanned spanned);
    }
}
