/*
 * Holds the column handles for the RecommendsBannerVo table and resolves column names to them,
 * both for the adapter and, through PROPERTY_CONVERTER, for content-provider lookups. The handles
 * are static instances, so every caller gets the same objects.
 */
package nd.sdp.elearning.studytasks.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class RecommendsBannerVo_Table {

    public static final IntProperty id = new IntProperty(RecommendsBannerVo.class, "id");

    public static final Property<String> user_id = new Property(RecommendsBannerVo.class, "user_id");

    public static final IntProperty total = new IntProperty(RecommendsBannerVo.class, "total");

    public static final Property<List<RecommendsBannerItemV2>> items = new Property(RecommendsBannerVo.class, "items");

    public RecommendsBannerVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on each call in the order id, user_id, total, items, the same order
        // as the adapter's compiled insert query.
        return new IProperty[]{id, user_id, total, items};
    }

    public static BaseProperty getProperty(String columnName) {
        // Names are quoted first so raw and backticked forms both match: user_id becomes `user_id`
        // and returns the user_id handle. Matching compares exact text, so any other spelling or
        // case reaches the default branch and throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`total`": {
                return total;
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
            return RecommendsBannerVo_Table.getProperty(name);
        }
    };
}
