/*
 * Describes the database columns of CertificateDetailVo as typed DBFlow property objects, one
 * static field per column, used to build queries and conditions against that table.
 * getAllColumnProperties hands them out as an array in field order, and getProperty maps a column
 * name back to its field. PROPERTY_CONVERTER exposes getProperty to DBFlow's content-provider
 * lookup. Numeric flags and counters such as status or is_entity use IntProperty, text columns use
 * Property<String>, and the condition list is typed as a property holding a List<CommonVo>.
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

public final class CertificateDetailVo_Table {
  /**
   * Content-provider hook that turns a column name received from outside into the matching
   * property. It delegates to getProperty, so an unknown name raises the same
   * IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {{if(Boolean.FALSE){System.out.println(Hack.class);}}

    @Override
    public IProperty fromName(String name) {
      return CertificateDetailVo_Table.getProperty(name);
    }
  };

  public static final Property<String> user_id = new Property<String>(CertificateDetailVo.class, "user_id");

  public static final Property<String> id = new Property<String>(CertificateDetailVo.class, "id");

  public static final Property<String> name = new Property<String>(CertificateDetailVo.class, "name");

  public static final Property<String> introduction = new Property<String>(CertificateDetailVo.class, "introduction");

  public static final IntProperty is_auto_receive = new IntProperty(CertificateDetailVo.class, "is_auto_receive");

  public static final IntProperty is_entity = new IntProperty(CertificateDetailVo.class, "is_entity");

  public static final IntProperty project_id = new IntProperty(CertificateDetailVo.class, "project_id");

  public static final Property<String> photo_url = new Property<String>(CertificateDetailVo.class, "photo_url");

  public static final Property<String> html = new Property<String>(CertificateDetailVo.class, "html");

  public static final IntProperty status = new IntProperty(CertificateDetailVo.class, "status");

  public static final Property<String> rejected_reason = new Property<String>(CertificateDetailVo.class, "rejected_reason");

  public static final Property<String> generate_time = new Property<String>(CertificateDetailVo.class, "generate_time");

  public static final Property<String> express_number = new Property<String>(CertificateDetailVo.class, "express_number");

  public static final Property<String> express_name = new Property<String>(CertificateDetailVo.class, "express_name");

  /**
   * Typed as a list of CommonVo rather than a scalar. The property itself only carries the column
   * name and the list type.
   */
  public static final Property<List<CommonVo>> apply_condition_list = new Property<List<CommonVo>>(CertificateDetailVo.class, "apply_condition_list");

  public static final IntProperty need_upload_photo = new IntProperty(CertificateDetailVo.class, "need_upload_photo");

  public static final IntProperty appraise_total = new IntProperty(CertificateDetailVo.class, "appraise_total");

  public static final Property<String> custom_type = new Property<String>(CertificateDetailVo.class, "custom_type");

  public CertificateDetailVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Builds a new array on each call, so changing the returned array leaves the static fields
   * untouched. The 18 entries follow the order of the field declarations above.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,id,name,introduction,is_auto_receive,is_entity,project_id,photo_url,html,status,rejected_reason,generate_time,express_number,express_name,apply_condition_list,need_upload_photo,appraise_total,custom_type};
  }

  public static BaseProperty getProperty(String columnName) {
    // The case labels below are backtick-quoted, so the name is quoted first, which lets both
    // "status" and "`status`" resolve to status. Matching is exact and case-sensitive, so "Status"
    // falls through to the default.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`": {
        return user_id;
      }
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`introduction`": {
        return introduction;
      }
      case "`is_auto_receive`": {
        return is_auto_receive;
      }
      case "`is_entity`": {
        return is_entity;
      }
      case "`project_id`": {
        return project_id;
      }
      case "`photo_url`": {
        return photo_url;
      }
      case "`html`": {
        return html;
      }
      case "`status`": {
        return status;
      }
      case "`rejected_reason`": {
        return rejected_reason;
      }
      case "`generate_time`": {
        return generate_time;
      }
      case "`express_number`": {
        return express_number;
      }
      case "`express_name`": {
        return express_name;
      }
      case "`apply_condition_list`": {
        return apply_condition_list;
      }
      case "`need_upload_photo`": {
        return need_upload_photo;
      }
      case "`appraise_total`": {
        return appraise_total;
      }
      case "`custom_type`": {
        return custom_type;
      }
      // Any name not listed, including a column of another table, ends here with an exception
      // rather than a null result.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
