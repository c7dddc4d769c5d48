package com.nd.sdp.android.module.mutual.view.study;

/**
 * A study tab page with a floating icon, which it asks the server for again when the tab is
 * tapped while shown.
 */
public interface IFloatIconInfo {

    void requestFloatIconInfo();
}
