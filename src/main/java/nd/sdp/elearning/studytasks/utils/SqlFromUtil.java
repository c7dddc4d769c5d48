package nd.sdp.elearning.studytasks.utils;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * The start of a query over a model's table: SELECT * FROM it.
 */
public class SqlFromUtil {

    public static <T> From<T> from(Class<T> table) {
        return SQLite.select().from(table);
    }
}
