package com.nd.smartcan.appfactory.businessInterface;

import java.util.ArrayList;

/**
 * A generated class that builds one json array file of the configuration.
 */
public interface IJsonListCreator {

    ArrayList<Object> createList();
}
