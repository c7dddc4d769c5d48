/*
 * Declares goods queries: two factories that return a GoodsListDao for paged listing, plus paged
 * summary lists, detail, addition and FoShi lookups. Only the two factory methods declare no
 * DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Only getGoodsSummaryListBySearch accepts filter and orderBy; the plain and by-tag summary
 * methods take paging alone, so the implementation supplies those query values. Tag ids are long
 * here, while GoodsDao takes the tag id as a String. The final modifier on interface parameters
 * does not bind implementations.
 */
public interface IGoodsService {

	/**
	 * 获取商品列表查询工具类
	 */
	public GoodsListDao getGoodsListDao(long offset, int size, String orderBy);

	/**
	 * 根据商品分类获取商品列表查询工具类
	 */
	public GoodsListDao getGoodsListByCategoryDao(long categoryId, long offset, int size, final String orderBy);

	/**
	 * 获取商品总信息列表
	 * 
	 * @param offset
	 *            此列表中第一项的位置
	 * @param size
	 *            获取条目的个数
	 * @return GoodsSummaryList 以分页方式返回的商品总信息列表
	 */
	public GoodsSummaryList getGoodsSummaryList(long offset, int size)
			throws DaoException;

	/**
	 * 根据标签（商品分类）获取子商品列表
	 *
	 * @param tagId
	 *            Tags ID
	 * @param offset
	 *            此列表中第一项的位置
	 * @param size
	 *            获取条目的个数
	 */
	public GoodsSummaryList getGoodsSummaryListByTag(long tagId, long offset, int size)
			throws DaoException;

	/**
	 * 根据商品分类搜索商品列表
	 * @param categoryId 商品分类
	 */
	public GoodsSummaryList getGoodsSummaryListBySearch(long categoryId,  long offset, int size, String filter, final String orderBy) throws DaoException;

	/**
	 * 获取商品详情信息
	 */
	public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException;

	/**
	 * 获取商品追加列表信息
	 */
	public GoodsAdditionList getGoodsAdditionList(List<String> goodsIds)
			throws DaoException;

	/**
	 * 获取佛事详情信息
	 */
	public FoShiDetailInfo getFoShiDetail(String themeId) throws DaoException;

	/**
	 * 获取佛事列表
	 */
	public GoodsSummaryList getFoShiGoodsSummaryListByTag(long tagId, long offset, int size) throws DaoException;
}
