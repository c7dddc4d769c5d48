package com.nd.smartcan.appfactory.script.download;

public class DownloadUtils {
}
