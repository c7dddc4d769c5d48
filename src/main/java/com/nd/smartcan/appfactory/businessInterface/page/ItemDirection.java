package com.nd.smartcan.appfactory.businessInterface.page;

/**
 * The screen edge a container's tab bar lies along.
 */
public enum ItemDirection {
    LEFT, TOP, RIGHT, BOTTOM
}
