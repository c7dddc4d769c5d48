package com.nd.smartcan.appfactory.utils;

public class Json2JavaUtil {
}
