package com.nd.sdp.android.addressmanager.view;

import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AreaList;

/**
 * view需要继承的接口 view接受该接口通知，刷新UI
 */
public interface IRenderView {

	/**
	 * 刷新界面
	 * @param operate  操作类型
	 * @param address  地址
	 */
	void refreshView(int operate,Address address);
	
	/**
	 * 刷新列表
	 * @param operate     操作类型
	 * @param addressList 地址列表
	 */
    void refreshList(int operate ,AddressList addressList);

	/**
	 * 刷新区域列表
	 * @param operate     操作类型
	 * @param areaList    区域列表
	 */
    void refreshAreaList(int operate ,AreaList areaList);
}
