package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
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
 * 购物车接口
 */
public class ShoppingCartDao extends RestDao<CartInfo> {

    /**
     * Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a class reference
     * to Hack.
     */
    public ShoppingCartDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getResourceUri() {
        return "${baseURL}carts";
    }

    /**
     * 查询我的购物车列表
     *
     * @return CartList  购物车列表
     * @throws DaoException e
     */
    public CartList getMyCartList() throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/my");
        return get(queryFilter.toString(), null, CartList.class);
    }

    /**
     * 更新购物车商品SKU和数量，数量可为0
     *
     * @param id 购物车记录id
     * @param skuId sku id
     * @param quantity 数量
     * @return CartInfo    购物车记录
     * @throws DaoException e
     */
    public CartInfo modifyCart(String id, int skuId, int quantity) throws DaoException {
        // Sends both keys in one PATCH; a quantity of 0 is passed through as is.
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("sku_id", skuId);
        bodyParams.put("quantity", quantity);

        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/").append(id);

        return patch(queryFilter.toString(), bodyParams,null, CartInfo.class);
    }

    /**
     * 更新购物车商品SKU
     *
     * @param id 购物车记录id
     * @param skuId sku id
     * @return CartInfo    购物车记录
     * @throws DaoException e
     */
    public CartInfo modifyCartSku(String id, int skuId) throws DaoException {
        // Only sku_id is sent, so the server leaves the quantity as it was.
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("sku_id", skuId);

        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/").append(id);

        return patch(queryFilter.toString(), bodyParams,null, CartInfo.class);
    }

    /**
     * 更新购物车商品数量，数量可为0
     *
     * @param id 购物车记录id
     * @param quantity 数量
     * @return CartInfo    购物车记录
     * @throws DaoException e
     */
    public CartInfo modifyCartQuantity(String id, int quantity) throws DaoException {
        // Only quantity is sent, and 0 is allowed by the contract above.
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("quantity", quantity);

        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/").append(id);

        return patch(queryFilter.toString(), bodyParams,null, CartInfo.class);
    }

    /**
     * 删除购物车商品
     *
     * @param idList 购物车记录ids
     * @return CartList
     * @throws DaoException e
     */
    public CartList removeCartGoods(List<String> idList) throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/");

        // Ids are joined as a comma list in the path; for example, ["a","b"] builds "carts/a,b,"
        // before the trim.
        for (String id: idList) {
            queryFilter.append(id);
            queryFilter.append(",");
        }
        // Drops the last character: the trailing comma, or the "/" itself when the list is empty,
        // which leaves the bare "carts" URI.
        queryFilter.delete(queryFilter.length() - 1, queryFilter.length());

        return delete(queryFilter.toString(), null, CartList.class);

    }

    /**
     * 添加商品
     *
     * @param goodsId 商品id
     * @param quantity 数量
     * @param skuId   sku id
     * @return CartInfo    购物车记录
     * @throws DaoException e
     */
    public CartInfo addCartGoods(String goodsId, int quantity, int skuId) throws DaoException {
        // Unlike the PATCH calls, the body is serialized to a JSON string here before posting.
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("goods_id", goodsId);
        bodyParams.put("quantity", quantity);
        bodyParams.put("sku_id", skuId);

        String body = "";
        // On serialization failure, the error is logged and an empty body is posted.
        try {
            body = JsonUtils.map2jsonStr(bodyParams);
        } catch (IOException e) {
            Logger.e(ShoppingCartDao.class, e.getMessage());
        }
        return (post(getResourceUri(), body, null, CartInfo.class));
    }

    /**
     * 获取购物车商品总数量
     *
     * @return int  购物车商品总数量
     * @throws DaoException e
     */
    public int getCartGoodsSize () throws DaoException {
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/goods_amount");
        HashMap<String, Object> result = get(queryFilter.toString(), null, HashMap.class);
        // The cast unboxes the map value, so it needs "quantity" to be present and read as an
        // Integer; a missing key or another number type throws at runtime.
        return (int)result.get("quantity");
    }

    /**
     * 删除我的购物车上的失效商品
     *
     * @return CartList
     * @throws DaoException e
     */
    public CartList deleteMyDisableCarts() throws DaoException {
        // Uses the same path as getMyDisableCarts; only the HTTP verb differs.
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/my/disable");
        return delete(queryFilter.toString(), null, CartList.class);
    }

    /**
     * 获取失效商品列表
     *
     * @return CartList   返回购物车失效列表
     * @throws DaoException e
     */
    public CartList getMyDisableCarts() throws DaoException{
        StringBuilder queryFilter = new StringBuilder(getResourceUri());
        queryFilter.append("/my/disable");
        return get(queryFilter.toString(), null, CartList.class);
    }

}
