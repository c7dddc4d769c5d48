package nd.sdp.elearning.autoform.uitl;

import java.util.Locale;

/**
 * The scheme of a picture's address: wraps a path in it, or crops it off.
 */
public enum Scheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), UNKNOWN("");

    private final String scheme;
    private final String prefix;

    Scheme(String scheme) {
        this.scheme = scheme;
        this.prefix = scheme + "://";
    }

    public static Scheme of(String uri) {
        if (uri != null) {
            for (Scheme s : values()) {
                if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.prefix)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    public String wrap(String path) {
        return prefix + path;
    }

    public String crop(String uri) {
        return uri.substring(prefix.length());
    }
}
