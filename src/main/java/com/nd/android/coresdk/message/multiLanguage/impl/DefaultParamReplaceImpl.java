/*
 * Fills $name$ placeholders in a text from a map and returns the result as a
 * SpannableStringBuilder. For "Hi $user_name$" with {user_name: "Ann"}, the result is "Hi Ann".
 */
package com.nd.android.coresdk.message.multiLanguage.impl;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.android.coresdk.message.multiLanguage.IReplace;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultParamReplaceImpl implements IReplace {

    /**
     * Names may hold letters, underscores and a literal '|' (the '|' sits inside the character
     * class), but no digits, so $id2$ never matches.
     */
    private static final String REG = "\\$([a-zA-Z|_]+)\\$";

    public DefaultParamReplaceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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
            // The key is the match with its two '$' removed; a key missing from the map leaves the
            // placeholder as it is, and the search goes on past it.
            String t = builder.subSequence(s + 1, e - 1).toString();
            if (dataMap.containsKey(t)) {
                String value = dataMap.get(t);
                builder.replace(s, e, value);
                // The text changed length, so matching resumes on the new text just after the
                // inserted value; placeholders inside a value are left as they are.
                matcher.reset(builder);
                matcher.region(s + value.length(), builder.length());
            }
        }
        return builder;
    }

}
