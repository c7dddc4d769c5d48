package com.nd.smartcan.appfactory.dataProvider;

public class KvDataProviderBase {
}
