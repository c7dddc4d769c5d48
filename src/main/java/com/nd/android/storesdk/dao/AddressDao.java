package com.nd.android.storesdk.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's receipt addresses, and the districts they are picked from.
 */
public class AddressDao extends RestDao<ReceiptAddressInfo> {

    @Override
    protected String getResourceUri() {
        return RequireUrl.ADDRESS_URL;
    }

    public ReceiptAddressInfoList getAddressList(long offset, int limit) throws DaoException {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        param.put("count", "true");
        return get(getResourceUri() + "?" + ToolUtils.getParamString(param), null, ReceiptAddressInfoList.class);
    }

    public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException {
        return get(getResourceUri() + "/" + addressId, null, ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        return get(getResourceUri() + "/default", null, ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo addAddress(ReceiptAddressInfo address) throws DaoException {
        return post(getResourceUri(), address, null, ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo address) throws DaoException {
        return put(getResourceUri() + "/" + address.getId(), address, null, ReceiptAddressInfo.class);
    }

    @SuppressWarnings("unchecked")
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo address) throws DaoException {
        Map<String, Object> fields = new ObjectMapper().convertValue(address, Map.class);
        fields.values().removeAll(Collections.singleton(null));
        return patch(getResourceUri() + "/" + address.getId(), fields, null, ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo deleteAddress(String addressId) throws DaoException {
        return delete(getResourceUri() + "/" + addressId, null, ReceiptAddressInfo.class);
    }

    public DistrictList getDistrictList(String parentId) throws DaoException {
        Map<String, String> param = new HashMap<>();
        param.put("filter", "parent_id eq " + parentId);
        param.put("limit", "100");
        return get(RequireUrl.AREAS_URL + "?" + ToolUtils.getParamString(param), null, DistrictList.class);
    }
}
