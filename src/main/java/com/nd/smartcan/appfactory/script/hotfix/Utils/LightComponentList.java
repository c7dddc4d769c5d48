package com.nd.smartcan.appfactory.script.hotfix.Utils;

public class LightComponentList {
}
