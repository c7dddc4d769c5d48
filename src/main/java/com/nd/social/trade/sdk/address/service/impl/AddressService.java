package com.nd.social.trade.sdk.address.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.dao.AddressDao;
import com.nd.social.trade.sdk.address.service.IAddressService;

/**
 * Thin facade over AddressDao. Each call builds a new DAO and keeps no state between calls.
 */
public class AddressService implements IAddressService {

    public AddressService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建地址
     *
     * @param address 地址数据 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @param p       地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public Address addAddress(Address address, ParamObj p) throws DaoException {
        // A new DAO per call, so host changes in AddressSdkManager are picked up on every request.
        AddressDao dao = new AddressDao();
        return dao.addAddress(address, p);
    }

    /**
     * 修改地址
     *
     * @param address 地址数据 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @param p       地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public Address modifyAddress(Address address, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.modifyAddress(address, p);
    }

    /**
     * 获得地址详情
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public Address getAddressDetail(String addressId, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getAddressDetail(addressId, p);
    }

    /**
     * 获得默认地址
     *
     * @param p 地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     */
    @Override
    public Address getDefaultAddressDetail(ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        // Passes the DAO's null straight through when no default address exists.
        return dao.getDefaultAddressDetail(p);
    }

    /**
     * 修改默认地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public Address modifyAddressDefault(String addressId, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.modifyAddressDefault(addressId, p);
    }

    /**
     * 删除地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return Address 地址详情 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public Address deleteAddress(String addressId, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.deleteAddress(addressId, p);
    }

    /**
     * 获得地址列表
     *
     * @param p 地址业务类型
     * @return AddressList 地址列表 @see {@link com.nd.social.trade.sdk.address.bean.Address}
     * @throws DaoException
     */
    @Override
    public AddressList getAddressList(ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getAddressList(p);
    }
}
