/*
 * Manages the user's cart by forwarding each call to one ShoppingCartDao held by the service, with
 * no argument checked or changed here. Updates come in three forms: quantity only, SKU only, or
 * SKU and quantity together. Item-level updates return the changed CartInfo, while bulk removal
 * and disabled-cart calls return a CartList.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.dao.ShoppingCartDao;
import com.nd.android.storesdk.service.IShoppingCartService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ShoppingCartService implements IShoppingCartService{
    private ShoppingCartDao mShoppingCartDao = new ShoppingCartDao();

    public ShoppingCartService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CartList getMyCartList() throws DaoException {
        return mShoppingCartDao.getMyCartList();
    }

    @Override
    public CartInfo modifyCartQuantity(String pId, int pQuantity) throws DaoException {
        return mShoppingCartDao.modifyCartQuantity(pId, pQuantity);
    }

    /**
     * Argument order here is id, SKU, quantity, while addCartGoods below takes id, quantity, SKU.
     * Mixing them up swaps two ints without a compile error.
     */
    @Override
    public CartInfo modifyCart(String pId, int pSkuId, int pQuantity)
            throws DaoException {
        return mShoppingCartDao.modifyCart(pId, pSkuId, pQuantity);
    }

    @Override
    public CartInfo modifyCartSku(String pId, int pSpecId) throws DaoException {
        return mShoppingCartDao.modifyCartSku(pId, pSpecId);
    }

    /**
     * The whole id list goes to the DAO in one call, and the returned CartList is what the DAO
     * reports after removal.
     */
    @Override
    public CartList removeCartGoods(List<String> pIdList) throws DaoException {
        return mShoppingCartDao.removeCartGoods(pIdList);
    }

    @Override
    public CartInfo addCartGoods(String pItemId, int pQuantity, int pSkuId) throws DaoException {
        return mShoppingCartDao.addCartGoods(pItemId, pQuantity, pSkuId);
    }

    @Override
    public int getCartGoodsSize() throws DaoException {
        return mShoppingCartDao.getCartGoodsSize();
    }

	@Override
	public CartList deleteMyDisableCarts() throws DaoException {
		return mShoppingCartDao.deleteMyDisableCarts();
	}

	@Override
	public CartList getMyDisableCarts() throws DaoException {
		return mShoppingCartDao.getMyDisableCarts();
	}

}
