package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * A list data provider of the data center, as its users see it.
 */
public interface IListDataProvider {

    String getProviderName();

    ICursor query();

    ICursor query(Map<String, String> whereCon, int page, int pageSize);

    void addObserver(IListDataObserver observer);

    void removeObserver(IListDataObserver observer);
}
