package com.nd.smartcan.appfactory.utils.logUIMonitor;

public interface ILogUIMonitorObserver {
}
