package utils.urlParam;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the macros of a page or web address: ${toUid} and ${displayName} from the values the
 * caller gives, and any other ${name} from the component that answers the event "name" (the
 * "max_data" of its first answer; a macro that none answers is left out).
 */
public final class UrlMacroparameterUtils {
    private static final Pattern MACRO = Pattern.compile("\\$\\{([^}]+)\\}");

    private UrlMacroparameterUtils() {
    }

    /** The values of the user macros. */
    public static class UrlParamValue {
        public long toUid;
        public String displayName;
    }

    public static String replaceUrlParam(String url, UrlParamValue value) {
        if (TextUtils.isEmpty(url) || value == null) {
            return url;
        }
        String result = url.replace("${toUid}", String.valueOf(value.toUid));
        if (value.displayName != null) {
            result = result.replace("${displayName}", Uri.encode(value.displayName));
        }
        return result;
    }

    public static String getUrlReplaceResultFromComponent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher matcher = MACRO.matcher(url);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            MapScriptable[] answers = AppFactory.instance().triggerEventSync(context, matcher.group(1), null);
            Object data = answers != null && answers.length > 0 && answers[0] != null ? answers[0].get("max_data") : null;
            matcher.appendReplacement(result, Matcher.quoteReplacement(data == null ? "" : String.valueOf(data)));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
