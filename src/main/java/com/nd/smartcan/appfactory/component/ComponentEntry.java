/*
 * Records a component's declaration: namespace, name, entry class, event handlers, providers and
 * property map. The create time starts at 0 until it is set. Building an entry registers each of
 * its providers with the AppFactory data store by name and by filter list, after stamping the
 * provider with the component id. One specific main component namespace is rewritten to a ".demo"
 * namespace, and getRealComponentId applies the matching rewrite to full ids. toString sorts keys
 * and handlers so its text does not depend on map or list order.
 */
package com.nd.smartcan.appfactory.component;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组件
 */
public final class ComponentEntry {
	private static final String TAG = "ComponentEntry";
	public String mNamespace;
	public String mName;
	public String mEntryClass;
	public List<HandlerEventInfo> mHandlerEventInfo;
	public Map<String, Object> mPropertyMap;
	public long createTime;
	public int mType;
	public List<ProviderInfo> mProviderInfoList;


    @Deprecated
    public ComponentEntry(final String namespace, final String name,
                          final String entryClass, final String href,
                          final String property,
                          final List<HandlerEventInfo> handler,
                          final HashMap<String, String> propertyMap) {

        // Copies the String map into an Object map. A null map becomes an empty map here, while
        // the other constructors keep whatever map they are given, null included.
        HashMap<String, Object> propertyHashMap = new HashMap<>();

        if (propertyMap != null) {
            propertyHashMap = new HashMap<String, Object>();

            Set<String> keySet = propertyMap.keySet();
            for (String key : keySet) {
                propertyHashMap.put(key, propertyMap.get(key));
            }
        }

        createComponentEntry(namespace, name, entryClass, handler, propertyHashMap);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	public ComponentEntry(final String namespace, final String name,
                          final String entryClass,
                          final List<HandlerEventInfo> handler,
                          final Map<String, Object> propertyMap
                          ) {
		createComponentEntry(namespace, name, entryClass, handler, propertyMap);
	}

	public ComponentEntry(final String namespace, final String name,
                          final String entryClass,
                          final List<HandlerEventInfo> handler,
                          final List<ProviderInfo> providers,
                          final Map<String, Object> propertyMap) {
        createComponentEntry(namespace, name, entryClass, handler, providers, propertyMap);
    }

	private void createComponentEntry(String namespace, String name, String entryClass, List<HandlerEventInfo> handler, Map<String, Object> propertyMap) {
		createComponentEntry(namespace,name,entryClass,handler,null,propertyMap);
	}

	private void createComponentEntry(String namespace, String name, String entryClass, List<HandlerEventInfo> handler,List<ProviderInfo> providerInfoList, Map<String, Object> propertyMap) {
		// Exactly namespace "com.nd.smartcan.appfactory" with name "main_component" is stored
		// under "com.nd.smartcan.appfactory.demo". This matches the id rewrite in
		// getRealComponentId.
		if ("com.nd.smartcan.appfactory".equals(namespace)
                && "main_component".equals(name)) {
			this.mNamespace = namespace + ".demo";
		}else{
			this.mNamespace = namespace;
		}

		this.mName = name;
		this.mEntryClass = entryClass;
		this.mHandlerEventInfo = handler;
		this.mProviderInfoList = providerInfoList;
		// Must run after mNamespace and mName are assigned, because the component id given to
		// every provider is derived from them.
		initProviderInfo();
		this.mPropertyMap = propertyMap;

		// Remains 0 until setCreateTime is called; nothing in this class sets it otherwise.
		createTime = 0L;
	}

	/**
	 * 初始化Provider
	 */
	private void initProviderInfo() {
		if (mProviderInfoList != null && mProviderInfoList.size() > 0) {
			for (ProviderInfo providerInfo : mProviderInfoList) {
				// The id is the same for every provider. If it is empty, every provider is skipped
				// and none is registered.
				String componentId = ProtocolUtils.getComId(this.mNamespace, this.mName);
				if (TextUtils.isEmpty(componentId)) {
					Logger.w(TAG, "initProviderInfo : componentId 为空.");
					continue;
				}

				String providerName = providerInfo.getProviderName();
				// A provider without a name is neither stamped with the id nor registered in any
				// way.
				if (TextUtils.isEmpty(providerName)) {
					Logger.w(TAG, "initProviderInfo : providerName 为空.");
					continue;
				}

				providerInfo.setComId(componentId);

				if (AppFactory.instance().getApfPrivate() != null
						&& AppFactory.instance().getApfPrivate().getApfData() != null) {
					// Registration by name is silently skipped while the AppFactory private data
					// is not available yet.
					AppFactory.instance().getApfPrivate().getApfData().addProvider(providerName, providerInfo);
				}

				List<String> filterList = providerInfo.getFilterList();
				// A provider with no filters remains registered by name and is only left out of
				// the filter registration.
				if (null == filterList || filterList.size() == 0) {
					Logger.w(TAG, "initProviderInfo : filterList 为空.");
					continue;
				}

				if (AppFactory.instance().getApfPrivate() != null
						&& AppFactory.instance().getApfPrivate().getApfData() != null) {
					AppFactory.instance().getApfPrivate().getApfData().addProviderByFilterList(filterList, providerInfo);
				}

			}
		}
	}

	/**
	 * The comparison ignores surrounding whitespace. For example, "
	 * com.nd.smartcan.appfactory.main_component " maps to
	 * "com.nd.smartcan.appfactory.demo.main_component". Any other id, including null, is returned
	 * unchanged and untrimmed.
	 */
	public static String getRealComponentId(String componentId) {
		if (!TextUtils.isEmpty(componentId)
				&& "com.nd.smartcan.appfactory.main_component"
				.equals(componentId.trim())) {
			return "com.nd.smartcan.appfactory.demo.main_component";
		}
		return componentId;
	}

	/**
	 * @return 组件创建时间
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime 组件创建时间
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ComponentEntry:{\n");
		sb.append("namespace:").append(this.mNamespace).append(",\n");
		sb.append("name:").append(this.mName).append(",\n");
		sb.append("entryClass:").append(this.mEntryClass).append(",\n");

		if (this.mPropertyMap != null && !this.mPropertyMap.isEmpty()) {
			sb.append("property:{");
			Set<String> keyset = this.mPropertyMap.keySet();
			String[] keysStr = new String[keyset.size()];
			keysStr = mPropertyMap.keySet().toArray(keysStr);
			// Keys are sorted so that the output does not depend on map iteration order.
			Arrays.sort(keysStr);
            for (String key : keysStr) {
                sb.append(key).append("=").append(this.mPropertyMap.get(key)).append(", ");
            }
			sb.append("},\n");
		} else {
			sb.append("property:{},\n");
		}

		if (this.mHandlerEventInfo != null && this.mHandlerEventInfo.size() > 0) {
			// A sorted copy is printed, so mHandlerEventInfo keeps its order; null event names sort first.
			List<HandlerEventInfo> sortedHandlers = new ArrayList<HandlerEventInfo>(this.mHandlerEventInfo);
			Collections.sort(sortedHandlers, new HandlerEventInfoComparator());
			sb.append("handler:").append(sortedHandlers).append(",\n");
		} else {
			sb.append("handler:[],\n");
		}

		// Providers are printed in list order, or as "null" when there is no list.
		sb.append("provider:").append(this.mProviderInfoList).append(",\n");
		sb.append("}\n");
		return sb.toString();
	}

	static class HandlerEventInfoComparator implements Comparator<HandlerEventInfo> {

		HandlerEventInfoComparator() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public int compare(HandlerEventInfo lhs, HandlerEventInfo rhs) {

			String lName = lhs.getmWantReristerEventName();
			String rName = rhs.getmWantReristerEventName();
			// Two null names compare equal. For example, the names null, "b", "a" sort to null,
			// "a", "b".
			if (lName == null) {
				return rName == null ? 0 : -1;
			}
			if (rName == null) {
				return 1;
			}
			return lName.compareTo(rName);
		}

	}

}
