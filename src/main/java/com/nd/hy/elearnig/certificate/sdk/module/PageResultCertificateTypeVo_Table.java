/*
 * Holds the column properties of the PageResultCertificateTypeVo table for DBFlow queries: items,
 * count and user_id. getProperty maps a column name to its property, PROPERTY_CONVERTER hands that
 * same lookup to a content provider, and getAllColumnProperties lists the three columns in
 * declaration order.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class PageResultCertificateTypeVo_Table {

    public static final Property<List<CertificateTypeVo>> items = new Property(PageResultCertificateTypeVo.class, "items");

    public static final IntProperty count = new IntProperty(PageResultCertificateTypeVo.class, "count");

    public static final Property<String> user_id = new Property(PageResultCertificateTypeVo.class, "user_id");

    public PageResultCertificateTypeVo_Table() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{items, count, user_id};
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        public IProperty fromName(String name) {
            return PageResultCertificateTypeVo_Table.getProperty(name);
        }
    };

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "count" and "`count`" reach the
        // same case.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`items`":
                return items;
            case "`count`":
                return count;
            case "`user_id`":
                return user_id;
            default:
        }
        // Any unknown name, such as a column of another table, falls out of the switch and ends
        // here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
    }

}
