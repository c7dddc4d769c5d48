package utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sharing through the share component (com.nd.social.socialShare), reached by its events.
 */
public final class SocialShareUtils {

    private SocialShareUtils() {
    }

    /** Whether the share component offers sharing (its "event_socialshare_able" answers true). */
    public static boolean showShareBtnAble(Context context) {
        MapScriptable[] results = AppFactory.instance().triggerEventSync(context, "event_socialshare_able",
                new MapScriptable());
        if (results != null) {
            for (MapScriptable result : results) {
                if (result != null && Boolean.TRUE.equals(result.get("result"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the share panel for a title, text, picture (a web address, or else its content service
     * id) and web and page links.
     */
    public static void startShare(Context context, String title, String content, String shareText, String image,
                                  String webUrl, String cmpUrl) {
        MapScriptable params = new MapScriptable();
        params.put("shareTitle", title);
        params.put("shareContent", content == null || content.isEmpty() ? shareText : content);
        if (image != null && image.startsWith("http")) {
            params.put("shareImgURL", image);
        } else {
            params.put("shareImgDentryId", image);
        }
        params.put("shareJumpWebURL", webUrl);
        params.put("shareJumpCmpURL", cmpUrl);
        AppFactory.instance().triggerEvent(context, "event_socialshare_present_menu", params);
    }
}
