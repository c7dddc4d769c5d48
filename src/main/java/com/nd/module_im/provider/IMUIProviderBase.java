/*
 * Key-value data provider that publishes a module's IM UI extension classes under one filter.
 * getString passes a key to getClassImpl, which routes each of the three key constants to an
 * overridable hook and returns the name of the class that hook gives. Any other key, or a hook
 * left at its default, yields null. Both update methods do nothing and all numeric getters return
 * null, so the provider is read-only and serves strings only.
 */
package com.nd.module_im.provider;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.android.im.extend.interfaces.view.IMessageViewCreator;
import com.nd.android.im.extend.interfaces.view.ISubViewCreator;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public abstract class IMUIProviderBase extends KvDataProviderBase {
    /**
     * The only entry in the list built by getProviderFilter.
     */
    public static final String FILTER = "com.nd.sdp.im.provider.UI";
    //IContentSupplier 的 Key
    public static final String KEY_CONTENT_SUPPLIER = "ContentSupplier";
    // IMessageViewCreator 的 Key
    public static final String KEY_VIEW_CREATOR = "ViewCreator";
    // ISubViewCreator 的 Key
    public static final String KEY_SUBVIEW_CREATOR = "SubViewCreator";

    @Override
    public List<String> getProviderFilter() {
        List<String> list = new ArrayList<>();
        list.add(FILTER);
        return list;
    }

    @Override
    public String getProviderName() {
        // Each subclass reports its own fully qualified class name, so two different subclasses
        // get distinct provider names.
        return this.getClass().getName();
    }

    @Override
    public void upDate(String s, String s1) {
        return;
    }

    @Override
    public void upDate(Map<String, String> map) {
        return;
    }

    @Override
    public String getString(String s) {
        // Example: "ViewCreator" goes to getViewCreatorImpl; if a subclass returns a class, its
        // getName() is the value, otherwise the result is null.
        Class<?> cls = getClassImpl(s);
        return cls != null? cls.getName(): null;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Nullable
    private Class<?> getClassImpl(String sKey){
        if(KEY_CONTENT_SUPPLIER.equals(sKey)){
            return getContentSupplierImpl();
        }else if(KEY_VIEW_CREATOR.equals(sKey)){
            return getViewCreatorImpl();
        }else if(KEY_SUBVIEW_CREATOR.equals(sKey)){
            return getSubViewCreatorImpl();
        }
        return null;
    }

    /**
     * The default hooks return null, which getString reports as a missing value; subclasses
     * override only the hooks for extensions they supply.
     */
    protected Class<? extends IContentSupplier> getContentSupplierImpl() {
        return null;
    }

    protected Class<? extends IMessageViewCreator> getViewCreatorImpl() {
        return null;
    }

    protected Class<? extends ISubViewCreator> getSubViewCreatorImpl() {
        return null;
    }
}
