package com.nd.smartcan.appfactory.utils;

public class BarrierAsyncTask {
}
