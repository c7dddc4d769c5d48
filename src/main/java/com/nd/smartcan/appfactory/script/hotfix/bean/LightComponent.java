package com.nd.smartcan.appfactory.script.hotfix.bean;

public class LightComponent {
}
