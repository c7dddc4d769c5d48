/*
 * Builds the two forbid-setting request paths on top of the base resource URI and fetches them
 * through RestDao's get, which maps each response into a ForbidSettingList or a ForbidDetailBean.
 * Both methods start from getResourceUri, so changing that base moves both requests.
 */
package com.nd.android.censorsdk.dao;

import com.nd.android.censorsdk.bean.ForbidDetailBean;
import com.nd.android.censorsdk.bean.ForbidSettingBean;
import com.nd.android.censorsdk.bean.ForbidSettingList;
import com.nd.android.censorsdk.common.CensorSdkUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 敏感设置DAO
 */

public class ForbidSetDao extends RestDao<ForbidSettingBean> {
    public ForbidSetDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取URI
     *
     * @return URI
     */
    @Override
    protected String getResourceUri() {
        return CensorSdkUrl.FORBID_SETTING;
    }

    /**
     * 获取敏感词敏感设置
     *
     * @return 敏感设置
     * @throws DaoException
     */

    public ForbidSettingList getForbidSetting(String wordType) throws DaoException {
        // Asks for the first page of only 20 settings, with a total count, filtered to type WORD
        // and the given scope code. For wordType 3 the query ends in "$filter=type eq WORD and
        // scope_code eq 3", with the spaces and wordType appended unescaped.
        StringBuilder uri = new StringBuilder(getResourceUri());
        uri.append("forbid_settings").append("?").append("$limit").append("=")
                .append("20").append("&").append("$offset")
                .append("=").append("0").append("&")
                .append("$count").append("=").append("true") .append("&")
                .append("$filter").append("=").append("type").append(" eq")
                .append(" WORD ").append("and").append(" scope_code eq ").append(wordType);
        ForbidSettingList forbidSettingList = get(uri.toString(), null,
                ForbidSettingList.class);
        return forbidSettingList;
    }

    /**
     * 获取详细的敏感词列表
     *
     * @return 敏感词的详细列表
     * @throws DaoException
     */
    public ForbidDetailBean getForbidDetailList(long version) throws DaoException {
        // The scope code path segment is fixed at 0. The local version and the current time in
        // milliseconds go in the query, so the query string changes every millisecond.
        StringBuilder uri = new StringBuilder(getResourceUri());
        uri.append("forbid_settings").append("/").append("filters").append("/").append("scope_codes")
                .append("/").append("0").append("/").append("current_tenant").append("?")
                .append("version").append("=").append(version).append("&")
                .append("client_time").append("=")
                .append(System.currentTimeMillis());
        return get(uri.toString(), null, ForbidDetailBean.class);
    }
}
