/*
 * Finds the Activity behind a Context by following getBaseContext through ContextWrapper layers
 * until it reaches an Activity. It returns null when the chain ends at anything else or when the
 * context is null.
 */
package nd.sdp.common.leaf.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.nd.sdp.imapp.fix.Hack;

public class ContextUtil {
    public ContextUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
