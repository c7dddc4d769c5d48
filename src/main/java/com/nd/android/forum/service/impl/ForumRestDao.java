package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * One forum resource ("${ForumUrl}forums", "posts", ...) that the services below request; the
 * paged lists take "$offset" and "$limit", page indexes counting from 0.
 */
class ForumRestDao extends RestDao<ForumBaseType> {

    private final String mResourceUri;

    ForumRestDao(String resourceUri) {
        mResourceUri = resourceUri;
    }

    @Override
    protected String getResourceUri() {
        return mResourceUri;
    }

    String url(String path) {
        return path == null ? mResourceUri : mResourceUri + "/" + path;
    }

    /** a list request's url: the path, then the page and any further key=value pairs */
    String page(String path, int pageIndex, int pageSize, String... keyValues) {
        StringBuilder sb = new StringBuilder(url(path)).append('?')
                .append(ForumConstDefine.ParamKeyConst.OFFSET).append('=').append(Math.max(pageIndex, 0) * pageSize)
                .append('&').append(ForumConstDefine.ParamKeyConst.$LIMIT).append('=').append(pageSize)
                .append('&').append(ForumConstDefine.ParamKeyConst.$COUNT).append("=true");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                sb.append('&').append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
            }
        }
        return sb.toString();
    }

    static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, ForumConstDefine.ParamKeyConst.UTF8);
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }
}
