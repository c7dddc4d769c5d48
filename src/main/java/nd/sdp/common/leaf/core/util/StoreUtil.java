/*
 * Holds a Context supplied through init and uses it to resolve the app's external files directory.
 */
package nd.sdp.common.leaf.core.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public final class StoreUtil {

    static Context context;

    StoreUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init(Context c) {
        context = c;
    }

    /**
     * Returns null until init has run, or when the platform gives no external files directory;
     * otherwise the path ends with a separator, ready for a file name.
     */
    public static String getExternalFilesDir() {
        String s = null;
        if (context != null) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                s = file.getAbsolutePath() + File.separator;
            }
        }
        return s;
    }
}
