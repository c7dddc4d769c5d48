/*
 * Fills numbered #n# placeholders in a text from a map keyed by the number as a string, returning
 * a SpannableStringBuilder. For "#1# joined #2#" with {"1":"Ann","2":"team"}, the result is "Ann
 * joined team".
 */
package com.nd.android.coresdk.message.multiLanguage.impl;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.android.coresdk.message.multiLanguage.IReplace;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultReplaceImpl implements IReplace {

    public DefaultReplaceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 参数形式#1#
    private static final String REG = "#-?[1-9]\\d*#";

    @Override
    public CharSequence replace(CharSequence text, Map<String, String> dataMap) {
        CharSequence result = text;
        // An empty text or an empty map returns the input object itself, unchanged.
        if (TextUtils.isEmpty(text) || dataMap == null || dataMap.size() <= 0) {
            return result;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        Pattern pattern = Pattern.compile(REG);
        Matcher matcher = pattern.matcher(builder);
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            // The key keeps any minus sign, so #-2# looks up "-2"; #0# and #01# never match,
            // because the first digit must be 1 to 9.
            String t = builder.subSequence(s + 1, e - 1).toString();
            if (dataMap.containsKey(t)) {
                String value = dataMap.get(t);
                builder.replace(s, e, value);
                // The text changed length, so matching resumes just after the inserted value; a
                // placeholder inside a value is left as it is.
                matcher.reset(builder);
                matcher.region(s + value.length(), builder.length());
            }
        }
        return builder;
    }

}
