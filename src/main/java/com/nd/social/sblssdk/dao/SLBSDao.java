/*
 * REST access to the shared-location service, built on RestDao. Each method forms a path from the
 * "${slbs_baseURL}" placeholder, which SLBSConfigManager.setConfig must have bound first, then
 * sends a request and maps the response to a bean. Status, join, upload, fetch and withdraw use
 * the "slbs" resource with POST, PUT or PATCH, and join, upload and withdraw also send platform
 * "android". Trace pages and user settings are read with GET from "usertrace" and "users/{id}".
 */
package com.nd.social.sblssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nd.social.sblssdk.bean.UserTraceList;
import com.nd.social.sblssdk.dao.bean.JoinShareRequest;
import com.nd.social.sblssdk.dao.bean.UploadLocationRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SLBSDao extends RestDao<ShareStatus> {
    public SLBSDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${slbs_baseURL}slbs";
    }

    public ShareStatus getShareStatus(String pSlbsID, String pType) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/status");
        Map<String, Object> params = new HashMap<>();
        params.put("slbs_id", pSlbsID);
        params.put("type", pType);
        // If the map cannot be serialized, the trace is printed and "" is posted as the body.
        String strRequest = "";
        try {
            strRequest = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post(url.toString(), strRequest, null, ShareStatus.class);
    }

    public ShareInfo joinShareLocation(String mId,
                                       String pType, List<String> users, LocationPoint point, boolean isForce) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // StringBuilder.append(boolean) writes "true" or "false", giving for example
        // "${slbs_baseURL}slbs?force=true".
        url.append("?force=");
        url.append(isForce);
        JoinShareRequest request = new JoinShareRequest();
        request.setSlbsId(mId);
        request.setType(pType);
        request.setPlatform("android");
        // A null list leaves users unset on the request.
        if (users != null) {
            request.setUsers(users);
        }
        request.setPoint(point);
        String strRequest = "";
        try {
            strRequest = JsonUtils.obj2json(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post(url.toString(), strRequest, null, ShareInfo.class);
    }

    public ShareLocationInfo uploadShareLocation(String pSlbsID,
                                                 boolean isFetch,
                                                 LocationPoint point) throws DaoException {
        // Delegates with an empty address.
        return uploadShareLocation(pSlbsID, isFetch, point, "");

    }


    public ShareLocationInfo uploadShareLocation(String pSlbsID,
                                                 boolean isFetch,
                                                 LocationPoint point,
                                                 String address) throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        UploadLocationRequest request = new UploadLocationRequest();
        request.setSlbsId(pSlbsID);
        request.setFetch(isFetch);
        request.setPoint(point);
        request.setPlatform("android");
        request.setAddress(address);
        // Sends a PUT to the resource root, with the request object itself as the body rather than
        // a JSON string.
        return put(url.toString(), request, null, ShareLocationInfo.class);

    }

    public ShareLocationInfo getShareLocation(String pSlbsID) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/fetch");
        Map<String, Object> params = new HashMap<>();
        params.put("slbs_id", pSlbsID);

        try {
            String strRequest = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The map itself is posted as the body.
        return post(url.toString(), params, null, ShareLocationInfo.class);

    }

    public UserStatus exitShareLocation(String pSlbsID) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        url.append("/withdraw");
        Map<String, Object> params = new HashMap<>();
        params.put("slbs_id", pSlbsID);
        params.put("platform", "android");

        return patch(url.toString(), params, null, UserStatus.class);
    }

    public UserTraceList getUserTraceList(int pOffset, int pLimit, String mId, String pStarTime, String pEndTime) throws DaoException {

        // Starts from the base URL directly, so "usertrace" sits beside "slbs" rather than under
        // it.
        StringBuilder url = new StringBuilder("${slbs_baseURL}");
        url.append("usertrace");

        //查询参数
        if (!url.toString().contains("?")) {
            url.append("?");
        }

        url.append("$offset=");
        url.append(pOffset);
        url.append("&");


        url.append("$limit=");
        // A non-positive limit asks for Integer.MAX_VALUE rows and sets $count=false. Offset 0
        // with limit 20 gives "$offset=0&$limit=20&$count=true&", while limit 0 gives
        // "$limit=2147483647&$count=false&".
        url.append(pLimit > 0 ? pLimit : Integer.MAX_VALUE);
        url.append("&");

        url.append("$count=");
        url.append(pLimit > 0);
        url.append("&");


        //过滤

        url.append("$filter=");
        // Selects one share's records with updated_at in the half-open range [start, end). The id
        // and times are inserted as given, without encoding.
        url.append("slbs_id eq " + mId + " and updated_at ge " + pStarTime + " and updated_at lt " + pEndTime);
        url.append("&");


        url.append("$orderby=");
        url.append("updated_at asc");


        // Every parameter is already in the URL, so an empty map is passed.
        Map<String, Object> formateParams = new HashMap<>();
        return get(url.toString(), formateParams, UserTraceList.class);
    }

    public UserInfo getUserInfo(String mId) throws DaoException {

        String path = ("users/" + mId);
        // The id is appended to "users/" as given.
        return get("${slbs_baseURL}" + path, null, UserInfo.class);

    }
}
