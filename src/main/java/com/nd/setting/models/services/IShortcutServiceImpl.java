/*
 * Loads a role's shortcut page through a PageInfoCacheDao and converts it into a ShortcutInfo with
 * IPageConfigServiceImpl.assembleSettingPage. It returns null when no data is found.
 */
package com.nd.setting.models.services;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.models.bean.ShortcutInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 快捷方式相关服务实现
 *
 */
class IShortcutServiceImpl implements IShortcutService {

    IShortcutServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ShortcutInfo fetchShortcutInfo(long uid, String role, boolean ignoreCache) throws DaoException {
        // 获取快捷方式时，页面名称包含平台、快捷方式后缀
        String identifier = role + "_" + ServiceFactory.PLATFORM + "_QUICK";
        // Example: role student gives the page name student_Android_QUICK, fetched with scope id
        // 0.
        return fetchShortcutInfoInternal(uid, identifier, ignoreCache, 0);
    }

    private ShortcutInfo fetchShortcutInfoInternal(final long uid, final String pageName, boolean ignoreCache, final int scopeId)
            throws DaoException {
        PageInfoCacheDao dao = new PageInfoCacheDao(ServiceFactory.BIZ_TYPE, pageName, new PageInfoCacheDao.ExtendUrl() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getExtentUri(String baseUri) {
                // Same URL shape as the page config service, but scope_type is fixed at 0,
                // scope_id comes from the argument and no locale is added. For example:
                // Bpages/student_Android_QUICK?biz_type=SETTING&scope_type=0&scope_id=0&cache_key=42.
                String baseUrl = PageManager.getInstance().getBaseUrl();
                StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl).append("pages/").append(pageName)
                        .append("?biz_type=").append(ServiceFactory.BIZ_TYPE).append("&scope_type=").append(0)
                        .append("&scope_id=").append(scopeId).append("&cache_key=").append(uid);
                return sb.toString();
            }
        });
        PageInfo raw = dao.get(null, ignoreCache);
        ShortcutInfo result = null;
        if (raw != null) {
            result = new ShortcutInfo();
            // Works because ShortcutInfo extends SettingPage, so the shared converter fills it the
            // same way as any settings page.
            IPageConfigServiceImpl.assembleSettingPage(pageName, raw, result);
        }
        return result;
    }
}
