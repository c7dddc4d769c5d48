package com.nd.smartcan.appfactory.businessInterface;

public interface IContainerPage {
}
