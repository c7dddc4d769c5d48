package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * 收藏信息: the user's favorite entry for a microblog (its id in the collection service), if any.
 */
public class FavoriteInfo implements Serializable {

	private long favId;
	private long count;
	private boolean isFavorite;

	/** A microblog is a favorite when the collection service gave it an entry id. */
	public static boolean isFavorite(FavoriteInfo info) {
		return info != null && info.favId > 0;
	}

	public long getFavId() {
		return favId;
	}

	public void setFavId(long favId) {
		this.favId = favId;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
