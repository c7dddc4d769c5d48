/*
 * Loads a class by its full name and returns it only if it fits an optional required supertype.
 */
package nd.sdp.android.im.core.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ClassUtil {

    @Nullable
    public static Class loadClass(String clsNameFull, @Nullable Class keyCls){
        Class cls = null;
        if(TextUtils.isEmpty(clsNameFull)){
            return cls;
        }

        try {
            cls = Class.forName(clsNameFull);
        } catch (Exception e) {
            cls = null;
            e.printStackTrace();
        }
        if(cls != null){
            if(keyCls == null){
                return cls;
            }
            if(keyCls.isAssignableFrom(cls)){
                return cls;
            }
        }
        return null;
    }

}
