package com.nd.android.coresdk.message.search.interfaces;

import java.util.List;

/**
 * One page of search results; getOffset marks where the next search should continue.
 */
public interface ISoughtResult {
	/**
	 * 命中搜索结果的会话列表
	 * @return 会话列表
	 */
	List<ISoughtMessage> getSearchedMessageList();

	/**
	 * 当前搜索到最后位置
	 * @return 位置大小
	 */
	long getOffset();
}
