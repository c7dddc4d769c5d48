package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A page address such as {@code cmp://com.nd.social.im/chat_list/seq?key=value}: protocol, plugin
 * (the component id), page name, page sequence and parameters.
 */
public class PageUri {

    private final String mPageUrl;

    private final String mProtocol;

    private final String mPlugin;

    private final String mPageName;

    private final String mPageSeq;

    private final Map<String, String> mParam = new HashMap<>();

    public PageUri(String pageUrl) {
        mPageUrl = pageUrl == null ? null : pageUrl.trim();
        mProtocol = ProtocolUtils.parseProtocol(mPageUrl);
        mPlugin = ProtocolUtils.parsePlugin(mPageUrl);
        mPageName = ProtocolUtils.parsePageName(mPageUrl);
        mPageSeq = ProtocolUtils.parsePageSeq(mPageUrl);
        Map<String, String> param = ProtocolUtils.parseParam(mPageUrl);
        if (param != null) {
            mParam.putAll(param);
        }
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getPlugin() {
        return mPlugin;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getPageSeq() {
        return mPageSeq;
    }

    /**
     * The parameters of the address, with those added by setParam; never null.
     */
    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * Adds the given parameters; a key given again takes the new value.
     */
    public void setParam(Map<String, String> param) {
        if (param != null) {
            mParam.putAll(param);
        }
    }

    /**
     * The parameter's value, URL-decoded; null when there is none.
     */
    public String getParamHaveURLDecoder(String key) {
        String value = mParam.get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The address without its parameters and page sequence: protocol://plugin/page.
     */
    public String getUrlWithOutSeqParam() {
        return ProtocolUtils.parseUrlWithoutSeqParam(mPageUrl);
    }

    /**
     * An address is valid when it names a protocol, and, for other protocols than http(s), the
     * component it belongs to.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mPageUrl) || TextUtils.isEmpty(mProtocol)) {
            return false;
        }
        if (mProtocol.startsWith("http")) {
            return mPageUrl.contains("://");
        }
        return !TextUtils.isEmpty(mPlugin);
    }

    /**
     * Same page: protocol, component and page name agree (parameters are not compared).
     */
    public boolean isEqualTo(PageUri other) {
        return other != null
                && TextUtils.equals(mProtocol, other.mProtocol)
                && TextUtils.equals(mPlugin, other.mPlugin)
                && TextUtils.equals(mPageName, other.mPageName);
    }

    /**
     * Same page and same page sequence.
     */
    public boolean equal(PageUri other) {
        return isEqualTo(other) && TextUtils.equals(mPageSeq, other.mPageSeq);
    }

    @Override
    public String toString() {
        return mPageUrl;
    }
}
