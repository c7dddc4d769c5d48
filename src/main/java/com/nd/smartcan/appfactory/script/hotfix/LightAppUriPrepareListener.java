package com.nd.smartcan.appfactory.script.hotfix;

/**
 * Waits for a light component's files for an address (LightAppFactory.prepareAppFile).
 */
public interface LightAppUriPrepareListener {
}
