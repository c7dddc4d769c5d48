package com.nd.smartcan.appfactory.Config.dao;

public class ComponentJsonBean {
}
