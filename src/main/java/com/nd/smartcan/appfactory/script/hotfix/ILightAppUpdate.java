package com.nd.smartcan.appfactory.script.hotfix;

/**
 * A page showing a light component, told to reload when a newer version is in place.
 */
public interface ILightAppUpdate {

    String getCurrentLightUrl();

    String getWantLoadLightUrl();

    void reload(String url);
}
