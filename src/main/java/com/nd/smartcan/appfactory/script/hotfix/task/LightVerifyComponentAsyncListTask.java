package com.nd.smartcan.appfactory.script.hotfix.task;

public class LightVerifyComponentAsyncListTask {
}
