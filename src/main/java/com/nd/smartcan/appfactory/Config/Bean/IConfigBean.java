package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import com.nd.smartcan.appfactory.vm.PageUri;
import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one page, component, service or widget configuration.
 */
public interface IConfigBean {

    String getConfigId();

    void setProperty(String key, String value);

    String getProperty(String key, String defaultValue);

    String getGroupProperty(String groupName, String key);

    boolean getPropertyBool(String key, boolean defaultValue);

    int getPropertyInt(String key, int defaultValue);

    String getProperty(String groupName, int index, String key);

    Map<String, Object> getPropertyMap(String groupName, int index, String key);

    int getGroupItemCount(String groupName);

    HashMap<String, String> getAllSingleProperty();

    Map<String, Object> getAllSinglePropertyWithObject();

    int getDrawableId(Context context, String name);

    PageUri getPropertyPageUri(String key, PageUri defPageUri);

    String toJsString();

    String getInjectionsGroupData(int index, String key);

    int getInjectionsGroupItemCount();
}
