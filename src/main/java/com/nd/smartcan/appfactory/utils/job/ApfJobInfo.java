package com.nd.smartcan.appfactory.utils.job;

public class ApfJobInfo {
}
