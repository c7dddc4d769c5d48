/*
 * Caps the length of chat input, counting each emotion span in dest as one unit. On each edit it
 * measures the incoming and the existing text with checkTextLength and lets the edit through when
 * the total stays within the limit. Otherwise it cuts the incoming text to the room left, using
 * the span builder first and falling back to a plain cut if that yields nothing. As an
 * InputFilter, returning null keeps the source, "" drops it, and any other value replaces it.
 */
package com.torsavio.chatroom.impl.im.filters;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.torsavio.chatroom.impl.im.utils.SmartLiveChatActivityUtil;
import com.torsavio.chatroom.impl.im.utils.SmartLiveChatSpanBuilder;
import com.torsavio.chatroom.impl.im.utils.SmartLiveChatUtils;
import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.sdp.imapp.fix.Hack;

public class SmartLiveChatInputFilter implements InputFilter {

    /**
     * -1 holds only until the constructor stores the limit.
     */
    private int mMaxLength = -1;

    public SmartLiveChatInputFilter(int maxLen) {
        mMaxLength = maxLen;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public synchronized CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        int currentLength = SmartLiveChatActivityUtil.checkTextLength(source);

        if (TextUtils.isEmpty(dest)) {
            // When the field is empty and the text is too long, it is cut to mMaxLength characters.
            if (mMaxLength >= currentLength) {
                return null;
            } else {
                SmartLiveChatSpanBuilder spanBuilder = new SmartLiveChatSpanBuilder(source);
                CharSequence charSequence = spanBuilder.subSequence(0, mMaxLength);
                return (charSequence == null || TextUtils.isEmpty(charSequence)) ? source.subSequence(0, mMaxLength) : charSequence;
            }
        } else {
            int destLength = SmartLiveChatActivityUtil.checkTextLength(dest);
            int offsetValue = destLength + currentLength - mMaxLength;

            if (offsetValue <= 0) {
                return null;
            } else {
                // Each emotion span counts as one unit toward the limit but occupies its raw
                // characters. Example: with a limit of 10 and two spans of 4 chars each, result =
                // 8 + 10 - 2 = 16 raw characters allowed.
                EmotionSpan[] spans = dest.getSpans(0, dest.length(), EmotionSpan.class);
                int result = 0;

                if (spans == null || spans.length == 0) {
                    result = mMaxLength;
                } else {
                    for (EmotionSpan span : spans) {
                        if (span != null) {
                            int start1 = dest.getSpanStart(span);
                            int end1 = dest.getSpanEnd(span);
                            result += end1 - start1;
                        }
                    }
                    result += mMaxLength - spans.length;
                }

                // The room left is result minus the characters of dest that survive the edit.
                // Continuing the example: a 12-char dest with nothing replaced gives 16 - 12 = 4.
                int destining = result - (dest.length() - (dend - dstart));

                // With exactly one slot left, a single emoji is still accepted whole, even if it
                // takes more than one char.
                if (destining == 1 && SmartLiveChatUtils.INSTANCE.isEmoji(source.toString())) {
                    return null;
                }
                if (destining <= 0) {
                    return "";
                }
                // When the room covers the whole source, syl equals destining, so the edit passes
                // unchanged.
                if (destining >= source.length()) {
                    int syl = result - (dest.length() - (dend - dstart));
                    if (syl <= 0) {
                        return "";
                    }

                    if (syl >= end - start) {
                        return null;
                    }
                }

                SmartLiveChatSpanBuilder spanBuilder = new SmartLiveChatSpanBuilder(source);
                // destining is used as the end index, so a source "abcdef" starting at 0 with
                // destining 4 becomes "abcd".
                CharSequence charSequence = spanBuilder.subSequence(start, destining);
                return (charSequence == null || TextUtils.isEmpty(charSequence)) ? source.subSequence(start, destining) : charSequence;
            }
        }
    }
}
