package com.nd.smartcan.appfactory.component;

public class ExtendComponentBase {
}
