/*
 * Posts an OrderPrivacy bean for one order to two sibling sub-paths, privacy_chk to check and
 * privacy to commit. Either reply is read as FoShiOrderDetail. Both methods build
 * .../orders/{orderId}/... and send the bean unchanged as the body.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 访问订单数据到服务端
 * 
 *
 */
public class OrderPrivacyDao extends RestDao<OrderPrivacy> {

	public OrderPrivacyDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.ORDER_URL;
	}

    /**
     * 提交订单修改信息
     * @param paramBean
     * @return
     * @throws DaoException
     */
    public FoShiOrderDetail commitOrderPrivacy(OrderPrivacy paramBean, String orderId) throws DaoException {
        StringBuilder sb = new StringBuilder(getResourceUri());
        // For order 9 the commit URL is .../orders/9/privacy.
        sb.append("/").append(orderId).append("/privacy");
        return post(sb.toString(), paramBean, null, FoShiOrderDetail.class);
    }

    /**
     * 订单修改信息检查
     * @param paramBean
     * @return
     * @throws DaoException
     */
    public FoShiOrderDetail verifyOrderPrivacy(OrderPrivacy paramBean, String orderId) throws DaoException {
        StringBuilder sb = new StringBuilder(getResourceUri());
        // Same body and result type as commitOrderPrivacy; only the final segment, privacy_chk,
        // differs.
        sb.append("/").append(orderId).append("/privacy_chk");
        return post(sb.toString(), paramBean, null, FoShiOrderDetail.class);
    }
}
