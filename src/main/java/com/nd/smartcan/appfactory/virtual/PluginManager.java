package com.nd.smartcan.appfactory.virtual;

public class PluginManager {
}
