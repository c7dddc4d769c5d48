/*
 * Lazily creates one shared HTTP DAO that always fetches the response body as text first. It then
 * either returns that text as is or parses it into the requested type.
 */
package com.nd.pbl.startup.base;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoImpl;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;

public final class BaseDao extends StarHttpDaoImpl {

    private static volatile BaseDao sInstance;

    private BaseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BaseDao getInstance() {
        if (sInstance == null) {
            synchronized (BaseDao.class) {
                if (sInstance == null) {
                    sInstance = new BaseDao();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> T doRequest(StarHttpDao.RequestType type, String uri, Object requestData, Map<String, Object> header,
                           Class<? extends T> clazz)
            throws Exception {
        // The parent is asked for a String so the body can be checked and edited before parsing; a
        // null or empty body yields null instead of reaching the parser.
        String rep = super.doRequest(type, uri, requestData, header, String.class);
        if (rep == null || rep.length() == 0) {
            return null;
        }
        // A String target gets the raw body back, so it skips the empty-string rewrite below.
        if (clazz.getName().equals("java.lang.String")) {
            return (T) rep;
        }
        // 将空字符串值当作null处理后再解析
        rep = rep.replace(":\"\"", ":null");
        // Example: a body of {"a":""} is parsed as {"a":null}, so the field ends up null instead
        // of an empty string.
        return ClientResourceUtils.stringToObj(rep, clazz);
    }

}
