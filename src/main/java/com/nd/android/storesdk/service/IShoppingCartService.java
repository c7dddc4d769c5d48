/*
 * Declares shopping cart operations: item count, listing, adding goods, editing entries, removal
 * and handling of disabled entries.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Edits on a single entry return a CartInfo, while removeCartGoods and deleteMyDisableCarts return
 * a CartList. modifyCart sets quantity and sku together; the two narrower methods change only one
 * of them. Sku ids are int here, while goods and cart ids are Strings.
 */
public interface IShoppingCartService {
	/**
	 * 获取购物车商品数量
	 */
	public int getCartGoodsSize() throws DaoException;
	
	/**
	 * 获取我的购物车
	 */
	public CartList getMyCartList() throws DaoException;

	/**
	 * 添加商品到购物车
	 */
	public CartInfo addCartGoods(String goodsId, int QuantityNum, int skuId)
			throws DaoException;
	
	/**
	 * 更改购物车中的信息
	 */
	public CartInfo modifyCart(String cartId, int quantity, int skuId) throws DaoException;

	/**
	 * 更改购物车中商品数量
	 */
	public CartInfo modifyCartQuantity(String cartId, int quantity)
			throws DaoException;
	
	/**
	 * 更改购物车中商品规格
	 */
	public CartInfo modifyCartSku(String cartId, int skuId) 
			throws DaoException;

	/**
	 * 从购物车中移除商品
	 */
	public CartList removeCartGoods(List<String> cartIds) throws DaoException;

	/**
	 * 获取我失效的购物车
	 */
	public CartList getMyDisableCarts() throws DaoException;
	
	/**
	 * 移除我的所有失效购物车
	 */
	public CartList deleteMyDisableCarts() throws DaoException;

	
}
