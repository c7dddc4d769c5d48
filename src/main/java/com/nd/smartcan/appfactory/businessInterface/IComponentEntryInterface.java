package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * Gives the component list of a language (set by the Application, read on a language change).
 */
public interface IComponentEntryInterface {

    List<ComponentEntry> getComponentEntryList(String language);
}
