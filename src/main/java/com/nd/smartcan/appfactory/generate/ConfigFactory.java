package com.nd.smartcan.appfactory.generate;

public class ConfigFactory {
}
