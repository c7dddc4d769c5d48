package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * Reads the component list from build files.
 */
public interface IComponentParser {

    void init(Context context, String buildFileName, String announceFileName);

    List<ComponentEntry> getComponentEntries();
}
