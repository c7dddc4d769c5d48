package com.nd.smartcan.appfactory.component;

/**
 * A tab page told that its tab was clicked again (or double-clicked).
 */
public interface ItemOnClickListener {

    void itemOnClick(boolean isDoubleClick);
}
