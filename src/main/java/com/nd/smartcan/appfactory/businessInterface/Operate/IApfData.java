package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;

/**
 * The data center and the widgets' data sources.
 */
public interface IApfData {

    IDataCenter getDataCenter();

    IListDataSource getListDataSource(String widgetId, String groupName, String propertyName, int dataIndex);

    IDetailDataSource getDetailDataSource(String widgetId, String groupName, String propertyName, int index);
}
