/*
 * Declares a single lookup of goods category lists selected by an int type.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.smartcan.frame.exception.DaoException;

public interface IGoodsTagsService {
	/**
	 * 获取商品分类列表
	 */
	public TagsInfoList getTagsList(int type) throws DaoException;
}
