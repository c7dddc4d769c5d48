package com.velsavan.android.rt;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * A text view that survives the IndexOutOfBoundsException some Android 4.1 layouts throw while
 * measuring spanned text: it then measures the text again with spaces around each span, and as
 * plain text if that fails too.
 */
public class JellyBeanSpanFixTextView extends AppCompatTextView {

    public JellyBeanSpanFixTextView(Context context) {
        super(context);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            fixOnMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void fixOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Object[] spans = builder.getSpans(0, builder.length(), Object.class);
            for (Object span : spans) {
                int start = builder.getSpanStart(span);
                if (start > 0 && builder.charAt(start - 1) != ' ') {
                    builder.insert(start, " ");
                }
                int end = builder.getSpanEnd(span);
                if (end < builder.length() && builder.charAt(end) != ' ') {
                    builder.insert(end, " ");
                }
            }
            try {
                setText(builder);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } catch (IndexOutOfBoundsException ignored) {
                // measured as plain text below
            }
        }
        setText(text.toString());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
