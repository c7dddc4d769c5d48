package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;

/**
 * The data center. Widget data sources belong to the script (light app) engine, which this
 * build does not hold, so none is found.
 */
public class ApfDataImp implements IApfData {

    private final DataCenterImp mDataCenter = new DataCenterImp();

    @Override
    public IDataCenter getDataCenter() {
        return mDataCenter;
    }

    @Override
    public IListDataSource getListDataSource(String widgetId, String groupName, String propertyName, int dataIndex) {
        return null;
    }

    @Override
    public IDetailDataSource getDetailDataSource(String widgetId, String groupName, String propertyName, int index) {
        return null;
    }
}
