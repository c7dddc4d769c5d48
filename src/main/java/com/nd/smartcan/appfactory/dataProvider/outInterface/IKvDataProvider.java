package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * A key-value data provider of the data center, as its users see it.
 */
public interface IKvDataProvider {

    String getProviderName();

    String getString(String key);

    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    void upDate(String key, String value);

    void upDate(Map<String, String> data);

    void addObserver(String key, IKvDataObserver observer);

    void removeObserver(IKvDataObserver observer);
}
