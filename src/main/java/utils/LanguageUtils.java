package utils;

import java.util.Locale;

/**
 * Language of the running app.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** Whether the current language is Arabic (right-to-left layouts). */
    public static boolean isArabic() {
        return "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
