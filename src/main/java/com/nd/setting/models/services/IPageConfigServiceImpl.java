/*
 * Fetches a settings page through a PageInfoCacheDao and converts the returned PageInfo into a
 * SettingPage. The three public fetch methods differ only in the page name, scope type and locale
 * they pass to fetchSettingPageInternal. That method builds the request URL in a callback and
 * passes any result to assembleSettingPage. The static converters are reused by
 * IShortcutServiceImpl, and a fetch with no data yields null.
 */
package com.nd.setting.models.services;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.models.bean.SettingCategory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.models.bean.SettingPage;
import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.setting.utils.SettingCsUtil;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;

/**
 * 配置项相关服务实现
 *
 */
class IPageConfigServiceImpl implements IPageConfigService {

    private static final String TAG = IPageConfigServiceImpl.class.getSimpleName();

    IPageConfigServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SettingPage fetchSettingPage(long uid, SettingPageIdentifier pageIdentifier, boolean ignoreCache)
            throws DaoException {
        // A null identifier is treated as the root page default_Android with no locale.
        SettingPageIdentifier identifier = pageIdentifier;
        if (identifier == null) {
            identifier = new SettingPageIdentifier();
        }
        String pageName = identifier.getName();
        // Example: the root name default_Android becomes default_Android_SETTING with scope type
        // 0, while a child name such as about is sent unchanged with scope type 1.
        if (identifier.isRootPage()) { // 如果是根页面，则名称在获取时后要带上biz_type
            pageName = pageName + "_" + ServiceFactory.BIZ_TYPE;
        }
        return fetchSettingPageInternal(uid, pageName, ignoreCache, identifier.isRootPage() ? 0 : 1, identifier.getLocale());
    }

    @Override
    public SettingPage fetchRootSettingPage(long uid, boolean ignoreCache) throws DaoException {
        // Sends default_Android without the _SETTING suffix that fetchSettingPage adds for the
        // root identifier, and passes an empty locale so none is appended.
        return fetchSettingPageInternal(uid, "default_" + ServiceFactory.PLATFORM, ignoreCache, 0, "");
    }

    @Override
    public SettingPage fetchChildSettingPage(long uid, String pageName, boolean ignoreCache) throws DaoException {
        return fetchSettingPageInternal(uid, pageName, ignoreCache, 1, "");
    }

