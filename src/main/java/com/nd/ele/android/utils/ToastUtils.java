/*
 * Static helpers that show a short Android toast, built either from text or from a string resource
 * resolved through the given context.
 */
package com.nd.ele.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

public class ToastUtils {

    public ToastUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void toast(Context context, CharSequence msg ){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId ){
        // Resolves the resource id to text first, so both overloads end in the same short toast.
        toast(context, context.getString(resId));
    }
}
