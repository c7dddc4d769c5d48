package com.nd.smartcan.appfactory.defaultfactorybusiness;

public class ApfEventBeanOrmDao {
}
