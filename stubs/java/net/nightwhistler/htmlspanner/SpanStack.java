// Stand-in for HtmlSpanner's span stack (the library is not served): the spans that tag handlers
// push, set on the text they cover.
package net.nightwhistler.htmlspanner;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class SpanStack {

    private final SpannableStringBuilder builder;

    public SpanStack(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
