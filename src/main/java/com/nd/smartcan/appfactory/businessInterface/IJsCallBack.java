package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 * The answer of an asynchronous js sdk call.
 */
public interface IJsCallBack {

    void onSuccess(JSONObject result);

    void onFail(JSONObject error);
}
