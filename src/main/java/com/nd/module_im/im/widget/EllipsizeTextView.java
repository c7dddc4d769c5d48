/*
 * A TextView that, after each measure, checks whether its text overflows the line limit or the
 * available height. If it does, it rebuilds the text as the visible prefix, then an ellipsis, then
 * a kept tail of suffixLength characters. The prefix is shortened from its end, one code point at
 * a time, until ellipsis and tail fit on the last visible line. A character-style span is removed
 * whole rather than split. The rebuilt text goes through setText and append, which can request
 * another layout.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文本超出最大行数或可用高度时进行截断，并在末尾追加省略内容和保留的尾部文本
 */
public class EllipsizeTextView extends AppCompatTextView {
    /**
     * This many characters at the end of the current text are kept after the ellipsis. It must not
     * exceed the text length, or the subSequence in ellipsize throws.
     */
    private int suffixLength;

    /**
     * The ellipsis and suffixLength come only from setEllipsis and are read whenever the text
     * overflows. They therefore need to be set before the text can overflow.
     */
    private CharSequence ellipsis;

    /**
     * A copy of the value passed to setMaxLines. A value of 0 or below turns off the line-count
     * check, which leaves only the height check.
     */
    private int maxLines;

    /**
     * Whether the last width spec was EXACTLY. In that case setText asks for a new layout, so new
     * text is measured and ellipsized again.
     */
    private boolean exactlyMeasured;

    public EllipsizeTextView(Context context) {
        this(context, null);
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, so that getLayout and getMeasuredHeight reflect the
        // current text and bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        exactlyMeasured = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;

        Layout layout = getLayout();
        if (layout != null && (exceedsMaxLines(layout) || exceedsHeight(layout))) {
            ellipsize(layout);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (exactlyMeasured) {
            requestLayout();
        }
    }

    private boolean exceedsMaxLines(Layout layout) {
        return ((layout.getLineCount() > maxLines) && (maxLines > 0));
    }

    private boolean exceedsHeight(Layout layout) {
        return layout.getHeight() > getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
    }

    private void ellipsize(Layout layout) {
        CharSequence originalText = getText();
        // The tail is taken from the current text. After a truncation, that text already ends with
        // the ellipsis and the previous tail.
        CharSequence tailText = originalText.subSequence(originalText.length() - suffixLength, originalText.length());

        int availableWidth = layout.getWidth();
        // Only lines that fit fully in the padded height count as visible, with a minimum of one.
        // The max-lines setting is not consulted here.
        int lineShow = Math.max(1, getVisibleLineCount(layout));
        int width = (int) layout.getLineWidth(lineShow - 1);
        int end = layout.getLineEnd(lineShow - 1);

        // The extra 1 pixel covers the rounding down of the two float widths.
        int desiredWidth = (int) (Layout.getDesiredWidth(ellipsis, getPaint()) + Layout.getDesiredWidth(tailText, getPaint())) + 1;

        // Example: with availableWidth 300, a last-line width of 280 and a desiredWidth of 41, 21
        // pixels are too many. Characters are therefore trimmed from the end until the removed
        // text is at least 21 pixels wide.
        if (width + desiredWidth > availableWidth) {
            CharSequence lastText = originalText.subSequence(0, end);
            int forSpare = width + desiredWidth - availableWidth; //多出的宽度
            CharSequence finalText = originalText.subSequence(0, end - findTrimOffset(forSpare, lastText));
            setText(finalText);
            append(ellipsis);
            append(tailText);
        } else {
            // When the ellipsis and tail fit, the text is cut exactly at the end of the last
            // visible line.
            setText(originalText.subSequence(0, end));
            append(ellipsis);
            append(tailText);
        }
    }

    /**
     * Returns the index of the first line whose bottom lies below the padded height, which equals
     * the number of fully visible lines. For example, a visible height of 100 with line bottoms
     * 40, 80 and 120 returns 2.
     */
    private int getVisibleLineCount(Layout layout) {
        int start = 0;
        int visibleHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        while (start < layout.getLineCount()) {
            if (visibleHeight < layout.getLineBottom(start)) {
                return start;
            }
            start++;
        }
        return layout.getLineCount();
    }

    /**
     * Returns how many chars to drop from the end of lastText so that the dropped part is at least
     * forSpace pixels wide. Cuts fall on code point boundaries, and a cut inside a span moves to
     * the span's start, so the span is dropped whole.
     */
    private int findTrimOffset(int forSpace, CharSequence lastText) {
        if (TextUtils.isEmpty(lastText))
            return 0;

        // 查找里面的特殊span的范围。
        List<Range<Integer>> ranges = getSpanRanges(lastText);
        int currDesiredWidth = 0;
        String lastTextStr = lastText.toString();
        int lastTextLength = lastText.length();
        int cutPoint = lastTextStr.codePointCount(0, lastText.length());
        // The loop stops once the cut-off part is wide enough or the cut reaches the start of the
        // text. In the second case the whole of lastText is dropped.
        while (cutPoint > 0 && forSpace > currDesiredWidth) {
            cutPoint--;
            int cutPointInChar = lastTextStr.offsetByCodePoints(0, cutPoint);
            Range<Integer> crossRange = findRange(ranges, cutPointInChar);
            if (crossRange != null) {
                cutPointInChar = crossRange.getLower();
                // cutPoint is recomputed in code points because the span start is a char offset,
                // and the next iteration steps back from there.
                cutPoint = lastTextStr.codePointCount(0, cutPointInChar);
            }
            CharSequence cutText = lastText.subSequence(cutPointInChar, lastTextLength);
            currDesiredWidth = (int) Layout.getDesiredWidth(cutText, getPaint());
        }
        // The code point index is converted back to a char offset, so the returned count is in
        // chars, as subSequence expects.
        return lastTextLength - lastTextStr.offsetByCodePoints(0, cutPoint);
    }

    private Range<Integer> findRange(List<Range<Integer>> ranges, int index) {
        if (ranges == null || ranges.isEmpty())
            return null;

        for (Range<Integer> r : ranges) {
            if (r.contains(index))
                return r;
        }

        return null;
    }

    private List<Range<Integer>> getSpanRanges(CharSequence text) {
        SpannableStringBuilder spanText = SpannableStringBuilder.valueOf(text);
        // Only CharacterStyle spans are collected, so other span kinds can be cut through.
        CharacterStyle[] spans = spanText.getSpans(0, spanText.length(), CharacterStyle.class);
        List<Range<Integer>> ranges;
        if (spans == null || spans.length == 0) {
            ranges = Collections.emptyList();
        } else {
            ranges = new ArrayList<>();
            for (CharacterStyle span : spans) {
                // 这里是获取span里面的范围，只有span里面的字符串在范围里面才做处理
                ranges.add(new Range<>(spanText.getSpanStart(span), spanText.getSpanEnd(span)));
            }
        }

        return ranges;
    }

    public void setEllipsis(CharSequence ellipsis, int suffixLength) {
        this.ellipsis = ellipsis;
        this.suffixLength = suffixLength;
    }

    /**
     * A half-open interval from lower to upper, excluding upper. The constructor rejects lower
     * greater than upper, and a range with lower equal to upper contains nothing.
     */
    public static final class Range<T extends Comparable<? super T>> {
        private final T lower;
        private final T upper;

        public Range(T lower, T upper) {
            this.lower = lower;
            this.upper = upper;
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public T getLower() {
            return lower;
        }

        public boolean contains(T value) {
            boolean afterLower = value.compareTo(lower) >= 0;
            boolean afterUpper = value.compareTo(upper) < 0;
            return afterLower && afterUpper;
        }
    }
}
