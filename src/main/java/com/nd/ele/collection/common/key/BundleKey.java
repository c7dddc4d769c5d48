/*
 * Holds the component identifier string as a shared constant.
 */
package com.nd.ele.collection.common.key;

public class BundleKey {
    public static final String COMPONENT_ID = "com.nd.sdp.component.e101-collection";
}