    /**
     * @param uid 个人id，用作缓存key
     * @param pageName 页面名称
     * @param ignoreCache 是否忽略缓存
     * @param scopeType 0 根页面，1 子页面
     * @param locale 语言标识，为空时不带
     * @return 配置项信息，无数据时为null
     * @throws DaoException
     */
    private SettingPage fetchSettingPageInternal(final long uid, final String pageName, boolean ignoreCache,
            final int scopeType, final String locale) throws DaoException {
        PageInfoCacheDao dao = new PageInfoCacheDao(ServiceFactory.BIZ_TYPE, pageName, new PageInfoCacheDao.ExtendUrl() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getExtentUri(String baseUri) {
                // Builds the request from PageManager's base URL rather than the baseUri argument.
                // With base B, child page about, uid 42 and locale en it gives
                // Bpages/about?biz_type=SETTING&scope_type=1&scope_id=0&cache_key=42&locale=en. A
                // null base leaves the string starting at pages/.
                String baseUrl = PageManager.getInstance().getBaseUrl();
                StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl).append("pages/").append(pageName)
                        .append("?biz_type=").append(ServiceFactory.BIZ_TYPE).append("&scope_type=").append(scopeType)
                        .append("&scope_id=").append(0).append("&cache_key=").append(uid);
                // A null or empty locale leaves out the locale parameter entirely.
                if (!TextUtils.isEmpty(locale)) {
                    sb.append("&locale=").append(locale);
                }

                return sb.toString();
            }
        });
        PageInfo raw = dao.get(null, ignoreCache);
        SettingPage result = null;
        if (raw != null) {
            result = new SettingPage();
            assembleSettingPage(pageName, raw, result);
        }
        return result;
    }

    /**
     * 将页面数据由页面结构转换成配置项页面业务结构
     * 
     * @param pageName 页面名称
     * @param raw 页面配置信息
     * @param page 转换后的对象
     */
    public static void assembleSettingPage(String pageName, PageInfo raw, SettingPage page) {
        page.setName(pageName);
        page.setTitle(raw.getPageTitle());
        page.setCreatedAt(raw.getCreateAt());
        page.setUpdatedAt(raw.getUpdateAt());
        page.setDescription(raw.getDescription());
        page.setLocale(raw.getLocale());

        for (PageCategory category : raw.getCategories()) {
            // Items below are appended via page.lastCategory(), so this category is added first
            // for them to land in it. The category is added even when none of its items survive
            // the switch.
            page.addCategory(new SettingCategory(category.getCategoryName()));

            for (PageCategoryItem item : category.getItemInfos()) {
                // Parsed once per item; parseAdditionJson substitutes a default Addition when
                // parsing throws, so one bad item does not abort the page.
                SettingCategoryItem.Addition additionInfo = parseAdditionJson(item.getAddition());
                
                // Raw types 1 and 2 both become REDIRECTION items, 3 becomes SUBPAGE, 4 SWITCH and
                // 5 EVENT; any other type is dropped without logging.
                switch (item.getType()) {
                    case 1: // TYPE_WEBVIEW
                    case 2: // TYPE_JUMP_2_REDIRECTION
                        page.lastCategory().addItem(
                                assembleCategoryItem(
                                        SettingCategoryItem.createRedirectionItem(item.getItemName(), item.getTargetUri()), item, additionInfo));
                        break;

                    case 3: // TYPE_JUMP_2_SUBPAGE
                        page.lastCategory().addItem(
                                assembleCategoryItem(
                                        SettingCategoryItem.createSubPageItem(item.getItemName(), item.getTargetUri()), item, additionInfo));
                        break;

                    case 4:
                        page.lastCategory().addItem(
                                assembleCategoryItem(
                                        SettingCategoryItem.createSwitchItem(item.getItemName(), item.getTargetUri()), item, additionInfo));
                        break;

                    // Uses the overload without a status event; assembleCategoryItem sets it from
                    // status_evt_name afterwards.
                    case 5:
                        page.lastCategory().addItem(
                                assembleCategoryItem(
                                        SettingCategoryItem.createEventItem(item.getItemName(), item.getTargetUri()), item, additionInfo));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 完成分类项其他字段的组装
     * 
     * @param itemWithType 创建好的带有类型的分类项
     * @param raw 原始数据
     * @param additionInfo 扩展属性
     * @return 组装完毕的分类项
     */
    public static SettingCategoryItem assembleCategoryItem(SettingCategoryItem itemWithType, PageCategoryItem raw,
            SettingCategoryItem.Addition additionInfo) {
        // Fills the fields the create methods leave unset: icon download URL, status event from
        // status_evt_name, raw addition string, platform id, login flag (need_login == 1), msg_url
        // and version. It also sets showInThirdLogin to the inverse of only_show_login and returns
        // the same item it was given.
        return itemWithType.setIconUrl(assembleIconDownloadUrl(raw.getItemIcon()))
                .setStatusEvent(additionInfo.getStatusEventName()).setAddition(raw.getAddition()).setId(raw.getItemId())
                .setLoginRequired(additionInfo.getIsNeedLogin() == 1).setMsgUrl(additionInfo.getMsgUrl())
                .setVersion(raw.getVersion()).setShowInThirdLogin(!additionInfo.isOnlyShowLogin());
    }

    /**
     * 组装下载URL链接<br>
     * 
     * @param iconFileId iconFileId 文件ID
     * @return downloadUrl 下载链接
     */
    public static String assembleIconDownloadUrl(String iconFileId) {
        // Delegates to SettingCsUtil with the SIZE_80 constant, so every item icon URL built here
        // uses that same size.
        return SettingCsUtil.getDownloadUrl(iconFileId, SettingCsUtil.ImageSize.SIZE_80);
    }


    /**
     * 解析addition字段
     * 
     * @param json json字符串
     * @return addition对象
     */
    @NonNull
    public static SettingCategoryItem.Addition parseAdditionJson(String json) {
        SettingCategoryItem.Addition additionInfo;
        try {
            // An IOException from Jackson is logged with the raw JSON and replaced by a new
            // Addition. Its defaults make the item need no login and set showInThirdLogin true.
            additionInfo = JsonUtils.json2pojo(json, SettingCategoryItem.Addition.class);
        } catch (IOException e) {
            Log.e(TAG, "parseAdditionJson, failed, " + json + ", " + e.getMessage(), e);
            additionInfo = new SettingCategoryItem.Addition();
        }
        return additionInfo;
    }
}
