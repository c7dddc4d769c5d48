package com.nd.smartcan.appfactory.js;

public class MulInstanceDelegateImp {
}
