package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

/**
 * Told when a list data provider's data changed.
 */
public interface IListDataObserver {

    void onChange(ListDataProviderBase provider);
}
