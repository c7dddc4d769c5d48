/*
 * Declares the four column properties of the page_result_certificate_vo table (items, count,
 * user_id and type_id) for DBFlow queries and for PageResultCertificateVo_Adapter. getProperty
 * turns a column name into its property, and PROPERTY_CONVERTER hands that lookup to a content
 * provider. getAllColumnProperties returns the columns in the same order as the adapter's INSERT.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class PageResultCertificateVo_Table
{

    public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {

        {
            if (Boolean.FALSE) System.out.println(com.nd.sdp.imapp.fix.Hack.class);
        }

        public final IProperty fromName(String columnName)
        {
            return PageResultCertificateVo_Table.getProperty(columnName);
        }

    };
    /**
     * type_id is the table's primary key column; it is assigned in the static block below, after
     * the other properties.
     */
    public static final Property<String> type_id;
    public static final Property<String> user_id = new Property(PageResultCertificateVo.class, "user_id");
    public static final IntProperty count = new IntProperty(PageResultCertificateVo.class, "count");
    public static final Property<List<CertificateVo>> items = new Property(PageResultCertificateVo.class, "items");
    static 
    {
        type_id = new Property(PageResultCertificateVo.class, "type_id");
    }


    public PageResultCertificateVo_Table()
    {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public static final IProperty[] getAllColumnProperties()
    {
        return (new IProperty[] {
            items, count, user_id, type_id
        });
    }

    public static BaseProperty getProperty(String columnName)
    {
        // Names are first quoted with backticks, so "type_id" and "`type_id`" both resolve;
        // anything else throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`items`":
                return items;
            case "`count`":
                return count;
            case "`user_id`":
                return user_id;
            case "`type_id`":
                return type_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
    }
}
