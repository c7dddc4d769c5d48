/*
 * Holds the two column handles of the UserLearningTaskEntity table and resolves column names to
 * them, for the adapter and, through PROPERTY_CONVERTER, for content-provider lookups.
 */
package nd.sdp.elearning.studytasks.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class UserLearningTaskEntity_Table {

    public static final Property<String> user_id = new Property(UserLearningTaskEntity.class, "user_id");

    public static final Property<List<UserLearningTaskVo>> items = new Property(UserLearningTaskEntity.class, "items");

    public UserLearningTaskEntity_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Returns a fresh array in the order user_id, items, matching the placeholder order the
        // adapter binds.
        return new IProperty[]{user_id, items};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets both items and `items` resolve to the items handle. Matching compares
        // exact text, so id, which exists only in the banner table, or a name in another case
        // throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`": {
                return user_id;
            }
            case "`items`": {
                return items;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return UserLearningTaskEntity_Table.getProperty(name);
        }
    };
}
