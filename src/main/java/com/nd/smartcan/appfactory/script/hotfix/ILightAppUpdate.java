package com.nd.smartcan.appfactory.script.hotfix;

public interface ILightAppUpdate {
}
