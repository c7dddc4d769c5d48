/*
 * Defines a selection source: a localized title, and a call that launches its picker returning
 * under requestCode.
 */
package com.nd.module_im.group.bean;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 群之间的选择带列表
 */
public interface GroupSelector {
    String getTitle(Context context);
    void startSelect(Activity activity, int requestCode, ArrayList<String> changeUris, ArrayList<String> currSelUris,
                     int limitCount, String exceedToast);
}
