/*
 * Builds the header maps that outgoing requests carry, in two kinds: one filled from the Uc
 * organisation and user ids plus the person and company ids, the other from the Nd ids plus
 * userId. Each kind also has an overload taking the HTTP method and URL, which adds an
 * Authorization value that AuthRequestDelegate computes for that pair. Every method first calls
 * CloudOfficeRememberUtil.checkRememberInit and then reads current values through
 * CloudPersonInfoBz and AppFactory. Each call therefore returns a new HashMap reflecting the state
 * at that moment.
 */
package com.erp.service.userapi.impl;

import android.text.TextUtils;

import com.erp.service.auth.AuthRequestDelegate;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.userapi.CloudOfficeHeaderInfo;
import com.erp.service.userapi.CloudOfficeRememberUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登入User请求header头信息
 */
public class CloudOfficeHeaderInfoImpl implements CloudOfficeHeaderInfo {

    public CloudOfficeHeaderInfoImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nd-CompanyOrgId and Nd-UcUid are put unconditionally, even when empty, while personId and
     * Nd-CompanyId are added only when non-empty, so callers can't count on those two keys being
     * present.
     */
    @Override
    public Map<String, String> getCloudOfficeHeader() {//请求非实线产品
        CloudOfficeRememberUtil.checkRememberInit();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
        headers.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());

        if (!TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
            headers.put("personId", CloudPersonInfoBz.getPersonId());
        }
        if (!TextUtils.isEmpty(CloudPersonInfoBz.getComId())) {
            headers.put("Nd-CompanyId", CloudPersonInfoBz.getComId());
        }
        // String concatenation turns a null language value into the text "null", so this header is
        // present on every call; the sdp-app-id header is skipped when the environment has no
        // appid.
        headers.put("Accept-Language", "" + ClientResourceUtils.getAppMafAcceptLanguage());
        if (!TextUtils.isEmpty(AppFactory.instance().getEnvironment("appid"))) {
            headers.put("sdp-app-id", AppFactory.instance().getEnvironment("appid"));
        }
        return headers;
    }

    /**
     * Unlike the Uc variant, this map never has personId or Nd-CompanyId and always carries
     * userId, even when that value is empty.
     */
    @Override
    public Map<String, String> getNdOfficeHeader() {//请求实线产品
        CloudOfficeRememberUtil.checkRememberInit();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nd-CompanyOrgId", CloudPersonInfoBz.getNdOid());
        headers.put("Nd-UcUid", CloudPersonInfoBz.getNdUid());
        headers.put("Accept-Language", "" + ClientResourceUtils.getAppMafAcceptLanguage());
        if (!TextUtils.isEmpty(AppFactory.instance().getEnvironment("appid"))) {
            headers.put("sdp-app-id", AppFactory.instance().getEnvironment("appid"));
        }
        headers.put("userId", CloudPersonInfoBz.getUserId());
        return headers;
    }

    /**
     * Apart from the Authorization header, this builds the same map as the no-argument overload,
     * so a change to the shared headers has to be made in both.
     */
    @Override
    public Map<String, String> getCloudOfficeHeader(String method,String url) {//请求非实线产品
        CloudOfficeRememberUtil.checkRememberInit();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
        headers.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());

        if (!TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
            headers.put("personId", CloudPersonInfoBz.getPersonId());
        }
        if (!TextUtils.isEmpty(CloudPersonInfoBz.getComId())) {
            headers.put("Nd-CompanyId", CloudPersonInfoBz.getComId());
        }
        // A new delegate is built on each call because the Authorization value depends on this
        // method and URL pair.
        AuthRequestDelegate ard = new AuthRequestDelegate(method, url);
        headers.put("Authorization", ard.getAuthHeader());

        headers.put("Accept-Language", "" + ClientResourceUtils.getAppMafAcceptLanguage());
        if (!TextUtils.isEmpty(AppFactory.instance().getEnvironment("appid"))) {
            headers.put("sdp-app-id", AppFactory.instance().getEnvironment("appid"));
        }
        return headers;
    }

    @Override
    public Map<String, String> getNdOfficeHeader(String method,String url) {//请求实线产品
        CloudOfficeRememberUtil.checkRememberInit();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Nd-CompanyOrgId", CloudPersonInfoBz.getNdOid());
        headers.put("Nd-UcUid", CloudPersonInfoBz.getNdUid());
        // Same per-call Authorization step as in the Uc overload; HashMap accepts a null value, so
        // the key is put whatever getAuthHeader returns.
        AuthRequestDelegate ard = new AuthRequestDelegate(method, url);
        headers.put("Authorization", ard.getAuthHeader());

        headers.put("Accept-Language", "" + ClientResourceUtils.getAppMafAcceptLanguage());
        if (!TextUtils.isEmpty(AppFactory.instance().getEnvironment("appid"))) {
            headers.put("sdp-app-id", AppFactory.instance().getEnvironment("appid"));
        }
        headers.put("userId", CloudPersonInfoBz.getUserId());
        return headers;
    }

}
