package com.nd.smartcan.appfactory.dataProvider.outInterface;

public interface IListDataProvider {
}
