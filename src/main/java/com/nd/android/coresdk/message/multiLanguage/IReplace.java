package com.nd.android.coresdk.message.multiLanguage;

import java.util.Map;

/**
 * Replaces placeholders in src using replaceValues.
 */
public interface IReplace {
    /**
     * 替换字符
     *
     * @param src           源字符
     * @param replaceValues 替换内容
     */
    CharSequence replace(CharSequence src, Map<String, String> replaceValues);
}
