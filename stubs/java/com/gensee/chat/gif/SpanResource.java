package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the chat expressions (a name in the text, a picture on screen) and the turning of a
 * message's rich text into text with their pictures.
 */
public class SpanResource {

    private static final Map<String, Integer> sBrowMap = new LinkedHashMap<>();

    /** The expressions, each name with its drawable resource, in the order they are offered. */
    public static synchronized void initBrowMap(Map<String, Integer> browMap) {
        sBrowMap.clear();
        sBrowMap.putAll(browMap);
    }

    public static synchronized Map<String, Integer> getBrowMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sBrowMap));
    }

    /**
     * The text without its span tags, each expression name in it shown as its picture; the
     * pictures made are added to drawables.
     */
    public static Spanned convetRichToExpression(Context context, String rich, Vector<Drawable> drawables) {
        String text = rich == null ? "" : rich.replaceAll("(?i)</?span>", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (Map.Entry<String, Integer> brow : getBrowMap().entrySet()) {
            int from = text.indexOf(brow.getKey());
            while (from >= 0) {
                GifDrawalbe drawable = new GifDrawalbe(context.getResources().getDrawable(brow.getValue()));
                drawables.add(drawable);
                builder.setSpan(new ImageSpan(drawable), from, from + brow.getKey().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(brow.getKey(), from + brow.getKey().length());
            }
        }
        return builder;
    }
}
