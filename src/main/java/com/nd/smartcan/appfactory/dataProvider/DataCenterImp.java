/*
 * Keeps a registry of key-value and list data providers by provider name, plus, for each kind, an
 * index from filter string to the names registered under it. A lookup by name first checks the
 * registry. Failing that, it tries to instantiate and register a provider class configured for
 * that name, and otherwise initialises the owning component and reads the registry again. Filter
 * queries first load every configured static provider for the filter, then copy the filter's name
 * list under the index lock and resolve each name against the registry. Each kind's registry and
 * index change only while holding that index's monitor, and onDestroy empties all four maps.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataCenterImp implements IDataCenter {

    public DataCenterImp() {
        // Boolean.FALSE unboxes to false, so this print never runs; the block only puts a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // TAG
    private final static String TAG = DataCenterImp.class.getSimpleName();

    /***************************************************************
     *   Kv数据提供者（单个key - value 数据）
     ***************************************************************/
    private volatile Map<String, KvDataProviderBase> mKvMap = new ConcurrentHashMap<String, KvDataProviderBase>();
    /**
     * Maps each filter to provider names in registration order. It is a plain HashMap, so every
     * access synchronizes on it, and the same monitor also guards the check-then-put on mKvMap.
     */
    private volatile HashMap<String, List<String>> mkvFilterNameMap = new HashMap<String, List<String>>();

    /**
     * @see IDataCenter#addKvDataProvider(KvDataProviderBase)
     */
    @Override
    public void addKvDataProvider(KvDataProviderBase kvDataProviderBase) {

        if (kvDataProviderBase == null) {
            throw new IllegalStateException("传入的参数是null");
        }

        String name = kvDataProviderBase.getProviderName();
        List<String> filterList = kvDataProviderBase.getProviderFilter();

        DataProviderUtils.checkParamValid(name, filterList);

        // The containsKey check and the put happen under one lock, so two concurrent registrations
        // of one name cannot both succeed. The first registration wins; a later one with the same
        // name is only logged, and its filters are not indexed.
        synchronized (mkvFilterNameMap) {
            boolean haveContain = mKvMap.containsKey(name);
            if (haveContain) {
                Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
            } else {
                mKvMap.put(name, kvDataProviderBase);

                // 按照 filter 缓存名字
                if (filterList != null) {
                    for (String filter : filterList) {
                        // Empty filter strings are skipped. A filter listed twice is indexed
                        // twice: filters ["a", "a"] for name n leave ["n", "n"] under "a", and a
                        // query for "a" then returns that provider twice.
                        if (!TextUtils.isEmpty(filter)) {
                            List<String> names = mkvFilterNameMap.get(filter);
                            if (names == null) {
                                names = new ArrayList<String>();
                                mkvFilterNameMap.put(filter, names);
                            }
                            names.add(name);
                        }
                    }
                }
            }
        }
    }

    /**
     * @see IDataCenter#getKvProvider(String)
     */
    @Override
    public IKvDataProvider getKvProvider(String name) {
        IKvDataProvider provider = null;
        // A null or empty name returns null without consulting the configuration or initialising
        // anything.
        if (TextUtils.isEmpty(name)) {
            return provider;
        }

        if (mKvMap.containsKey(name)) {
            provider = mKvMap.get(name);
        } else if (addStaticKVProvider(name) != null) {
            provider = mKvMap.get(name);
        } else {
            // dynamic
            ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData().getProvider(name);
            if (providerInfo != null) {
                if (!TextUtils.isEmpty(providerInfo.getComId())) {
                    LazyInitUtils.initComponent(providerInfo.getComId());
                }
            }
            provider = mKvMap.get(name);
        }
        return provider;
    }

    /**
     * @see IDataCenter#getKvProvider(String, String)
     */
    @Deprecated
    @Override
    public IKvDataProvider getKvProvider(String name, String comId) {
        // 保证 comId 能早点初始化
        LazyInitUtils.initComponent(comId);

        // 调用已存在的方法
        return getKvProvider(name);
    }

    /***************************************************************
     *   List数据提供者（数组的方式）
     ***************************************************************/
    private volatile Map<String, ListDataProviderBase> mListMap = new ConcurrentHashMap<String, ListDataProviderBase>();
    /**
     * The list-provider counterpart of mkvFilterNameMap. It also serves as the lock for mListMap
     * registration.
     */
    private volatile HashMap<String, List<String>> mListFilterNameMap = new HashMap<String, List<String>>();

    /**
     * @see IDataCenter#addListDataProvider(ListDataProviderBase)
     */
    @Override
    public void addListDataProvider(ListDataProviderBase listDataProviderBase) {

        if (listDataProviderBase == null) {
            throw new IllegalStateException("传入的参数是null");
        }

        String name = listDataProviderBase.getProviderName();
        List<String> filterList = listDataProviderBase.getProviderFilter();

        DataProviderUtils.checkParamValid(name, filterList);

        // Same locking and duplicate rule as addKvDataProvider: the first registration of a name
        // is kept, and later ones are only logged.
        synchronized (mListFilterNameMap) {
            boolean haveContain = mListMap.containsKey(name);
            if (haveContain) {
                Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
            } else {
                mListMap.put(name, listDataProviderBase);

                // 按照 filter 缓存名字
                List<String> names;
                if (filterList != null) {
                    for (String filter : filterList) {
                        if (!TextUtils.isEmpty(filter)) {
                            names = mListFilterNameMap.get(filter);
                            if (names == null) {
                                names = new ArrayList<String>();
                                mListFilterNameMap.put(filter, names);
                            }
                            names.add(name);
                        }
                    }
                }
            }
        }
    }

    /**
     * @see IDataCenter#getListProvider(String)
     */
    @Override
    public IListDataProvider getListProvider(String name) {

        IListDataProvider provider = null;
        if (TextUtils.isEmpty(name)) {
            return provider;
        }

        // Same three-step lookup as getKvProvider: registry, then configured static class, then
        // component initialisation followed by a second registry read.
        if (mListMap.containsKey(name)) {
            provider = mListMap.get(name);
        } else if (addStaticListProvider(name) != null) {
            provider = mListMap.get(name);
        } else {
            // dynamic
            ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData().getProvider(name);
            if (providerInfo != null) {
                if (!TextUtils.isEmpty(providerInfo.getComId())) {
                    LazyInitUtils.initComponent(providerInfo.getComId());
                }
            }
            provider = mListMap.get(name);
        }
        return provider;
    }

    /**
     * @see IDataCenter#getListProvider(String, String)
     */
    @Deprecated
    @Override
    public IListDataProvider getListProvider(String name, String comId) {
        // The component is initialised before the lookup runs, even when name is empty and the
        // lookup returns null at once.
        LazyInitUtils.initComponent(comId);
        return getListProvider(name);
    }

    /**
     * @see IDataCenter#queryKvProviderByFilter(String)
     */
    @Override
    public List<IKvDataProvider> queryKvProviderByFilter(String filter) {

        // The result stays null, not an empty list, when the filter is empty or no name was ever
        // indexed under it.
        List<IKvDataProvider> dataList = null;
        if (!TextUtils.isEmpty(filter)) {
            // Static providers configured for this filter are loaded first, so that the index read
            // below already includes them.
            addStaticProviderList(filter, true);
            List<String> names;
            synchronized (mkvFilterNameMap) {
                names = mkvFilterNameMap.get(filter);
                if (names != null) {
                    // The names are copied while the lock is held, so iteration can happen outside
                    // the lock while other threads append to the indexed list.
                    names = new ArrayList<String>(names);
                }
            }
            if (names != null) {
                dataList = new ArrayList<IKvDataProvider>();
                for (String name : names) {
                    dataList.add(mKvMap.get(name));
                }
            }
        }
        return dataList;
    }

    /**
     * @see IDataCenter#queryKvProviderByFilter(String, String)
     */
    @Deprecated
    @Override
    public List<IKvDataProvider> queryKvProviderByFilter(String filter, String comId) {
        // 保证 comId 能早点初始化
        LazyInitUtils.initComponent(comId);

        // 调用已存在的方法
        return queryKvProviderByFilter(filter);
    }

    /**
     * @see IDataCenter#queryListProviderByFilter(String)
     */
    @Override
    public List<IListDataProvider> queryListProviderByFilter(String filter) {

        List<IListDataProvider> dataList = null;
        if (!TextUtils.isEmpty(filter)) {
            // false selects the list registry, so only ListDataProviderBase instances are created
            // for this filter.
            addStaticProviderList(filter, false);
            List<String> names;
            synchronized (mListFilterNameMap) {
                names = mListFilterNameMap.get(filter);
                // The copy here has the same purpose as in the KV query: the loop below runs
                // unlocked over a snapshot.
                if (names != null) {
                    names = new ArrayList<String>(names);
                }
            }
            if (names != null) {
                dataList = new ArrayList<IListDataProvider>();
                for (String name : names) {
                    dataList.add(mListMap.get(name));
                }
            }
        }
        return dataList;
    }

    /**
     * @see IDataCenter#queryListProviderByFilter(String, String)
     */
    @Deprecated
    @Override
    public List<IListDataProvider> queryListProviderByFilter(String filter, String comId) {
        // 保证 comId 能早点初始化
        LazyInitUtils.initComponent(comId);

        // 调用已存在的方法
        return queryListProviderByFilter(filter);
    }

    /**
     * 清空所有已注册的 Provider 及 filter 索引。
     */
    public void onDestroy() {
        // Each registry is cleared under the same monitor its registration uses, so a concurrent
        // add cannot leave an index entry pointing at a cleared name.
        synchronized (mkvFilterNameMap) {
            mKvMap.clear();
            mkvFilterNameMap.clear();
        }
        synchronized (mListFilterNameMap) {
            mListMap.clear();
            mListFilterNameMap.clear();
        }
    }

    /**
     * 查询 静态Provider 的配置，然后加载进内存
     *
     * @param filterName 配置Filter
     * @param isKV       true 表示 KV ， false 表示 List
     */
    private void addStaticProviderList(String filterName, boolean isKV) {

        if (TextUtils.isEmpty(filterName)) {
            return;
        }

        // The configured ProviderInfo entries for this filter are read here, not the runtime
        // index.
        List<ProviderInfo> providerList = AppFactory.instance().getApfPrivate().getApfData().getProviderByFilter(filterName);

        if (providerList != null && !providerList.isEmpty()) {
            // 判断是否已经加载
            String providerName;
            for (ProviderInfo providerInfo : providerList) {

                providerName = providerInfo.getProviderName();

                if (isKV) {
                    // Names that are already registered are skipped, so a repeated query does not
                    // trigger the duplicate-name warning in addKvDataProvider or create another
                    // instance.
                    if (!mKvMap.containsKey(providerName)) {
                        addStaticKVProvider(providerName);
                    }
                } else {
                    if (!mListMap.containsKey(providerName)) {
                        addStaticListProvider(providerName);
                    }
                }

                // 辅助性初始化 component
                if (TextUtils.isEmpty(providerInfo.getProviderClass())) {
                    LazyInitUtils.initComponent(providerInfo.getComId());
                }
            }
        }
    }

    /**
     * 如果 providerName 是配置的静态数据，加载配置的静态数据。成功后返回 KvDataProviderBase ，失败时返回 null 。
     *
     * @param providerName provider唯一标记
     * @return 成功后返回 KvDataProviderBase ，失败时返回 null 。
     */
    private KvDataProviderBase addStaticKVProvider(String providerName) {

        KvDataProviderBase kvDataProviderBase = null;

        Object dataProvider = getStaticProvider(providerName, KvDataProviderBase.class);
        if (dataProvider != null && dataProvider instanceof KvDataProviderBase) {
            kvDataProviderBase = (KvDataProviderBase) dataProvider;
            // If another thread registers the same name first, this add is only logged. The
            // returned instance is then not the one in mKvMap, which is why callers read the map
            // instead.
            this.addKvDataProvider(kvDataProviderBase);
        }

        return kvDataProviderBase;
    }

    /**
     * 如果 providerName 是配置的静态数据，加载配置的静态数据。成功后返回 ListDataProviderBase ，失败时返回 null 。
     *
     * @param providerName provider唯一标记
     * @return 成功后返回 ListDataProviderBase ，失败时返回 null 。
     */
    private ListDataProviderBase addStaticListProvider(String providerName) {

        ListDataProviderBase listDataProviderBase = null;

        Object dataProvider = getStaticProvider(providerName, ListDataProviderBase.class);
        if (dataProvider != null && dataProvider instanceof ListDataProviderBase) {
            listDataProviderBase = (ListDataProviderBase) dataProvider;
            this.addListDataProvider(listDataProviderBase);
        }
        return listDataProviderBase;
    }

    /**
     * 从配置中获取Static Provider。 如果无效，返回null
     *
     * @param providerName  provider唯一标记
     * @param interfaceName 期望的 Provider 基类
     * @return 获取Provider对象实例。 如果失败，则返回null
     */
    private Object getStaticProvider(String providerName, Class<?> interfaceName) {

        Object object = null;

        ProviderInfo providerInfo = AppFactory.instance().getApfPrivate().getApfData().getProvider(providerName);
        // Only entries with a configured class name are instantiated. The component id and the
        // expected base class go to the plugin loader, and the callers then check the returned
        // type with instanceof.
        if (providerInfo != null && !TextUtils.isEmpty(providerInfo.getProviderClass())) {
            object = PluginDelegateUtils.getClassInstance(providerInfo.getComId(), providerInfo.getProviderClass(), interfaceName, null);
        }
        return object;
    }
}
