package utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Search result excerpts: a text longer than the room it has is cut in front so that the keyword
 * shows, with a little of the text before it.
 */
public final class SearchUtil {

    private static final String DEFAULT_ELLIPSIS = "\u2026";

    private SearchUtil() {
    }

    /** {@link #getFilterText} for text that may hold smiley or markup codes, default ellipsis. */
    public static String getFilterRichText(TextView view, int width, String content, String keyword) {
        return getFilterText(view, width, content, keyword, null);
    }

    /**
     * The text as it is when it fits in width pixels of the view's paint or the keyword already
     * shows within it; else the text from shortly before the keyword on, after the ellipsis (the
     * default one when null).
     */
    public static String getFilterText(TextView view, int width, String text, String keyword, String ellipsis) {
        if (text == null) {
            return "";
        }
        if (view == null || width <= 0 || TextUtils.isEmpty(keyword)) {
            return text;
        }
        int index = text.indexOf(keyword);
        if (index <= 0) {
            return text;
        }
        TextPaint paint = view.getPaint();
        int keywordEnd = index + keyword.length();
        if (paint.measureText(text, 0, keywordEnd) <= width) {
            return text;
        }
        String mark = ellipsis == null ? DEFAULT_ELLIPSIS : ellipsis;
        // keep up to a quarter of the room for the words before the keyword
        float room = width / 4f - paint.measureText(mark);
        int start = index;
        while (start > 0 && paint.measureText(text, start - 1, index) <= room) {
            start--;
        }
        return mark + text.substring(start);
    }
}
