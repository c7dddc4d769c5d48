/*
 * Wraps a core article message body so callers read it through the IArticleMessage interface. The
 * item getter converts each core article item into the SDK ArticleItem type, while the display
 * text, ads and ads icon getters return the body's own values unchanged.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

public class ArticleMessageImpl extends SDPMessageImpl<ArticleMessageBody> implements IArticleMessage{
	public ArticleMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public ArrayList<ArticleItem> getItems() {
		// A new list is built on each call, in the body's order, so adding to or removing from the
		// result leaves the body's list as it was; an empty body list gives an empty result.
		ArrayList<com.nd.android.coresdk.message.body.impl.ArticleItem> items = mBody.getItems();
		ArrayList<ArticleItem> list = new ArrayList<ArticleItem>();
		for (com.nd.android.coresdk.message.body.impl.ArticleItem item : items) {
			list.add(new ArticleItem(item));
		}
		return list;
	}

	@Override
	public String getDisplayText() {
		return mBody.getDisplayText();
	}

	@Override
	public String getAdsIcon() {
		return mBody.getAdsIcon();
	}

	@Override
	public String getAds() {
		return mBody.getAds();
	}
}
