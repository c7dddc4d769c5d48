package nd.sdp.elearning.studytasks.utils;

/**
 * Blank tests of strings: null, empty or only white space is blank.
 */
public class StringUtil {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
