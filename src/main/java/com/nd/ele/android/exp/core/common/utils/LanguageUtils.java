/*
 * Works out the app's display locale and applies it to contexts on API 24 and above. getLocale
 * reads the app language setting. When that setting is "default" and the system language is a
 * traditional Chinese variant with no language pack, it picks simplified Chinese; otherwise it
 * takes the skin manager's app locale. getContextSinceAPI24 writes that locale into the
 * application context's resources and returns a new configuration context. The public one-argument
 * setter only updates the application context.
 */
package com.nd.ele.android.exp.core.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.nd.android.skin.loader.SkinManager;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.Locale;

public class LanguageUtils {

    private static final String TAG = "LanguageUtils";

    public static Context getContextSinceAPI24(Context context) {

        if (context == null) {
            return null;
        }

        // Below API 24 the context comes back unchanged, so older devices get no locale override.
        if (Build.VERSION.SDK_INT < 24) {
            return context;
        }

        Locale locale = getLocale();
        // A null locale, from a null system language, leaves the context untouched.
        if (locale == null) {
            return context;
        }

        // Updates the application context's resources as well, so the locale also reaches code
        // that reads resources through the application context.
        setApplicationContextLocaleSinceAPI24(context, locale);

        //return a new context

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // createConfigurationContext returns a separate context, so the caller must use the
        // returned value for the locale to take effect.
        Context configurationContext = context.createConfigurationContext(configuration);

        return configurationContext;
    }

    public static void setApplicationContextLocaleSinceAPI24(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        Locale locale = getLocale();
        // Unlike getContextSinceAPI24, this passes a null locale through, and the private overload
        // then does nothing.
        setApplicationContextLocaleSinceAPI24(context, locale);
    }

    private static void setApplicationContextLocaleSinceAPI24(Context context, Locale locale) {

        if (context != null) {
            //set application context locale

            if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Context applicationContext = context.getApplicationContext();
                Resources applicationResources = applicationContext.getResources();
                Configuration applicationConfiguration = applicationResources.getConfiguration();
                applicationConfiguration.setLocale(locale);
                applicationResources.updateConfiguration(applicationConfiguration,
                        applicationResources.getDisplayMetrics());
            }
        }
    }

    private static Locale getLocale() {
        String appLanguage = AppFactory.instance().getIApfApplication().getAppLanguage();
        ExpLog.d(TAG, "appLanguage=" + appLanguage);
        Locale locale = null;

        // Only the exact setting "default" looks at the system language; any other value, null
        // included, falls through to the skin manager locale.
        if (appLanguage != null && "default".equals(appLanguage)) {
            String rawLanguage = ConfigUtils.getCurrentSystemLanguage(true);
            ExpLog.d(TAG, "Raw currentSystemLanguage=" + rawLanguage);
            // A null system language returns null directly and skips the skin manager fallback.
            if (rawLanguage == null) {
                return null;
            }
            // Example: system language zh-HK with no zh-HK pack gives Locale.SIMPLIFIED_CHINESE.
            // zh-HK with a pack, or zh-CN, leaves locale null, so the skin manager decides.
            if (("zh-TW".equals(rawLanguage) || "zh-HK".equals(rawLanguage) || "zh-MO".equals
                    (rawLanguage)) && !ConfigUtils.isLanguageSupported(rawLanguage)) {
                //当系统语言是繁体时,但相应语言包不存在时默认该为简体中文
                ExpLog.w(TAG, "No support, change currentSystemLanguage to zh-CN");
                locale = Locale.SIMPLIFIED_CHINESE;
            }
        }

        if (locale == null) {
            locale = SkinManager.getInstance().getAppLocale();
        }

        return locale;
    }
}
