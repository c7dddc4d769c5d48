/*
 * Shows text as a clickable span, drawn in the app's color14 resource with no underline, and
 * forwards each click to a TagSpanClickListener if one was given.
 */
package com.nd.module_collections.ui.widget.searchView;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.app.factory.tbdx.R;

public class TagClickSpan extends ClickableSpan {
    private Context         context;
    private TagSpanClickListener tagSpanClickListener;
    private String          TAG = TagClickSpan.class.getSimpleName();

    public TagClickSpan(Context context, TagSpanClickListener tagSpanClickListener) {
        this.context = context;
        this.tagSpanClickListener = tagSpanClickListener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (tagSpanClickListener != null) {
            tagSpanClickListener.onTagSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent styling is applied first, then its color is overridden and its underline
        // turned off.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color14));
        ds.setUnderlineText(false);
    }

    public interface TagSpanClickListener {
        void onTagSpanClick();
    }
}
