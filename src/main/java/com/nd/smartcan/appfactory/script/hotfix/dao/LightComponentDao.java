package com.nd.smartcan.appfactory.script.hotfix.dao;

public class LightComponentDao {
}
