package com.nd.hy.e.train.certification.data.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    public static String getCurrentLanguage(Context ctx) {
        String language = ctx.getResources().getConfiguration().locale.getLanguage();
        // Any Chinese locale, including regional variants, is reported as "zh-CN"; other languages
        // are sent as bare codes such as "en".
        if (language.equals(Locale.CHINESE.getLanguage())) language = "zh-CN";
        if (TextUtils.isEmpty(language)) {
            language = "zh-CN";
        }
        return language;
    }
}
