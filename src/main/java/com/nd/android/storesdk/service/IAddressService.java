/*
 * Declares receipt address operations for the current user: a per-user cache DAO, a paged list,
 * single and default lookups, add, two modify variants, delete, and a district list keyed by
 * parent id.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.dao.AddressCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Every method except getAddressCacheDao declares DaoException; add, both modify variants and
 * delete each return a ReceiptAddressInfo.
 */
public interface IAddressService {
	
	/**
	 * 获取地址缓存
	 */
	public AddressCacheDao getAddressCacheDao(String userId, boolean isRefresh);
	
	/**
	 * 获取我的地址列表
	 */
	public ReceiptAddressInfoList getAddressList(long offset, int size) throws DaoException;
	
	/**
	 * 获取指定地址
	 */
	public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException;
	
	/**
	 * 获取默认地址
	 */
	public ReceiptAddressInfo getDefaultAddress() throws DaoException;
	
	/**
	 * 新增收货地址
	 */
	public ReceiptAddressInfo addAddress(ReceiptAddressInfo address) throws DaoException;
	
	/**
	 * 更改指定地址
	 */
	public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo address)
			throws DaoException;

	/**
	 * 更改指定地址
	 */
	public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo address)
			throws DaoException;

	/**
	 * 删除指定地址
	 */
	public ReceiptAddressInfo deleteAddress(String addressId)
			throws DaoException;

	/**
	 * 地址联动列表
	 */
	public DistrictList getDistrictList(String parentId) throws DaoException;

}
