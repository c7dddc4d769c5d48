package com.nd.smartcan.appfactory.utils;

public interface IComponentParser {
}
