/*
 * An ordered list of name/value pairs, each value a String or a File, that HttpUtil and HttpRest
 * use for headers, query strings, form bodies and multipart uploads. The add methods append and
 * return the same instance so calls can be chained; names may repeat and nothing is de-duplicated.
 */
package nd.sdp.common.leaf.core.http;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Pairs {

    static class Pair {
        String name;
        Object value;
        Pair(String name, Object value) {
            this.name = name;
            // A null value becomes an empty string, so readers never see a null value.
            this.value = value == null ? "" : value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    List<Pair> list = new ArrayList<Pair>();

    Pairs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Pairs of(String name, String value) {
        return new Pairs().add(name, value);
    }

    public static Pairs of(String name, File file) {
        return new Pairs().add(name, file);
    }

    public Pairs add(String name, String value) {
        list.add(new Pair(name, value));
        return this;
    }

    public Pairs add(String name, File file) {
        list.add(new Pair(name, file));
        return this;
    }

    Pairs add(Pairs pairs) {
        if (pairs != null) {
            list.addAll(pairs.list);
        }
        return this;
    }

}
