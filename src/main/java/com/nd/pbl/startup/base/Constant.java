/*
 * Shared keys and URL templates; each ${...} placeholder is filled from request parameters, such
 * as UrlParam's _url.
 */
package com.nd.pbl.startup.base;

public interface Constant {

    String COMPONENT_NAME = "com.nd.pbl.startup-alert-component";

    String ENV_KEY_BASE_HOST = "baseHost";

    String URL_GET_START_PAGES = "${_url}/v0.1/startpages/${height}/${width}?limit=2&showDefault=true";

    String URL_GET_PUSH = "${_url}/v0.1/pushes";
}
