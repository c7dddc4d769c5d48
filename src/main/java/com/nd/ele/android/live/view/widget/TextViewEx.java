/*
 * Text view that renders chat rich text containing animated GIF expressions. setRichText prefixes
 * the sender name, converts the text with SpanResource into a Spanned while collecting GIF
 * drawables into a shared list, colours the name and registers this view with each drawable, so
 * that their updateUI callbacks trigger redraws. The list is shared by insertGif,
 * onWindowVisibilityChanged and destroy. When the window becomes GONE the view unregisters from
 * the drawables and drops the list, and the next insertGif builds a new one.
 */
package com.nd.ele.android.live.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.chat.gif.GifDrawalbe;
import com.gensee.chat.gif.SpanResource;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Vector;

public class TextViewEx extends AppCompatTextView implements GifDrawalbe.UpdateUIListen{

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TextViewEx(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TextViewEx(Context context) {
        this(context, null);
    }

    /**
     * name goes in front of str, so the colour span covers the first name.length() characters of
     * the converted text.
     */
    public void setRichText(String richText, String name) {
        insertGif(richText, name);
    }

    private void setChatText(String text) {
        if (text == null) {
            text = "";
        }
        // Both tag pairs have the same lengths, so the lower-case lengths strip either wrapper;
        // for example, "<SPAN>hi</SPAN>" becomes "hi".
        if (text.startsWith(SPAN_LOWER_START) && text.endsWith(SPAN_LOWER_END) || text.startsWith(SPAN_UPER_START)
                && text.endsWith(SPAN_UPER_END)) {
            text = text.substring(SPAN_LOWER_START.length(), text.length() - SPAN_LOWER_END.length());
        }
        setText(text);
    }

    private void insertGif(String str, String name) {
        // Before the list is reused, this view unregisters from the previous text's drawables so
        // old GIFs stop calling updateUI here.
        if (drawables == null) {
            drawables = new Vector<Drawable>();
        } else {
            for (Drawable drawable : drawables) {
                GifDrawalbe gifDrawable = (GifDrawalbe) drawable;
                gifDrawable.removeListen(this);
            }
            drawables.clear();
        }

        Spanned spannableString = SpanResource.convetRichToExpression(getContext(), name + str, drawables);
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color3));
            builder.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        } else {
            setText(spannableString);
        }

        // Every drawable in the list gets this view as a listener and starts reading frames; the
        // list is cleared at the start of each call, so only this call's drawables are attached.
        for (Drawable drawable : drawables) {
            GifDrawalbe gifDrawable = (GifDrawalbe) drawable;
            gifDrawable.addListen(this);
            gifDrawable.readFrames(true);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE releases the drawables, and INVISIBLE keeps them. Becoming visible again does
        // not restart them, and animation resumes only with the next setRichText.
        if (visibility == View.GONE) {
            if (drawables != null) {
                for (Drawable drawable : drawables) {
                    GifDrawalbe gifDrawable = (GifDrawalbe) drawable;
                    gifDrawable.removeListen(this);
                }
                destroy();
            }
        }
    }

    /**
     * Expects drawables to be non-null; the caller checks this first.
     */
    private void destroy() {
        drawables.clear();
        drawables = null;
    }

    private static final String SPAN_UPER_START = "<SPAN>";
    private static final String SPAN_UPER_END = "</SPAN>";
    private static final String SPAN_LOWER_START = "<span>";
    private static final String SPAN_LOWER_END = "</span>";
    /**
     * Passed to the converter and iterated afterwards as the GIFs of the current text; it is null
     * after destroy until insertGif recreates it.
     */
    private Vector<Drawable> drawables = new Vector<Drawable>();

    @Override
    public void updateUI() {
        invalidate();
    }
}
