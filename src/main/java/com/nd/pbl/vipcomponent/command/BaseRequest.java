/*
 * Serves as the base for this component's HTTP requests. getDao decorates the inherited DAO so
 * that requests carry client identification headers and responses are parsed into objects here. On
 * first use it builds one static ClientResourceFactory from the app's package name and version
 * name. It installs that factory only when the DAO is a StarHttpDaoImpl, then wraps the DAO in
 * PblDao. PblDao fetches each response as a String and converts it to the requested class after
 * turning empty-string JSON values into null.
 */
package com.nd.pbl.vipcomponent.command;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoImpl;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoWrapper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends StarRequest<T> {

    /**
     * Created lazily and shared by all requests; it is read without the lock first and assigned
     * only inside the synchronized block in getDao.
     */
    private static StarHttpDaoImpl.ClientResourceFactory factory = null;

    public BaseRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public StarHttpDao getDao() {
        StarHttpDao dao = super.getDao();
        if (dao instanceof StarHttpDaoImpl) {
            // The outer test skips locking once the factory exists; the inner test stops a second
            // thread that also saw null from building another factory after the first one has
            // finished.
            if (factory == null) {
                synchronized(PblDao.class) {
                    if (factory == null) {
                        // Without an application context, both the app id and the app version stay
                        // "unknown"; with a context, the package name becomes the app id.
                        String appId = AppContextUtils.getContext()
                                != null ? AppContextUtils.getContext()
                                .getPackageName() : "unknown";
                        String appVer = "unknown";
                        if (AppContextUtils.getContext() != null) {
                            // If the package lookup throws NameNotFoundException, appVer keeps the
                            // value "unknown".
                            try {
                                PackageManager pm = AppContextUtils.getContext()
                                        .getPackageManager();
                                PackageInfo pi = pm.getPackageInfo(appId, 0);
                                appVer = pi.versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }

                        final String finalAppId = appId;
                        final String finalAppVer = appVer;
                        factory = new StarHttpDaoImpl.ClientResourceFactory() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public ClientResource getClientResource(String uri) {
                                ClientResource resource = new ClientResource(uri);
                                resource.addHeader("SysName", "Android");
                                resource.addHeader("SysVer", Build.VERSION.RELEASE);
                                resource.addHeader("AppId", finalAppId);
                                resource.addHeader("AppVer", finalAppVer);
                                resource.addHeader("ComponentId", "com.nd.pbl.vip-component");
                                resource.addHeader("ComponentVer", "0.8.20.c334bb4");
                                return resource;
                            }
                        };
                    }
                }
            }

            ((StarHttpDaoImpl)dao).setResourceFactory(factory);
        }

        // Even DAOs that are not a StarHttpDaoImpl get wrapped, so the string-to-object conversion
        // applies to every request; only the headers depend on the DAO's type.
        return new PblDao(dao);
    }

    private static class PblDao extends StarHttpDaoWrapper {

        public PblDao(StarHttpDao baseDao) {
            super(baseDao);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Always asks the wrapped DAO for a String and converts that String itself, whatever cls
         * the caller asked for.
         */
        @Override
        public <T> T doRequest(final StarHttpDao.RequestType type, String uri,
                               final Object data, final Map<String, Object> param, Class<? extends T> cls)
                throws Exception {
            String rep = super.doRequest(type, uri, data, param, String.class);
            return stringToObj(rep, cls);
        }

        private <T> T stringToObj(String rep, Class<? extends T> cls)
                throws ResourceException {
            // For example, {"name":""} becomes {"name":null} before parsing. A String target or a
            // null body is returned without conversion.
            return cls != String.class && rep != null
                    ? ClientResourceUtils.stringToObj(rep.replace(":\"\"", ":null"), cls)
                    : (T) rep;
        }
    }
}
