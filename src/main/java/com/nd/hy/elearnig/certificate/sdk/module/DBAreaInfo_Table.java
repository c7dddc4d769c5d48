/*
 * Names the four DBAreaInfo columns as DBFlow properties: did as a LongProperty key, and areaName,
 * areaId and parentId as string properties. getProperty resolves a raw or backtick-quoted name to
 * one of them and rejects any other name. PROPERTY_CONVERTER routes content-provider name lookups
 * through getProperty.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DBAreaInfo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {{if(Boolean.FALSE){System.out.println(Hack.class);}}

    @Override
    public IProperty fromName(String name) {
      return DBAreaInfo_Table.getProperty(name);
    }
  };

  public static final LongProperty did = new LongProperty(DBAreaInfo.class, "did");

  public static final Property<String> areaName = new Property<String>(DBAreaInfo.class, "areaName");

  public static final Property<String> areaId = new Property<String>(DBAreaInfo.class, "areaId");

  public static final Property<String> parentId = new Property<String>(DBAreaInfo.class, "parentId");

  public DBAreaInfo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // Returns a new array on each call, with did first, matching the column order of the CREATE
    // statement and the compiled insert.
    return new IProperty[]{did,areaName,areaId,parentId};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both "areaId" and "`areaId`" reach the `areaId` case. Any other name ends
    // in the IllegalArgumentException below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`did`": {
        return did;
      }
      case "`areaName`": {
        return areaName;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`parentId`": {
        return parentId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
