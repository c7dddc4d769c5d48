/*
 * A search builder over chat history, configured with message filters; search takes a keyword and
 * emits results whose matches are grouped per conversation.
 */
package com.nd.android.coresdk.message.search.interfaces;

import com.nd.android.coresdk.message.search.builder.ISearch;
import com.nd.android.coresdk.message.search.filter.IMessageSoughtFilter;

import rx.Observable;

public interface IMessageSeekBuilder extends ISearch<IMessageSeekBuilder,IMessageSoughtFilter> {
	/**
	 * 搜索聊天记录
	 * @param key 搜索关键字
	 * @return 查询结果
	 */
	Observable<ISoughtResult> search(String key);
}
