package utils.urlParam;

import android.content.Context;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the macros of a configured url: ${toUid} and ${displayName} from the values a page gives,
 * and any other ${name} from the component answering the event of that name (its "max_data").
 */
public final class UrlMacroparameterUtils {

    public static final String MACRO_TO_UID = "${toUid}";
    public static final String MACRO_DISPLAY_NAME = "${displayName}";
    private static final Pattern MACRO = Pattern.compile("\\$\\{\\S+?\\}");

    private UrlMacroparameterUtils() {
    }

    /**
     * The values of the page's macros.
     */
    public static class UrlParamValue {
        public long toUid;
        public String displayName;
    }

    /**
     * The url with the given values in place of their macros, url-encoded; a macro without a value
     * stays.
     */
    public static String replaceUrlParam(String url, UrlParamValue value) {
        if (url == null || value == null) {
            return url;
        }
        if (value.toUid != 0) {
            url = url.replace(MACRO_TO_UID, String.valueOf(value.toUid));
        }
        if (value.displayName != null) {
            url = url.replace(MACRO_DISPLAY_NAME, Uri.encode(value.displayName));
        }
        return url;
    }

    /**
     * The url with each ${name} macro replaced by what the event "name" answers; a macro no
     * component answers stays.
     */
    public static String getUrlReplaceResultFromComponent(Context context, String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = MACRO.matcher(url);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String macro = matcher.group();
            Object data = null;
            MapScriptable[] answers = AppFactory.instance().triggerEventSync(context,
                    macro.substring(2, macro.length() - 1), null);
            if (answers != null && answers.length != 0 && answers[0] != null) {
                data = answers[0].get("max_data");
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(data == null ? macro : String.valueOf(data)));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
