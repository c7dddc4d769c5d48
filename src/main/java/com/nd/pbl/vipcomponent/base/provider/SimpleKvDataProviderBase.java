/*
 * Base for read-only providers: updates are ignored, there is no filter by default, and getInt and
 * getLong are derived from getFloat by truncation, e.g. 3.7 gives 3 and null gives null.
 */
package com.nd.pbl.vipcomponent.base.provider;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

public abstract class SimpleKvDataProviderBase extends KvDataProviderBase {
    @Override public void upDate(Map<String, String> kv) {}

    @Override public void upDate(String key, String value) {}

    @Override
    public List<String> getProviderFilter() { return null; }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        Float f = getFloat(key);
        return f == null ? null : f.intValue();
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        Float f = getFloat(key);
        return f == null ? null : f.longValue();
    }
}
