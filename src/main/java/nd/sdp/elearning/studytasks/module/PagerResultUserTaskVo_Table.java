/*
 * Holds the DBFlow property objects for the five columns of pager_result_user_task_vo, which are
 * used to build queries and to resolve column names. The adapter takes its column list and its
 * name lookup from here, and these names match the columns in the adapter's SQL.
 */
package nd.sdp.elearning.studytasks.module;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * This is generated code. Please do not modify.
 */
public final class PagerResultUserTaskVo_Table {
  public PagerResultUserTaskVo_Table() {
  }

  /**
   * Lets a content provider turn a column name into its property by going through getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<String> user_id = new Property<String>(PagerResultUserTaskVo.class, "user_id");

  public static final Property<String> did = new Property<String>(PagerResultUserTaskVo.class, "did");

  public static final Property<String> user_task_status = new Property<String>(PagerResultUserTaskVo.class, "user_task_status");

  public static final IntProperty total = new IntProperty(PagerResultUserTaskVo.class, "total");

  /**
   * The property is typed as a list, but the column itself holds the converter's TEXT value.
   */
  public static final Property<List<UserTaskVo>> items = new Property<List<UserTaskVo>>(PagerResultUserTaskVo.class, "items");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id, did, user_task_status, total, items};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is wrapped in backticks when needed before the switch, so user_id and `user_id`
    // reach the same case; any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`": {
        return user_id;
      }
      case "`did`": {
        return did;
      }
      case "`user_task_status`": {
        return user_task_status;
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
}
