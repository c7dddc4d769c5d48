package com.nd.smartcan.frame.js;

import org.json.JSONObject;

/**
 * A native class that pages create with "new"; the page's constructor argument is handed in.
 */
public interface IJsNewInstance {

    void setConstructParam(JSONObject param);
}
