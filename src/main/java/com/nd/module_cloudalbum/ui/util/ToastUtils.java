/*
 * Shows short toasts through NDToastManager, always with an application context rather than the
 * context passed in.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtils {

    private static final String TAG = "ToastUtils";

    private ToastUtils() {
    }
    
    /**
     * A null context means no toast is shown and nothing is logged.
     */
    public static void display(Context aActivity, String aToastMessage) {
        if (aActivity != null) {
            NDToastManager.showToast(aActivity.getApplicationContext(), aToastMessage, Toast.LENGTH_SHORT);
        } 

    }

    public static void display(Context aActivity, int aStringResourceId) {
        if (aActivity != null) {
            NDToastManager.showToast(aActivity.getApplicationContext(),aStringResourceId, Toast.LENGTH_SHORT);
        } 
    }
    
    public static void display(int aStringResourceId) {
        try {
            // Uses the app-wide context from AppFactory; a NullPointerException from this call is
            // logged instead of thrown, and the toast is skipped.
            NDToastManager.showToast(AppFactory.instance().getApplicationContext(),aStringResourceId,Toast.LENGTH_SHORT);
        } catch (NullPointerException e) {
            Log.e(TAG, "display: ", e);
        }
        
    }
}
