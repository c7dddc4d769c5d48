/*
 * Sends address create, update, default-flag, fetch, delete and list requests to a REST service
 * through the RestDao get, post, put, patch and delete helpers. Every public method first builds
 * its base with getHost, which joins the host URL from AddressSdkManager, the fixed segment v0.1/
 * and a business type taken from the ParamObj, then appends an address path. Responses are mapped
 * to Address or AddressList through anonymous TypeReference subclasses, which keep the generic
 * type available at run time for Jackson. Failures reach callers as DaoException.
 */
package com.nd.social.trade.sdk.address.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddressDao extends RestDao<Address> {
    public AddressDao() {
        // Boolean.FALSE unboxes to false, so the body never runs; it only holds a reference to
        // Hack, as the same block does throughout these classes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Read on each call, so a host changed on the AddressSdkManager instance applies to the
        // next request.
        return AddressSdkManager.getInstance().getHost_url();
    }

    /**
     * 创建地址
     *
     * @param address 地址数据
     * @param p       地址业务类型
     * @return {@link Address}
     * @throws DaoException
     */
    public Address addAddress(Address address, ParamObj p) throws DaoException {
        String url = getHost(p) + "/address";
        // POSTs the address as the body to the collection path and maps the reply to a new
        // Address.
        return post(url, address, null, new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    /**
     * 修改地址
     *
     * @param address 地址数据
     * @param p       地址业务类型
     * @return {@link Address}
     * @throws DaoException
     */
    public Address modifyAddress(Address address, ParamObj p) throws DaoException {
        // The id in the path comes from the address itself, so it must be set before calling; a
        // null id yields the path segment null.
        String url = getHost(p) + "/address/" + address.getId();
        return put(url, address, null, new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    /**
     * 修改默认地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return {@link Address}
     * @throws DaoException
     */
    public Address modifyAddressDefault(String addressId, ParamObj p) throws DaoException {
        String url = getHost(p) + "/address/" + addressId;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The PATCH body carries only the is_default flag, set to true.
        map.put("is_default", true);
        return patch(url, map, null, new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    /**
     * 获得地址详情
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return {@link Address}
     * @throws DaoException
     */
    public Address getAddressDetail(String addressId, ParamObj p) throws DaoException {
        String url = getHost(p) + "/address/" + addressId;
        return get(url, null, new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    /**
     * 获得默认地址详情
     *
     * @param p 地址业务类型
     * @return {@link Address}
     * @throws DaoException 
     */
    public Address getDefaultAddressDetail(ParamObj p) throws DaoException {
        String url = getHost(p) + "/address/default";
        AddressList addressList = get(url, null, new TypeReference<AddressList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
        // The default endpoint answers with a list; its first entry is returned, or null when the
        // response or its list is null or empty.
        return addressList != null && addressList.getList() != null && addressList.getList().size() > 0 ? addressList.getList().get(0) : null;
    }

    /**
     * 删除地址
     *
     * @param addressId 地址ID
     * @param p         地址业务类型
     * @return {@link Address}
     * @throws DaoException
     */
    public Address deleteAddress(String addressId, ParamObj p) throws DaoException {
        String url = getHost(p) + "/address/" + addressId;
        // Unlike the other calls, the reply type is given as a Class rather than a TypeReference.
        return delete(url, null, Address.class);
    }

    /**
     * 获得地址列表
     *
     * @param p 地址业务类型
     * @return AddressList
     * @throws DaoException
     */
    public AddressList getAddressList(ParamObj p) throws DaoException {
        String url = getHost(p) + "/address";
        return get(url, null, new TypeReference<AddressList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Type getType() {
                return super.getType();
            }
        });
    }

    private String getHost(ParamObj p) {
        String bizType;
        // Example: a null ParamObj or an empty business type gives host + v0.1/auction, while type
        // shop gives host + v0.1/shop. No slash is inserted between host and v0.1, so the host URL
        // needs its own trailing slash.
        if (p == null || StringUtils.isEmpty(p.getBizTypeVaule())) {
            bizType = "auction";
        } else {
            bizType = p.getBizTypeVaule();
        }
        return getResourceUri() + "v0.1/" + bizType;
    }
}
