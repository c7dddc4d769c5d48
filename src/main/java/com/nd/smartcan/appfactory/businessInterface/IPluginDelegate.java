package com.nd.smartcan.appfactory.businessInterface;

/**
 * Loads classes of components delivered as plug-ins (registered through IApfComponent).
 */
public interface IPluginDelegate {

    Class<?> loadClass(String componentId, String className) throws ClassNotFoundException;
}
