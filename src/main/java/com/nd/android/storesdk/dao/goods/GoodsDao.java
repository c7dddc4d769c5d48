/*
 * Builds REST URLs for goods resources and hands each one to the get or post inherited from
 * RestDao, which returns the response as the bean class passed in. The two summary-list methods
 * put paging and filter values in a map, which ToolUtils.getParamString turns into the query
 * string. The detail methods append the goods id to the path, and the addition method posts the id
 * list as a JSON body. Every URL starts from getResourceUri, so changing that value moves all
 * requests together.
 */
package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品
 */
public class GoodsDao extends RestDao<GoodsSummaryInfo> {

	public GoodsDao() {
		// Boolean.FALSE unboxes to false, so the print never runs; the constructor only holds a
		// reference to the Hack class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// The ${baseURL} placeholder is not expanded anywhere in this class; every request path is
		// built from this exact string.
		return "${baseURL}goods";
	}

	public GoodsSummaryList getGoodsSummaryList(long offset, int size, String filter)
			throws DaoException {
		Map<String, String> param = new HashMap<String, String>();
		param.put("offset", String.valueOf(offset));
		param.put("limit", String.valueOf(size));
		param.put("count", "true");
		param.put("filter", filter);
		// Sort order is fixed to hot here, while the tag variant lets the caller choose it or
		// leave it out.
		param.put("orderby", "hot");

		StringBuilder sb = new StringBuilder(this.getResourceUri());
		// The path segment is /android/ here, where the tag variant uses /android/tag/{tagId}.
		sb.append("/android?").append(ToolUtils.getParamString(param));

		return get(sb.toString(), null, GoodsSummaryList.class);
	}

	/**
	 * 根据标签（商品分类）获取子商品列表
	 * @param orderBy 排序参数
	 */
	public GoodsSummaryList getGoodsSummaryListByTag(String tagId, long offset,
			int size, String filter, String orderBy) throws DaoException {
		Map<String, String> param = new HashMap<String, String>();
		param.put("offset", String.valueOf(offset));
		param.put("limit", String.valueOf(size));
		param.put("count", "true");
		param.put("filter", filter);
		// A null or empty orderBy leaves the orderby key out of the map, so the query string
		// carries no orderby parameter at all.
		if (!TextUtils.isEmpty(orderBy)) {
			param.put("orderby", orderBy);
		}

		StringBuilder sb = new StringBuilder(this.getResourceUri());
		sb.append("/android/tag/").append(tagId);
		// For example, tagId 12, offset 0 and size 20 give ${baseURL}goods/android/tag/12?
		// followed by offset, limit, count and filter, in whatever order the HashMap yields.
		sb.append("?").append(ToolUtils.getParamString(param));

		return get(sb.toString(), null, GoodsSummaryList.class);
	}
	
	/**
	 * 获取商品详情信息
	 */
	public GoodsDetailInfo getGoodsDetail(String goodsId)
			throws DaoException {
		StringBuilder sb = new StringBuilder(this.getResourceUri());
		sb.append("/").append(goodsId);

		return get(sb.toString(), null, GoodsDetailInfo.class);
	}
	
	/**
	 * 获取商品追加列表信息
	 */
	public GoodsAdditionList getGoodsAdditionList(List<String> goodsIds)
			throws DaoException {
		
		StringBuilder sb = new StringBuilder(this.getResourceUri());
		sb.append("/").append("addition");
		
		String value = "";
		try {
			// If serialization throws IOException, the message is logged and the POST still goes
			// out with value left at its initial assignment.
			value = JsonUtils.list2jsonStr(goodsIds);
		} catch (IOException e) {
			Logger.e(GoodsDao.class, e.getMessage());
		} 

		return post(sb.toString(), value, null, GoodsAdditionList.class);
	}

	/**
	 * 获取佛事详情信息
	 */
	public FoShiDetailInfo getFoShiDetail(String goodsId)
			throws DaoException {
		StringBuilder sb = new StringBuilder(this.getResourceUri());
		// The URL is the same as getGoodsDetail builds; only the bean class used to read the
		// response differs.
		sb.append("/").append(goodsId);

		return get(sb.toString(), null, FoShiDetailInfo.class);
	}
}
