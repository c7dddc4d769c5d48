package com.nd.smartcan.appfactory.script.hotfix;

public class LightUpdateManager {
}
