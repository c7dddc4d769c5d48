/*
 * Maps the row a cursor is on into a new instance of an ORM entity type, using the Table metadata
 * for that type and tag name. The id is written first, then each cursor column whose name matches
 * a mapped column, then every finder of the table. A null database or cursor gives null, and any
 * exception is printed and also gives null.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.table.Column;
import com.nd.android.coresdk.common.orm.frame.table.Finder;
import com.nd.android.coresdk.common.orm.frame.table.Id;
import com.nd.android.coresdk.common.orm.frame.table.Table;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

public class CursorUtil {
    public CursorUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The caller must already have moved the cursor onto a row. The cursor is neither advanced nor
     * closed here, so one call per row works inside a moveToNext loop.
     */
    public static <T> T getEntity(DbUtils db, String TAG_NAME, Cursor cursor,
                                  Class<T> entityType) {
        T entity = null;
        if (db != null && cursor != null) {
            try {
                Table table = Table.get(db, entityType, TAG_NAME);
                Id id = table.id;
                String idColumnName = id.getColumnName();
                int idIndex = id.getIndex();
                if (idIndex < 0) {
                    // A negative cached index means the id's position isn't fixed, so it is looked
                    // up by name in this cursor.
                    idIndex = cursor.getColumnIndex(idColumnName);
                }

                id.getColumnConverter().getFieldValue(cursor,
                        idIndex);

                entity = ReflectUtils.createByConstructor(entityType, new Object[0]);
                id.setValue2Entity(entity, TAG_NAME, cursor, idIndex);
                int columnCount = cursor.getColumnCount();
                // Columns are matched by the names the query gives them, so an alias such as
                // msgContentType fills the field mapped to that name, and unmapped columns are
                // ignored.
                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    Column column = table.columnMap.get(columnName);
                    if (column != null) {
                        column.setValue2Entity(entity, TAG_NAME, cursor, i);
                    }
                }

                for (Finder finder : table.finderMap.values()) {
                    finder.setValue2Entity(entity, TAG_NAME, null, 0);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                entity = null;
            }
        }
        return entity;
    }
}
