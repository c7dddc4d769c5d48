package com.nd.hy.android.problem.util.html;

/**
 * Plain text from a question's html.
 */
public class HtmlTagUtils {

    /**
     * The text without its line breaks (br tags, paragraph ends and new lines).
     */
    public static String cleanHtmlLineFeed(String html) {
        if (html == null) {
            return null;
        }
        return html.replaceAll("(?i)<br\\s*/?>|</p>|\\r|\\n", "");
    }
}
