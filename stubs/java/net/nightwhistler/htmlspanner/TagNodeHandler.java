// Stand-in for HtmlSpanner's tag handler (the library is not served): renders one HTML tag of
// htmlcleaner's tree into the text being built, pushing its spans on the span stack.
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

public abstract class TagNodeHandler {

    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end,
                                       SpanStack spanStack);
}
