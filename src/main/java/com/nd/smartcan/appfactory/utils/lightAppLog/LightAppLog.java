package com.nd.smartcan.appfactory.utils.lightAppLog;

public class LightAppLog {
}
