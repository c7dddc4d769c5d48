/*
 * Holds one component's configuration as a map of property values plus an optional map of native
 * injection data, and answers typed lookups on it. Flat lookups go through getProperty(key,
 * default), which getPropertyBool, getPropertyInt and getPropertyPageUri build on by parsing its
 * string result. Grouped lookups (a group name, an item index, a key) and the injection lookups
 * are handed to ConfigUtils along with mConfigId. setProperty writes into the same map the getters
 * read, so later lookups see the new value.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

public final class ConfigBean implements IConfigBean {

    /**
     * Data for the fixed group "native-injection"; it stays null when the two-argument constructor
     * is used, since only propertyData gets an empty-map fallback.
     */
    private Map<String, Object> nativeInjectionsData = null;
    private Map<String, Object> propertyData = null;
    /**
     * Passed into every ConfigUtils call alongside the map being read.
     */
    private String mConfigId = null;

    /**
     * Both maps are kept by reference, not copied, so setProperty writes into the caller's map and
     * later changes made by the caller show up in lookups here.
     */
    public ConfigBean(String configId, Map<String, Object> setData, Map<String, Object> setNativeInjectionsData) {
        mConfigId = configId;
        this.propertyData = setData;
        this.nativeInjectionsData = setNativeInjectionsData;

        // An empty map replaces null so setProperty and the getters can call put and get without a
        // null check.
        if (this.propertyData == null) {
            this.propertyData = new HashMap<>();
        }
    }

    public ConfigBean(String configId, Map<String, Object> setData) {
        this(configId, setData, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getConfigId() {
        return mConfigId;
    }

    @Override
    public void setProperty(String key, String value) {
        // A null or empty key is ignored; a null value is stored as given.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        propertyData.put(key, value);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        // The result stays defaultValue unless ConfigUtils.isProEmpty reports the key present and
        // the stored value is a non-empty String. Example: with {"title":"Home"} the key "title"
        // gives "Home", while {"count":3} or {"title":""} gives the default.
        String result = defaultValue;
        if (!ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
            Object property = propertyData.get(key);
            if (property != null) {
                if (property instanceof String) {
                    String value = property.toString();
                    if (!TextUtils.isEmpty(value)) {
                        result = property.toString();
                    }
                }
            }
        }
        return result;
    }


    @Override
    public String getGroupProperty(String groupName, String key) {
        // Reads key from the first item (index 0) of the named group.
        return getProperty(groupName, 0, key);
    }

    @Override
    public boolean getPropertyBool(String key, boolean defaultValue) {
        // The default is turned into "true" or "false" and goes through the same parsing as a
        // stored value. Boolean.valueOf is true only for "true" in any case, so a stored "yes" or
        // "1" gives false even when defaultValue is true; trimming lets " TRUE " count as true.
        String value = getProperty(key, defaultValue + "");
        if (value != null) {
            value = value.trim();
        }
        return Boolean.valueOf(value);
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        int data = defaultValue;
        // A stored "12" gives 12; a stored "12.5" or "abc" makes Integer.valueOf throw
        // NumberFormatException, which is logged and leaves data at defaultValue.
        String value = getProperty(key, defaultValue + "");
        try {
            data = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            LogHandler.w("ComponentConfigBean", "getPropertyInt error key=" + key + " " + e.getMessage());
        }
        return data;
    }

    @Nullable
    @Override
    public String getProperty(String groupName, int index, String key) {

        // A lookup that finds nothing yields "" rather than null; any other value comes back
        // through toString, so a nested Map returns its toString form.
        Object ob = ConfigUtils.getPropertyObject(propertyData, groupName, index, key, mConfigId);
        return ob != null ? ob.toString() : "";
    }

    @Override
    public Map<String, Object> getPropertyMap(String groupName, int index, String key) {
        Object ob = ConfigUtils.getPropertyObject(propertyData, groupName, index, key, mConfigId);
        Map<String, Object> map = null;
        // Returns null when the lookup finds nothing or finds a value that is not a Map; the cast
        // is unchecked, so key and value types are not verified.
        if (ob != null && ob instanceof Map) {
            map = (Map<String, Object>) ob;
        }
        return map;
    }

    @Override
    public int getGroupItemCount(String groupName) {
        return ConfigUtils.getGroupItemCount(propertyData, groupName, mConfigId);
    }

    @Override
    @Deprecated
    public HashMap<String, String> getAllSingleProperty() {
        return ConfigUtils.getAllSinglePro(propertyData);
    }

    @Override
    @Deprecated
    public Map<String, Object> getAllSinglePropertyWithObject() {
        return ConfigUtils.getAllSingleProWithObject(propertyData);
    }

    @Override
    public int getDrawableId(Context context, String name) {
        return ProtocolUtils.getDrawableId(context, name);
    }

    @Override
    public PageUri getPropertyPageUri(String key, PageUri defPageUri) {
        // Passing null as the default makes a missing, empty or non-String value come back as
        // null, and only then is defPageUri returned; any other string is parsed into a new
        // PageUri.
        String uriStr = getProperty(key, null);
        PageUri pageUri = defPageUri;
        if (uriStr != null) {
            pageUri = new PageUri(uriStr);
        }
        return pageUri;
    }

    @Override
    public String toJsString() {
        // A new JsonUtilsImp is installed into JsonUtils on every call, before ConfigUtils turns
        // propertyData into a JSON string, with "{}" as its second argument.
        JsonUtils.setJsonUtils(new JsonUtilsImp());
        return ConfigUtils.toJsonString(propertyData, "{}");
    }

    @Nullable
    @Override
    public String getInjectionsGroupData(int index, String key) {
        // Same lookup as getProperty(groupName, index, key), but over nativeInjectionsData with
        // the group name fixed to "native-injection".
        Object ob = ConfigUtils.getPropertyObject(nativeInjectionsData, "native-injection", index, key, mConfigId);
        return ob != null ? ob.toString() : "";
    }

    @Override
    public int getInjectionsGroupItemCount() {
        // Counts items of the same fixed "native-injection" group, to be used as the index range
        // for getInjectionsGroupData.
        return ConfigUtils.getGroupItemCount(nativeInjectionsData, "native-injection", mConfigId);
    }

}
