/*
 * Fetches the child areas of a given area code from the same REST service as the address calls,
 * using the host from AddressSdkManager and a business-type path segment that defaults to auction.
 */
package com.nd.social.trade.sdk.address.dao;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.util.HashMap;
import java.util.Map;

public class AreaDao extends RestDao<AreaList> {
    public AreaDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AreaList getAreaList(String code, ParamObj p) throws DaoException {
        // ${code} is filled in from the parameter map
        String url = getHost(p) + "/areas?$filter=" + Uri.encode("parent_id eq ") + "${code}";
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return get(url, map, new TypeReference<AreaList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    private String getHost(ParamObj p) {
        String bizType;
        // Same rule as AddressDao.getHost, with the test inverted.
        if (p != null && !StringUtils.isEmpty(p.getBizTypeVaule())) {
            bizType = p.getBizTypeVaule();
        } else {
            bizType = "auction";
        }
        return getResourceUri() + "v0.1/" + bizType;
    }

    @Override
    protected String getResourceUri() {
        return AddressSdkManager.getInstance().getHost_url();
    }
}
