package com.gensee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gensee.chat.gif.SpanResource;

import java.util.Map;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the chat input, where expressions show as their pictures. The chat text holds their
 * names; the rich text is the same text in a span.
 */
public class ChatEditText extends EditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the expression of the name at the cursor, moved by offset characters. */
    public void insertAvatar(String name, int offset) {
        Map<String, Integer> browMap = SpanResource.getBrowMap();
        Editable text = getText();
        int at = Math.max(0, Math.min(text.length(), getSelectionStart() + offset));
        text.insert(at, name);
        Integer res = browMap.get(name);
        if (res != null) {
            Drawable drawable = getResources().getDrawable(res);
            int size = (int) getTextSize();
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable), at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return "<span>" + getText().toString() + "</span>";
    }
}
