package com.nd.smartcan.appfactory.script.webkit.impl;

/**
 * Handed to AppFactoryConfig by ClassDelegate for the web view part; nothing in this build calls
 * on it, so it has no members.
 */
public class StatusBarUtilsImp {
}
