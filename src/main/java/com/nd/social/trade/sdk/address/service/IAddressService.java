package com.nd.social.trade.sdk.address.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.ParamObj;

/**
 * Address CRUD for one business type. A null ParamObj selects the default type.
 */
public interface IAddressService {

    /**
     * 创建地址
     *
     * @param address 地址数据
     * @param p       地址业务类型
     * @return Address
     * @throws DaoException
     */
    Address addAddress(Address address, ParamObj p) throws DaoException;

    /**
     * 修改地址
     *
     * @param address 地址数据
     * @param p       地址业务类型
     * @return {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    Address modifyAddress(Address address, ParamObj p) throws DaoException;

    /**
     * 获得地址详情
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    Address getAddressDetail(String addressId, ParamObj p) throws DaoException;

    /**
     * 获得默认地址
     *
     * @param p 地址业务类型
     */
    Address getDefaultAddressDetail(ParamObj p) throws DaoException;

    /**
     * 修改默认地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    Address modifyAddressDefault(String addressId, ParamObj p) throws DaoException;

    /**
     * 删除地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return Address
     * @throws DaoException
     */
    Address deleteAddress(String addressId, ParamObj p) throws DaoException;


    /**
     * 获得地址列表
     *
     * @param p 地址业务类型
     * @return AddressList
     * @throws DaoException
     */
    AddressList getAddressList(ParamObj p) throws DaoException;
}
