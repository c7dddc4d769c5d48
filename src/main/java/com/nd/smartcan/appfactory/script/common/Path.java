package com.nd.smartcan.appfactory.script.common;

public class Path {
}
