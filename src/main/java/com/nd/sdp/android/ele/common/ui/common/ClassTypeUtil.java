/*
 * Turns a class's simple name into a lowercase type string, dropping a trailing "View". Null
 * classes and empty names, as with anonymous classes, give an empty string.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class ClassTypeUtil {

    public ClassTypeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getType(Class cls) {
        String simpleName = "";
        if (null != cls) {
            simpleName = cls.getSimpleName();
            if (!TextUtils.isEmpty(simpleName) && simpleName.length() > 0) {
                StringBuffer stringBuffer = new StringBuffer(simpleName.substring(0, 1).toLowerCase());

                // For example, "DateFilterView" keeps characters 1 to length-4, "ateFilter", after
                // "d", and the whole string is then lowercased to "datefilter".
                if (simpleName.endsWith("View")) {
                    stringBuffer.append(simpleName, 1, simpleName.length() - 4);
                } else {
                    stringBuffer.append(simpleName, 1, simpleName.length());
                }

                simpleName = stringBuffer.toString().toLowerCase();
                stringBuffer.setLength(0);
            }
        }

        return simpleName;
    }
}
