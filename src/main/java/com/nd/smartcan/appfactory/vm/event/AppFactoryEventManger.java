package com.nd.smartcan.appfactory.vm.event;

public class AppFactoryEventManger {
}
