/*
 * Posts a list of IP addresses to the core tools service and parses the reply into a
 * QueryLocationResult. The constructor builds the request once, capped at the first 50 addresses.
 * get() blocks and may throw DaoException.
 */
package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.common.environmentConfig.CoreToolsUrlConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

/**
 * 查询ip所在城市dao
 */

public class QueryLocationDao extends RestDao<QueryLocationResult>
{
    private QueryLocationRequest request;

    /**
     * 构造函数
     */
    public QueryLocationDao(ArrayList<String> ipList)
    {
        request = new QueryLocationRequest();
        ArrayList<String> sendList = new ArrayList<String>();
        // With 52 addresses, indices 0 to 49 are copied and the last two are never sent. A list of
        // 50 or fewer, or null, is passed on as given without copying.
        if(ipList != null && ipList.size() > 50)
        {
            sendList.addAll(ipList.subList(0, 50));
            ipList = sendList;
        }
        request.setIpAddress(ipList);
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 资源url
     *
     * @return 资源url
     */
    @Override
    protected String getResourceUri()
    {
        return CoreToolsUrlConfig.getCoreToolsUrl() + "/api/ip_addresses";
    }

    /**
     * @return QueryLocationResult
     * @throws DaoException
     */
    public QueryLocationResult get() throws DaoException
    {
        String url = getResourceUri();

        return post(url, request, null, QueryLocationResult.class);
    }
}
