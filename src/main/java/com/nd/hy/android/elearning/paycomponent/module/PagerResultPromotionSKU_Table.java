/*
 * Declares the DBFlow column descriptors of the PagerResultPromotionSKU table and maps a column
 * name to its descriptor. The adapter uses getAllColumnProperties for the full column set and
 * getProperty for lookups, and PROPERTY_CONVERTER exposes the same lookup to content-provider
 * code.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

@SuppressWarnings("all")
public final class PagerResultPromotionSKU_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String propertyName) {
      // Unknown names throw here as well, because this just calls getProperty.
      return PagerResultPromotionSKU_Table.getProperty(propertyName);
    }
  };

  public static final IntProperty total = new IntProperty(PagerResultPromotionSKU.class, "total");

  /**
   * Typed as a list of PromotionSKU even though the stored column is TEXT; the adapter's converter
   * does the change between the two.
   */
  public static final Property<List<PromotionSKU>> items = new Property<List<PromotionSKU>>(PagerResultPromotionSKU.class, "items");

  public static final Property<String> sales_id = new Property<String>(PagerResultPromotionSKU.class, "sales_id");

  public static final Property<String> user_id = new Property<String>(PagerResultPromotionSKU.class, "user_id");

  public PagerResultPromotionSKU_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // Order total, items, sales_id, user_id matches the adapter's insert query and bind positions.
    return new IProperty[]{total,items,sales_id,user_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks when missing, so sales_id and `sales_id` both match; any other
    // name falls through to the exception.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`total`": {
        return total;
      }
      case "`items`": {
        return items;
      }
      case "`sales_id`": {
        return sales_id;
      }
      case "`user_id`": {
        return user_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
