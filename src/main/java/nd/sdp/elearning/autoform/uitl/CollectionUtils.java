package nd.sdp.elearning.autoform.uitl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers of the forms.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Whether the two hold the same elements as often, in any order (null equals only null). */
    public static boolean compare(Collection a, Collection b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        List rest = new ArrayList(b);
        for (Object o : a) {
            if (!rest.remove(o)) {
                return false;
            }
        }
        return true;
    }
}
