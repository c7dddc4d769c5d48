/*
 * Contract for a search result row. Each item supplies its avatar, a name stream and a subtitle,
 * an id used to drop duplicates, and a MatchResult that decides its order.
 */
package com.nd.module_im.search_v2.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.search_v2.match.MatchResult;

import java.io.Serializable;

import rx.Observable;

public interface SearchItem extends Serializable, Comparable<SearchItem>{
	MatchResult getSortKey();

	/**
	 * 加载头像
	 */
	void loadAvatar(ImageView avatar);

	/**
	 * 加载名字
	 */
    Observable<CharSequence> loadName(Context context);

	/**
	 * 加载子标题
	 */
	void bindSubtitle(TextView tv);

	/**
	 * 允许相同ID的item只显示一个
	 */
	String getId();
}
