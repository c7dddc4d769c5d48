package utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the social components.
 */
public final class SocialCommonToastUtil {

    private SocialCommonToastUtil() {
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            display(context, context.getString(resId));
        }
    }

    /** An empty message shows nothing. */
    public static void display(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
