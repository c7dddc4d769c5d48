/*
 * A SpannableStringBuilder that keeps the character ranges where EmotionManager finds emotions, so
 * that cutting text never splits one. The constructor and the four append overloads call reset,
 * which rebuilds the range list from the current content; insert, replace and delete are inherited
 * unchanged and don't call it. subSequence then reads the range list sorted by start. It treats
 * end - start as a count of units in which each emotion range is a single unit, and it moves the
 * real end past any range it reaches.
 */
package com.torsavio.chatroom.impl.im.utils;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 小助手的表情显示造型者
 *
 */
public class SmartLiveChatSpanBuilder extends SpannableStringBuilder {
    /**
     * Start and end offsets of each decoded emotion, kept sorted by start after reset.
     */
    private List<Pair<Integer, Integer>> mFilterSet = new ArrayList<>();

    public SmartLiveChatSpanBuilder(CharSequence text) {
        super(text);
        // Builds the range list for the initial text before any subSequence call can read it.
        reset();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        super.append(text);
        // Each append changes the content, so the ranges are rebuilt to match the new offsets.
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(char text) {
        super.append(text);
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        reset();
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        super.append(text, what, flags);
        reset();
        return this;
    }

    private void reset() {
        mFilterSet.clear();
        // Decoding happens on a copy, so the spans attached to this builder are left unchanged.
        SpannableStringBuilder sbuilder = new SpannableStringBuilder(this);
        EmotionSpan[] existSpans = sbuilder.getSpans(0, sbuilder.length(), EmotionSpan.class);
        if (existSpans != null && existSpans.length > 0) {
            for (EmotionSpan span : existSpans) {
                sbuilder.removeSpan(span);
            }
        }
        EmotionManager.getInstance().decode(sbuilder, 1, 1);
        EmotionSpan[] emotionSpan = sbuilder.getSpans(0,
                sbuilder.length(), EmotionSpan.class);
        for (EmotionSpan span : emotionSpan) {
            if (span != null)
                mFilterSet.add(new Pair<Integer, Integer>(sbuilder.getSpanStart(span), sbuilder
                        .getSpanEnd(span)));
        }
        // Sorts by start because subSequence scans the list forward from the first range at or
        // after its start.
        Collections.sort(mFilterSet, new Comparator<Pair<Integer, Integer>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                return o1.first.compareTo(o2.first);
            }
        });
    }

    @Override
    public CharSequence subSequence(int start, int end) {

        int realEnd = start;
        int filterSize = mFilterSet.size();
        int temp = 0;
        // Skips ranges that begin before start, since they can't be reached by this cut.
        while (temp < filterSize && mFilterSet.get(temp).first < start) {
            temp++;
        }
        for (int i = start; i < end; i++) {
            boolean isEmotion = false;
            if (temp < filterSize) {
                for (int j = temp; j < filterSize; j++) {
                    Pair<Integer, Integer> pair = mFilterSet.get(j);
                    // A range counts once realEnd has reached its start and i is still before its
                    // end, so the whole emotion is taken as one unit.
                    if (realEnd >= pair.first && i < pair.second) {
                        // Example: for "a" followed by a 4-character emotion at 1 to 5,
                        // subSequence(0, 2) moves realEnd to 1 for "a", then jumps it by 4 to 5,
                        // returning "a" plus the whole emotion.
                        realEnd += pair.second - pair.first;
                        isEmotion = true;
                        temp++;
                        break;
                    }
                }
            }
            if (!isEmotion) {
                realEnd++;
            }
        }
        // Clamped because jumping past an emotion can run beyond the text when the cut ends near
        // its tail.
        if (realEnd > length()) {
            realEnd = length();
        }
        return super.subSequence(start, realEnd);
    }
}
