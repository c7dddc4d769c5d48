package nd.sdp.elearning.studytasks.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens a page by its address (cmp://..., or a web address) through the app factory.
 */
public class UnionGoPageUtil {

    public static void goPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        AppFactory.instance().goPage(context, url);
    }
}
