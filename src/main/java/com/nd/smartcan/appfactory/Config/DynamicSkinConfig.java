package com.nd.smartcan.appfactory.Config;

public class DynamicSkinConfig {
}
