package com.nd.android.coresdk.message.messageCodec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a tag's attributes or text out of a message's XML content. */
public final class ChatXmlUtils {
    private ChatXmlUtils() {
    }

    /** The values of the named attributes of the first tag of that name (null for each one missing). */
    public static String[] getAttributeValueByTag(String xml, String tag, String[] attributeNames) {
        if (xml == null || tag == null || attributeNames == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*?)?/?>").matcher(xml);
        if (!m.find()) {
            return null;
        }
        String attributes = m.group(1) == null ? "" : m.group(1);
        String[] values = new String[attributeNames.length];
        for (int i = 0; i < attributeNames.length; i++) {
            Matcher a = Pattern.compile("\\s" + Pattern.quote(attributeNames[i]) + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
                    .matcher(attributes);
            if (a.find()) {
                values[i] = unescape(a.group(2) != null ? a.group(2) : a.group(3));
            }
        }
        return values;
    }

    /** The text of the first tag of that name, null where there is none. */
    public static String getValueByTag(String xml, String tag) {
        if (xml == null || tag == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(tag) + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(2)) : null;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
