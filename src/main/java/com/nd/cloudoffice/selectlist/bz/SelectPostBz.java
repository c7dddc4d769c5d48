/*
 * Static helpers for two POST endpoints of the selection feature. Each call builds a new
 * HttpRequest aimed at a URL from SelectConfig and attaches headers built from the method name and
 * that same URL. It then sends the map serialised as a JSON body and returns the response parsed
 * into the given entity class. They share no state, and a request failure reaches the caller as an
 * HTTPException.
 */
package com.nd.cloudoffice.selectlist.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.selectlist.config.SelectConfig;
import com.nd.cloudoffice.selectlist.entity.SelectOperationRecord;
import com.nd.cloudoffice.selectlist.entity.SelectResp;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.Map;

/**
 * 选择类型 http请求
 */

public class SelectPostBz {

    /**
     * 获取数据列表接口
     */
    public static SelectResp getSelectList(Map<String, Object> getSelectBody) throws HTTPException {
        HttpRequest httpRequest = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, SelectConfig.getSelectUrl());
        // The header builder gets the same method name and URL as the request line, so changing
        // one without the other would mismatch them.
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", SelectConfig.getSelectUrl()));
        requestParam.setBodyData(JSONHelper.serialize(getSelectBody));
        return httpRequest.sendPostRequestForEntity(requestParam, SelectResp.class);
    }

    /**
     * 获取数据操作记录接口
     */
    public static SelectOperationRecord getCrmCommonLogs(Map<String, Object> getSelectBody) throws HTTPException {
        HttpRequest httpRequest = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, SelectConfig.getLogUrl());
        // The same as getSelectList, but for the log endpoint, with the response parsed as
        // SelectOperationRecord.
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", SelectConfig.getLogUrl()));
        requestParam.setBodyData(JSONHelper.serialize(getSelectBody));
        return httpRequest.sendPostRequestForEntity(requestParam, SelectOperationRecord.class);
    }

}
