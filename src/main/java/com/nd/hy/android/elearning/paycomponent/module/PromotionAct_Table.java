/*
 * Holds DBFlow's typed column handles for the PromotionAct table, one static property per column,
 * used to build queries and conditions such as the key clause in PromotionAct_Adapter.
 * getAllColumnProperties lists the same 14 columns in the order the adapter binds them.
 * getProperty resolves a column name string to its handle, and PROPERTY_CONVERTER exposes that
 * lookup through DBFlow's content-provider interface.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * This is generated code. Please do not modify
 * TableName:PromotionAct
 */
public final class PromotionAct_Table {
    /**
     * Content-provider queries resolve column names through this converter. It delegates to
     * getProperty, so it accepts quoted or unquoted names and throws for unknown ones.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            // Boolean.FALSE unboxes to false, so this initializer only references Hack and prints
            // nothing.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return PromotionAct_Table.getProperty(name);
        }
    };

    /**
     * user_id and sales_id together make up the table's primary key; the adapter's
     * getPrimaryConditionClause builds its eq conditions from these two handles.
     */
    public static final Property<String> user_id = new Property<String>(PromotionAct.class, "user_id");


    public static final Property<String> sales_id = new Property<String>(PromotionAct.class, "sales_id");


    public static final Property<String> name = new Property<String>(PromotionAct.class, "name");


    public static final LongProperty project_id = new LongProperty(PromotionAct.class, "project_id");


    public static final Property<String> start_time = new Property<String>(PromotionAct.class, "start_time");


    public static final Property<String> end_time = new Property<String>(PromotionAct.class, "end_time");


    public static final Property<String> remark = new Property<String>(PromotionAct.class, "remark");


    public static final Property<String> zone_pic_id = new Property<String>(PromotionAct.class, "zone_pic_id");


    public static final IntProperty status = new IntProperty(PromotionAct.class, "status");


    public static final Property<String> create_time = new Property<String>(PromotionAct.class, "create_time");


    public static final LongProperty create_user_id = new LongProperty(PromotionAct.class, "create_user_id");


    public static final Property<String> update_time = new Property<String>(PromotionAct.class, "update_time");


    public static final Property<String> update_user_id = new Property<String>(PromotionAct.class, "update_user_id");


    /**
     * The handle is typed as a list, but the column is TEXT. Values reach the row only through the
     * adapter's SalesPromotionGroupsConverter, so conditions on this column compare against the
     * stored text form.
     */
    public static final Property<List<SalesPromotionGroups>> sales_promotion_groups = new Property<List<SalesPromotionGroups>>(PromotionAct.class, "sales_promotion_groups");


    public PromotionAct_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new array is built on each call, so a caller may change its copy without affecting others.
     * The order must stay the same as the adapter's INSERT column list.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
                user_id, sales_id, name, project_id, start_time, end_time, remark, zone_pic_id, status, create_time, create_user_id, update_time, update_user_id, sales_promotion_groups};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks and leaves an already-quoted one as it is.
        // For example, both "status" and "`status`" become "`status`" and return the IntProperty
        // status.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`": {
                return user_id;
            }
            case "`sales_id`": {
                return sales_id;
            }
            case "`name`": {
                return name;
            }
            case "`project_id`": {
                return project_id;
            }
            case "`start_time`": {
                return start_time;
            }
            case "`end_time`": {
                return end_time;
            }
            case "`remark`": {
                return remark;
            }
            case "`zone_pic_id`": {
                return zone_pic_id;
            }
            case "`status`": {
                return status;
            }
            case "`create_time`": {
                return create_time;
            }
            case "`create_user_id`": {
                return create_user_id;
            }
            case "`update_time`": {
                return update_time;
            }
            case "`update_user_id`": {
                return update_user_id;
            }
            case "`sales_promotion_groups`": {
                return sales_promotion_groups;
            }
            // Names from other tables, and misspelled names, end here rather than returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
