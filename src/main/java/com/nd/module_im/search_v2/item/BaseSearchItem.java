/*
 * Gives search results shared identity and ordering. Equality and hashing depend only on getId()
 * and the exact runtime class, so a set keeps one entry per id and type. Sorting compares the
 * sortKey that each subclass assigns in its constructor.
 */
package com.nd.module_im.search_v2.item;

import android.support.annotation.NonNull;

import com.nd.module_im.search_v2.match.MatchResult;

public abstract class BaseSearchItem implements SearchItem{
	protected MatchResult sortKey;

	@Override
	public int compareTo(@NonNull SearchItem o) {
		return compareRank(o);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SearchItem searchItem = (SearchItem) o;

		return getId() != null ? getId().equals(searchItem.getId()) : searchItem.getId() == null;

	}

	@Override
	public int hashCode() {
		return getId() != null ? getId().hashCode() : 0;
	}

	/**
	 * 获取排序关键字
	 */
	@Override
	public MatchResult getSortKey() {
		return sortKey;
	}

	/**
	 * 搜索结果的排序规则
	 */
    @SuppressWarnings("deprecation")
	public int compareRank(@NonNull SearchItem another) {
    	MatchResult sort = this.getSortKey();
    	MatchResult anotherSort = another.getSortKey();

        // A smaller sort order ranks first: orders 2 and 5 give -3, which places this item ahead
        // of the other.
        return  sort.getSortOrder() - anotherSort.getSortOrder();
    }

}
