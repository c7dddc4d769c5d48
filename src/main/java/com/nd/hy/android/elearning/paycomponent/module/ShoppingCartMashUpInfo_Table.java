/*
 * Declares the database column properties of the ShoppingCartMashUpInfo table so that queries can
 * name its five columns with typed properties. getProperty maps a column name back to its property
 * after QueryBuilder.quoteIfNeeded puts it in backtick-quoted form. PROPERTY_CONVERTER hands any
 * name lookup to getProperty, so both share one mapping. getAllColumnProperties returns all five
 * columns in a fixed order.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class ShoppingCartMashUpInfo_Table {
    public ShoppingCartMashUpInfo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Property<String> cart_id = new Property(ShoppingCartMashUpInfo.class, "cart_id");

    public static final LongProperty project_id = new LongProperty(ShoppingCartMashUpInfo.class, "project_id");
    /**
     * Resolves each column name by calling getProperty, so an unknown name throws
     * IllegalArgumentException here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public IProperty fromName(String columnName) {
            return ShoppingCartMashUpInfo_Table.getProperty(columnName);
        }
    };
    /**
     * Built with the raw Property constructor, so the List type parameter only gives compile-time
     * typing to queries.
     */
    public static final Property<List<ShoppingCartCombinePromotions>> combine_promotions = new Property(ShoppingCartMashUpInfo.class, "combine_promotions");
    public static final Property<List<Goods>> goods = new Property(ShoppingCartMashUpInfo.class, "goods");
    public static final LongProperty user_id = new LongProperty(ShoppingCartMashUpInfo.class, "user_id");
    public static BaseProperty getProperty(String columnName) {
        BaseProperty baseProperty;
        // The case labels are the quoted forms, so a bare name such as cart_id is matched as
        // `cart_id`.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`cart_id`":
                baseProperty = cart_id;
                return baseProperty;
            case "`user_id`":
                baseProperty = user_id;
                return baseProperty;
            case "`project_id`":
                baseProperty = project_id;
                return baseProperty;
            case "`goods`":
                baseProperty = goods;
                return baseProperty;
            case "`combine_promotions`":
                baseProperty = combine_promotions;
                return baseProperty;
            // A name that matches none of the five quoted labels, including one spelled with
            // different case, throws rather than returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * A new array is built on each call, in the order cart_id, user_id, project_id, goods,
     * combine_promotions, which differs from the order the fields are declared in.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{cart_id, user_id, project_id, goods, combine_promotions};
    }
}
