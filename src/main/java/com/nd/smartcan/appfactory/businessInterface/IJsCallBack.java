package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 * The answers of an asynchronous js sdk call, as the called module gives them to its context.
 */
public interface IJsCallBack {

    void success(String result);

    void success(JSONObject result);

    void fail(String error);

    void fail(JSONObject error);

    void notify(String message);
}
