package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

/**
 * A message of articles (an official account's news).
 */
public interface IArticleMessage extends ISDPMessage {
    ArrayList<ArticleItem> getItems();
    String getDisplayText();
    String getAdsIcon();
    String getAds();
}
