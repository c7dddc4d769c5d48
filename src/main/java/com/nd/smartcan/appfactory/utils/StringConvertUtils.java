package com.nd.smartcan.appfactory.utils;

public class StringConvertUtils {
}
