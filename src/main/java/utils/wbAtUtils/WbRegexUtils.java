package utils.wbAtUtils;

import java.util.regex.Pattern;

/**
 * The patterns of the rich text that microblogs, comments and forum posts carry: an at tag
 * {@code <m uid="123">@name</m>} (written by {@link WbAtView#getMTagString}), the "@name" inside
 * it, a topic {@code #topic#} and a web address.
 */
public final class WbRegexUtils {

    /** A whole at tag; group 1 is the uid, group 2 the "@name" shown. */
    public static final Pattern AT_M_TAG_PATTERN = Pattern.compile("<m uid=\"(\\d+)\">(@[^<]*)</m>");

    /** The "@name" of an at tag. */
    public static final Pattern AT_USER_PATTERN = Pattern.compile("@[^<]+");

    /** A topic between two '#'. */
    public static final Pattern TOPIC_PATTERN = Pattern.compile("#([^#\\n]+)#");

    /** A web address. */
    public static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    private WbRegexUtils() {
    }
}
