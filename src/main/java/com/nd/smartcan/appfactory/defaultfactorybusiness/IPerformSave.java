package com.nd.smartcan.appfactory.defaultfactorybusiness;

public interface IPerformSave {
}
