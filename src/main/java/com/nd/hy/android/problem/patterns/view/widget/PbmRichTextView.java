package com.nd.hy.android.problem.patterns.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velsavan.android.rt.RichTextView;

/**
 * The problem pages' rich text: a quiz's html content with its pictures.
 */
public class PbmRichTextView extends RichTextView {

    public PbmRichTextView(Context context) {
        super(context);
    }

    public PbmRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbmRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
