/*
 * Maps PageResultCertificateVo objects to and from rows of the page_result_certificate_vo table in
 * DBFlow. Writes go either through a prepared statement (bindToStatement calls
 * bindToInsertStatement at offset 0) or through ContentValues (bindToContentValues calls
 * bindToInsertValues). Both bind the same four columns in the order items, count, user_id, type_id
 * that the INSERT text declares. Reads go through loadFromCursor. Rows are identified by type_id
 * alone, which getPrimaryConditionClause and exists rely on. A CertificateVo.ListConverter, held
 * for the adapter's life, turns the items list into one TEXT value and back.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class PageResultCertificateVo_Adapter extends ModelAdapter<PageResultCertificateVo>
{

    /**
     * One converter instance serves every write and read of the items column.
     */
    private final CertificateVo.ListConverter typeConverterListConverter;

    public PageResultCertificateVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition)
    {
        super(databaseDefinition);
        typeConverterListConverter = new CertificateVo.ListConverter();
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public final void bindToContentValues(ContentValues values, PageResultCertificateVo model)
    {
        bindToInsertValues(values, model);
    }

    /**
     * Indices are 1-based plus start. With start 0, items goes to ?1, count to ?2, user_id to ?3
     * and type_id to ?4, matching the column order of getInsertStatementQuery. Changing one
     * without the other would put values in the wrong columns.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, PageResultCertificateVo model, int start)
    {
        String refitems = null;
        // A null list, or a null result from the converter, is written as SQL NULL instead of a
        // string.
        if (model.getItems() != null)
        {
            refitems = typeConverterListConverter.getDBValue(model.getItems());
        }
        if (refitems != null)
        {
            statement.bindString(1 + start, refitems);
        } else
        {
            statement.bindNull(1 + start);
        }
        // count is a primitive int, so it is always bound as a long and never as NULL.
        statement.bindLong(2 + start, model.getCount());
        if (model.getUserId() != null)
        {
            statement.bindString(3 + start, model.getUserId());
        } else
        {
            statement.bindNull(3 + start);
        }
        if (model.getTypeId() != null)
        {
            statement.bindString(4 + start, model.getTypeId());
        } else
        {
            statement.bindNull(4 + start);
        }
    }

    public final void bindToInsertValues(ContentValues values, PageResultCertificateVo model)
    {
        String refitems = null;
        if (model.getItems() != null)
        {
            refitems = typeConverterListConverter.getDBValue(model.getItems());
        }
        if (refitems != null)
        {
            values.put(PageResultCertificateVo_Table.items.getCursorKey(), refitems);
        } else
        {
            values.putNull(PageResultCertificateVo_Table.items.getCursorKey());
        }
        values.put(PageResultCertificateVo_Table.count.getCursorKey(), Integer.valueOf(model.getCount()));
        if (model.getUserId() != null)
        {
            values.put(PageResultCertificateVo_Table.user_id.getCursorKey(), model.getUserId());
        } else
        {
            values.putNull(PageResultCertificateVo_Table.user_id.getCursorKey());
        }
        if (model.getTypeId() != null)
        {
            values.put(PageResultCertificateVo_Table.type_id.getCursorKey(), model.getTypeId());
            return;
        } else
        {
            values.putNull(PageResultCertificateVo_Table.type_id.getCursorKey());
            return;
        }
    }

    public final void bindToStatement(DatabaseStatement statement, PageResultCertificateVo model)
    {
        bindToInsertStatement(statement, model, 0);
    }

    public final boolean exists(PageResultCertificateVo model, DatabaseWrapper wrapper)
    {
        // Runs SELECT COUNT(*) with the type_id condition; any count above zero means a row with
        // this model's type_id is already stored.
        return new Select(new IProperty[] {
            Method.count()
        }).from(PageResultCertificateVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0L;
    }

    public final String getCompiledStatementQuery()
    {
        return "INSERT INTO `page_result_certificate_vo`(`items`,`count`,`user_id`,`type_id`) VALUES (?,?,?,?)";
    }

    public final String getInsertStatementQuery()
    {
        return "INSERT INTO `page_result_certificate_vo`(`items`,`count`,`user_id`,`type_id`) VALUES (?,?,?,?)";
    }

    public final String getCreationQuery()
    {
        // type_id is the sole primary key, so rows are told apart only by it, whatever their
        // items, count or user_id hold.
        return "CREATE TABLE IF NOT EXISTS `page_result_certificate_vo`(`items` TEXT,`count` INTEGER,`user_id` TEXT,`type_id` TEXT, PRIMARY KEY(`type_id`));";
    }

    public final IProperty[] getAllColumnProperties()
    {
        return PageResultCertificateVo_Table.getAllColumnProperties();
    }

    public final Class<PageResultCertificateVo> getModelClass()
    {
        return PageResultCertificateVo.class;
    }

    public final BaseProperty getProperty(String name)
    {
        return PageResultCertificateVo_Table.getProperty(name);
    }

    public final ConditionGroup getPrimaryConditionClause(PageResultCertificateVo model)
    {
        ConditionGroup clause = ConditionGroup.clause();
        // Only type_id identifies a row, matching the PRIMARY KEY in getCreationQuery.
        clause.and(PageResultCertificateVo_Table.type_id.eq(model.getTypeId()));
        return clause;
    }

    public final String getTableName()
    {
        return "`page_result_certificate_vo`";
    }

    public final PageResultCertificateVo newInstance()
    {
        return new PageResultCertificateVo();
    }

    public final void loadFromCursor(Cursor cursor, PageResultCertificateVo model)
    {
        // Columns are looked up by name. A column that is absent from the cursor (index -1) or
        // holds NULL leaves its field at a default: null for objects and 0 for count. For example,
        // a projection of only items and count sets userId and typeId to null.
        int index = cursor.getColumnIndex("items");
        if (index != -1 && !cursor.isNull(index))
        {
            // The stored TEXT is parsed back into a list by the same converter that wrote it.
            model.setItems(typeConverterListConverter.getModelValue(cursor.getString(index)));
        } else
        {
            model.setItems(null);
        }
        index = cursor.getColumnIndex("count");
        if (index != -1 && !cursor.isNull(index))
        {
            model.setCount(cursor.getInt(index));
        } else
        {
            model.setCount(0);
        }
        index = cursor.getColumnIndex("user_id");
        if (index != -1 && !cursor.isNull(index))
        {
            model.setUserId(cursor.getString(index));
        } else
        {
            model.setUserId(null);
        }
        index = cursor.getColumnIndex("type_id");
        if (index != -1 && !cursor.isNull(index))
        {
            model.setTypeId(cursor.getString(index));
            return;
        } else
        {
            model.setTypeId(null);
            return;
        }
    }
}
