package com.nd.sdp.im.message_ext.rich_tip;

import com.nd.android.coresdk.message.body.impl.BaseBody;

import org.jsoup.Jsoup;

/**
 * The body of a rich tip: a tip line of the conversation written as html, a div (its style may give
 * a background-color) holding text, links and pictures, as RichTipPresenter draws it.
 */
public class RichTipMessageBody extends BaseBody {

    public RichTipMessageBody() {
        mContentType = RichTipBodyParser.CONTENT_TYPE;
    }

    /** The tip's words without their markup, line breaks ("&#x0D;") as spaces. */
    public static String toPlainText(String html) {
        return html == null ? "" : Jsoup.parse(html.replaceAll("&#x0D;", "<br>")).text();
    }

    @Override
    public String getSearchText() {
        return toPlainText(mContent);
    }
}
