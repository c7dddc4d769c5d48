package com.nd.smartcan.appfactory.businessInterface;

import android.content.Intent;
import android.view.View;

/**
 * The main container's side for the pages shown in it: its tab bar, and the business windows it
 * takes in and lets go.
 */
public interface IMaincomInjectInterface {

    View getTabBar();

    boolean showPage(Intent intent, String tabId);

    void onAttachBusinessWindow();

    void onDetachBusinessWindow();
}
