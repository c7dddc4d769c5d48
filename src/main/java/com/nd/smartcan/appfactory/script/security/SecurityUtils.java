package com.nd.smartcan.appfactory.script.security;

public class SecurityUtils {
}
