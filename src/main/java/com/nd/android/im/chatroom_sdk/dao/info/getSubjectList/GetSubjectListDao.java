/*
 * Pages through subjects on the server, optionally filtered by name. It only builds the URI;
 * SimpleDao<GetSubjectResult> sends the request and decodes the reply into GetSubjectResult.
 */
package com.nd.android.im.chatroom_sdk.dao.info.getSubjectList;

import android.text.TextUtils;

import com.nd.android.im.chatroom_sdk.dao.ServerUrl;
import com.nd.android.im.chatroom_sdk.dao.simpleDao.SimpleDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetSubjectListDao extends SimpleDao<GetSubjectResult> {
    private String mKey;
    private int mStart = 0;
    private int mLimit = 0;

    public GetSubjectListDao(int start, int limit, String key) {
        mStart = start;
        mLimit = limit;
        mKey = key;
    }

    @Override
    protected String getResourceUri() {
        String uri;
        // A null or empty key leaves out the name parameter, so start 0 and limit 20 give
        // <base>/api/subjects?$offset=0&$limit=20.
        if (TextUtils.isEmpty(mKey)) {
            String urlStr = ServerUrl.getUrl() + "/api/subjects?$offset=%d&$limit=%d";
            uri = String.format(urlStr, mStart, mLimit);
        } else {
            String urlStr = ServerUrl.getUrl() + "/api/subjects?$offset=%d&$limit=%d&name=%s";
            try {
                // The key is form-encoded before it joins the query, so a space becomes '+' and
                // non-ASCII text becomes percent-encoded UTF-8 bytes.
                String encodeKey = URLEncoder.encode(mKey, "UTF-8");
                uri = String.format(urlStr, mStart, mLimit, encodeKey);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Every Java platform is required to support UTF-8, so in practice this fallback
                // with the raw key is not reached.
                uri = String.format(urlStr, mStart, mLimit, mKey);
            }
        }
        return uri;
    }
}
