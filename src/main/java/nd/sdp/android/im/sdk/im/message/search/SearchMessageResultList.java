/*
 * Wraps a core search result so callers get SDK search types. The offset is read straight from the
 * wrapped result, and each call to getSearchedMessageList builds a new list.
 */
package nd.sdp.android.im.sdk.im.message.search;

import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息搜索结果集合
 * 
 */
public class SearchMessageResultList implements ISearchResult {
	private ISoughtResult soughtResult;

	public SearchMessageResultList(ISoughtResult soughtResult) {
		this.soughtResult = soughtResult;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public long getOffset() {
		return soughtResult.getOffset();
	}

	/**
	 * 获取搜索消息列表
	 */
	@Override
	public List<ISearchedMessage> getSearchedMessageList() {
		// Each sought message is wrapped one to one in a SearchedMessage, in the same order, so
		// the returned list is as long as the core list. Adding to or removing from it does not
		// change the wrapped result.
		List<ISoughtMessage> searchedMessageList = soughtResult.getSearchedMessageList();
		List<ISearchedMessage> resList = new ArrayList<>();
		for(ISoughtMessage message:searchedMessageList) {
			resList.add(new SearchedMessage(message));
		}
		return resList;
	}
}
