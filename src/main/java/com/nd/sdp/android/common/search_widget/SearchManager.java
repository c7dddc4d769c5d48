/*
 * Process-wide registry, held by a single enum constant, that maps provider codes to
 * ISearchProvider classes and portal codes to lists of provider codes, and exposes the calls that
 * open the search screens. Both maps are filled lazily on the first launch or unregister call:
 * registrations from the service loader first, then the application's manifest meta-data, after
 * which a flag stops later passes. Provider registration keeps the first class seen for a code and
 * skips classes that report themselves inactive, while portal lists from several sources are
 * merged without duplicates. SearchActivity reads the provider map when it turns portal codes into
 * fragments.
 */
package com.nd.sdp.android.common.search_widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderSelector;
import com.nd.sdp.android.common.search_widget.service.ISearchPortalService;
import com.nd.sdp.android.common.search_widget.stateless.IStateLessSearchCondition;
import com.nd.sdp.android.common.search_widget.stateless.StateLessSearchActivity;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum SearchManager {
    INSTANCE;
    /**
     * Provider code to provider class; the first registration for a code wins and later ones are
     * ignored.
     */
    private Map<String, Class<? extends ISearchProvider>> providerClassMap = new ConcurrentHashMap<>();
    /**
     * Portal code to its provider codes; stored lists are ArrayLists that later merges extend in
     * place.
     */
    private Map<String, List<String>> portalProviderCodes = new ConcurrentHashMap<>();

    /**
     * Set only after both loading passes finish, so a pass that throws unchecked is retried on the
     * next call.
     */
    private boolean configParsed = false;

    /**
     * 解析各种配置项目
     */
    @DebugLog
    private void loadConfigOnce() {
        if (configParsed) {
            return;
        }
        Log.d("SearchManager", "parseConfig");

        // Service registrations run before manifest entries, so a provider code found in both
        // keeps the service-loaded class.
        loadServiceRegistrations();

        loadManifestMetaData();

        configParsed = true;
    }

    private void loadServiceRegistrations() {
        // 加载通过服务注册的 ISearchProvider、ISearchPortalService 配置信息
        for (ISearchProvider provider : AnnotationServiceLoader.load(ISearchProvider.class)) {
            // Providers with an empty code are skipped; the instance is used only to read its code
            // and class.
            String providerCode = provider.getSearchSourceCode();
            Class<? extends ISearchProvider> providerClass = provider.getClass();
            if (TextUtils.isEmpty(providerCode) || providerClass == null) {
                continue;
            }
            registerSearchProvider(providerCode, providerClass);
        }
        for (ISearchPortalService portalService : AnnotationServiceLoader.load(ISearchPortalService.class)) {
            // 与该门户已有的搜索源代码合并
            String portalCode = portalService.getPortalCode();
            // Codes are copied into a fresh list, so merges below never change the list the
            // service returned.
            List<String> defaultProviderCodeList = new ArrayList<>();
            defaultProviderCodeList.addAll(portalService.getProvidersCodeList());
            if (TextUtils.isEmpty(portalCode) || defaultProviderCodeList.isEmpty()) {
                continue;
            }
            // Example: a portal already holding [a, b] that gets [b, c] from another service ends
            // as [a, b, c].
            if (portalProviderCodes.keySet().contains(portalCode)) {
                List<String> codes = portalProviderCodes.get(portalCode);
                for (String providerCode : defaultProviderCodeList) {
                    if (!codes.contains(providerCode)) {
                        codes.add(providerCode);
                    }
                }
                portalProviderCodes.put(portalCode, codes);
            } else {
                portalProviderCodes.put(portalCode, defaultProviderCodeList);
            }
        }
    }

    /**
     * Reads meta-data entries whose key encodes the configuration and whose String value marks the
     * kind of entry.
     */
    private void loadManifestMetaData() {
        Context context = AppFactory.instance().getApplicationContext();
        // 加载manifest配置的portal
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle mdBundle = appInfo.metaData;
                if (mdBundle == null) {
                    return;
                }
                for (String key : mdBundle.keySet()) {
                    Object value = mdBundle.get(key);
                    // Non-String values are skipped; the instanceof test also rejects null.
                    if (value == null || !(value instanceof String)) {
                        continue;
                    }

                    // Example: an entry whose key is "news:a|b" and whose value is "search-portal"
                    // defines portal "news" with providers a and b.
                    if ("search-portal".equals(value)) {
                        parsePortalMetaItem(key);
                    }
                    if ("search-provider".equals(value)) {
                        parseProviderMetaItem(key);
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The key has the form "code:fully.qualified.ClassName"; a key without a colon or a class that
     * cannot be loaded is logged and skipped.
     */
    private void parseProviderMetaItem(String metaName) {
        try {
            String[] strings = metaName.split(":");
            // Loaded as a raw Class, so a class that does not implement ISearchProvider still
            // reaches registerSearchProvider.
            Class providerClass = Class.forName(strings[1]);
            registerSearchProvider(strings[0], providerClass);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Log.d("SearchManager", "parseSearchProviderItem # " + metaName + ", failed");
        }
    }

    /**
     * Example: key "news:a | b" splits at the colon, then at "|", and trims each part to give
     * portal "news" with codes [a, b].
     */
    private void parsePortalMetaItem(String metaName) {
        try {
            String[] strings = metaName.split(":");
            List<String> codes = new ArrayList<>();
            String[] splitItems = strings[1].split("\\|");
            for (String code : splitItems) {
                codes.add(code.trim());
            }
            String portalCode = strings[0];
            // Codes merge into an existing list without duplicates, the same way service
            // registrations are merged.
            if (portalProviderCodes.keySet().contains(portalCode)) {
                List<String> existingCodes = portalProviderCodes.get(portalCode);
                for (String code : codes) {
                    if (!existingCodes.contains(code)) {
                        existingCodes.add(code);
                    }
                }
                portalProviderCodes.put(portalCode, existingCodes);
            } else {
                portalProviderCodes.put(portalCode, codes);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Log.d("SearchManager", "parseSearchPortalItem # " + metaName + ", failed");
        }
    }

    SearchManager() {
    }

    /**
     * 获取已配置的所有搜索源
     *
     * @return 搜索源Map。 key：搜索源Code value: 实现了SearchProvider的类型
     */
    public Map<String, Class<? extends ISearchProvider>> getSearchProviderMap() {
        // Returns the live concurrent map, so registrations and removals made later are visible to
        // callers.
        return providerClassMap;
    }

    /**
     * 启动搜索结果页面
     *
     * @param context          上下文
     * @param searchPortalCode 搜索门户代码
     */
    public void startSearchActivity(Context context, String searchPortalCode) {
        startSearchActivity(context, searchPortalCode, null);
    }

    /**
     * 启动搜索结果页面
     *
     * @param context          上下文
     * @param searchPortalCode 搜索门户代码
     * @param extras           额外参数
     */
    public void startSearchActivity(Context context,
                                    String searchPortalCode,
                                    Bundle extras) {
        // An empty portal code launches nothing because no provider codes could be looked up for
        // it.
        if (context == null) {
            Log.w("SearchManager", "context null, startSearchActivity failed");
            return;
        }

        if (TextUtils.isEmpty(searchPortalCode)) {
            Log.w("SearchManager", "searchPortalCode null, startSearchActivity failed");
            return;
        }

        // Loads configuration before the lookup below so portal lists declared through services or
        // the manifest are present.
        loadConfigOnce();

        // The provider list is null for an unknown portal code, and the empty keyword means no
        // search starts automatically.
        SearchActivity.start(context, searchPortalCode,
                portalProviderCodes.get(searchPortalCode), "", extras);
    }

    /**
     * 内部启动基于无状态的搜索页面
     *
     * @param context                 上下文
     * @param providerCodes           参与搜索的搜索源代码列表
     * @param statelessSearchCondition 无状态搜索参数
     */
    public void startStateLessSearchActivity(Context context,
                                             List<String> providerCodes,
                                             IStateLessSearchCondition statelessSearchCondition) {
        // All three inputs are required; any missing one stops the launch and is only logged.
        if (context == null) {
            Log.w("SearchManager", "context null, startStateLessSearchActivity failed");
            return;
        }
        if (ParamUtils.isListEmpty(providerCodes)) {
            Log.w("SearchManager", "providerCodes empty, startStateLessSearchActivity failed");
            return;
        }

        if (statelessSearchCondition == null) {
            Log.w("SearchManager", "stateLessSearchCondition null, startStateLessSearchActivity failed");
            return;
        }

        // Providers must be registered before the stateless screen resolves the codes.
        loadConfigOnce();

        StateLessSearchActivity.launch(context, providerCodes, statelessSearchCondition);
    }

    /**
     * 内部启动聚合搜索页面
     *
     * @param context       上下文
     * @param providerCodes 参与搜索的搜索源代码列表
     * @param queryString   搜索关键字
     */
    public void innerStartSearchActivity(Context context,
                                         List<String> providerCodes,
                                         String queryString) {
        // Unlike startSearchActivity this path requires a keyword, matching the check inside
        // SearchActivity.startInner.
        if (context == null) {
            Log.w("SearchManager", "context null, innerStartSearchActivity failed");
            return;
        }
        if (ParamUtils.isListEmpty(providerCodes)) {
            Log.w("SearchManager", "providers empty, innerStartSearchActivity failed");
            return;
        }

        if (TextUtils.isEmpty(queryString)) {
            Log.w("SearchManager", "keyword empty, innerStartSearchActivity failed");
            return;
        }

        // Ensures the provider map is filled, because the inner screen maps the passed codes
        // through it.
        loadConfigOnce();

        SearchActivity.startInner(context, providerCodes, queryString);
    }

    /**
     * 注册搜索源
     *
     * @param searchSourceCode  搜索源代码
     * @param searchProviderClass SearchProvider类型，用于创建相关的provider
     */
    @Deprecated
    public void registerSearchProvider(String searchSourceCode,
                                       Class<? extends ISearchProvider> searchProviderClass) {
        if (TextUtils.isEmpty(searchSourceCode)) {
            Log.w("SearchManager", "searchSourceCode empty, registerSearchProvider failed");
            return;
        }

        if (searchProviderClass == null) {
            Log.w("SearchManager", searchSourceCode + ", searchProviderClass null, registerSearchProvider failed");
            return;
        }

        // The class is instantiated once only to ask whether it is active; the instance is then
        // discarded.
        ISearchProviderSelector selector = null;
        try {
            // A class that cannot be instantiated or is not an ISearchProviderSelector throws here
            // and leaves selector null.
            selector = (ISearchProviderSelector) searchProviderClass.newInstance();
        } catch (Exception e) {
            // 无法创建或不是 ISearchProviderSelector 时按已激活处理
        }

        // A null selector counts as active, so only selectors returning false from isActive keep a
        // provider out.
        if (selector != null) {
            if (!selector.isActive()) {
                Log.d("SearchManager", searchSourceCode + " config as not active");
                return;
            }
        }

        // An existing entry is never replaced, so a second class registered under the same code is
        // ignored.
        if (!providerClassMap.keySet().contains(searchSourceCode)) {
            providerClassMap.put(searchSourceCode, searchProviderClass);
        }
    }

    /**
     * 取消对搜索源的注册
     *
     * @param searchProviderCode 搜索源代码
     */
    public void unRegisterSearchProvider(String searchProviderCode) {
        if (TextUtils.isEmpty(searchProviderCode)) {
            Log.w("SearchManager", "searchProviderCode empty, unRegisterSearchProvider failed");
            return;
        }
        // Configuration is loaded before removing, so a later first load cannot put the removed
        // code back.
        loadConfigOnce();
        providerClassMap.remove(searchProviderCode);
    }

    /**
     * 注册搜索门户
     *
     * @param searchPortalCode           搜索门户代码
     * @param defaultSearchProviderCodes 默认的搜索源列表
     */
    @Deprecated
    public void registerSearchPortal(String searchPortalCode,
                                     List<String> defaultSearchProviderCodes) {
        if (TextUtils.isEmpty(searchPortalCode)) {
            Log.w("SearchManager", "searchPortalCode empty, registerSearchPortal failed");
            return;
        }

        if (ParamUtils.isListEmpty(defaultSearchProviderCodes)) {
            Log.w("SearchManager", searchPortalCode + ", defaultSearchProviderCodes empty, registerSearchPortal failed");
            return;
        }

        // Portals already known are left untouched, so this call cannot merge codes into an
        // existing portal.
        if (!portalProviderCodes.keySet().contains(searchPortalCode)) {
            // Stored as a copy, so later merges never change the caller's list.
            portalProviderCodes.put(searchPortalCode, new ArrayList<>(defaultSearchProviderCodes));
        }
    }


}
