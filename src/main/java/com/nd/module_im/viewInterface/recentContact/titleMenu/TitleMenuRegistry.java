/*
 * Keeps one process-wide, insertion-ordered list of menu entries added at run time.
 * TitleMenuLoader appends these after the JSON-defined entries. addItem refuses an entry equal to
 * one already in the list.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import java.util.ArrayList;
import java.util.List;

public class TitleMenuRegistry {

    private static volatile TitleMenuRegistry instance;

    private List<TitleMenuItem> items = new ArrayList<>();

    private TitleMenuRegistry() {

    }

    public static TitleMenuRegistry getInstance() {
        if (instance == null) {
            synchronized (TitleMenuRegistry.class) {
                if (instance == null) {
                    instance = new TitleMenuRegistry();
                }
            }
        }
        return instance;
    }

    public boolean addItem(TitleMenuItem item) {
        if (items.contains(item)) {
            return false;
        } else {
            items.add(item);
            return true;
        }
    }

    public List<TitleMenuItem> getItems() {
        // Returns the live list, so later addItem or clear calls, and changes by callers, show
        // through.
        return items;
    }

    public void clear() {
        items.clear();
    }
}
