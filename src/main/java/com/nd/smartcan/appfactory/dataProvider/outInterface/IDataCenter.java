package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

import java.util.List;

/**
 * The data center: components publish key-value and list data providers under names and filters;
 * others look them up.
 */
public interface IDataCenter {

    void addKvDataProvider(KvDataProviderBase kvDataProviderBase);

    IKvDataProvider getKvProvider(String name);

    IKvDataProvider getKvProvider(String name, String comId);

    void addListDataProvider(ListDataProviderBase listDataProviderBase);

    IListDataProvider getListProvider(String name);

    IListDataProvider getListProvider(String name, String comId);

    List<IKvDataProvider> queryKvProviderByFilter(String filter);

    List<IKvDataProvider> queryKvProviderByFilter(String filter, String comId);

    List<IListDataProvider> queryListProviderByFilter(String filter);

    List<IListDataProvider> queryListProviderByFilter(String filter, String comId);
}
