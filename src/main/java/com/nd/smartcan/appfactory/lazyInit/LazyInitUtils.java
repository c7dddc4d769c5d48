package com.nd.smartcan.appfactory.lazyInit;

public class LazyInitUtils {
}
