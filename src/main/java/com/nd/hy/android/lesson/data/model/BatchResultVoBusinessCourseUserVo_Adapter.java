/*
 * Maps BatchResultVoBusinessCourseUserVo objects to and from rows of the
 * batch_result_vo_business_course_user_vo SQLite table for DBFlow. Writes go either through
 * bindToInsertValues, which fills ContentValues, or through bindToInsertStatement, which fills
 * positional statement parameters. Reads go through loadFromCursor, and existence checks go
 * through getPrimaryConditionClause on the composite (user_id, business_course_id) key. The data
 * column holds a BusinessCourseUserVo turned into text by one converter instance that both the
 * bind and load paths use. Column metadata and name lookup come from the companion _Table class.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.serializable.BusinessCourseUserVo;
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

public final class BatchResultVoBusinessCourseUserVo_Adapter extends ModelAdapter<BatchResultVoBusinessCourseUserVo> {

	/** Converts BusinessCourseUserVo to java.lang.String */
	private final BusinessCourseUserVo.BusinessCourseUserVoConverter typeConverterBusinessCourseUserVoConverter = new BusinessCourseUserVo.BusinessCourseUserVoConverter();

	public BatchResultVoBusinessCourseUserVo_Adapter( DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
	    super(databaseDefinition);
	    if (Boolean.FALSE) {
	        System.out.println(Hack.class);
        }
	}

	@Override
	public final Class<BatchResultVoBusinessCourseUserVo> getModelClass() {
		return BatchResultVoBusinessCourseUserVo.class;
	}

	@Override
	public final String getTableName() {
		// The backquoted name is the same one used in the insert and create queries below.
		return "`batch_result_vo_business_course_user_vo`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		// Delegates to the _Table class, so the order user_id, business_course_id, code, message,
		// data stays the same as in the insert query.
		return BatchResultVoBusinessCourseUserVo_Table.getAllColumnProperties();
	}

    /**
     * Each nullable column gets an explicit putNull when its value is absent, so the ContentValues
     * always carry all five keys; a model with a null message yields message=NULL rather than a
     * missing key.
     */
    @Override
    public final void bindToInsertValues( ContentValues values, BatchResultVoBusinessCourseUserVo model) {
        
        if (model.getUserId() != null) {
           values.put(BatchResultVoBusinessCourseUserVo_Table.user_id.getCursorKey(), model.getUserId());
           } else {
           values.putNull(BatchResultVoBusinessCourseUserVo_Table.user_id.getCursorKey());
           }
         
        if (model.getBusinessCourseId() != null) {
           values.put(BatchResultVoBusinessCourseUserVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
           } else {
           values.putNull(BatchResultVoBusinessCourseUserVo_Table.business_course_id.getCursorKey());
           }
         
           // Code is written with no null check, so every insert stores a number in it.
           values.put(BatchResultVoBusinessCourseUserVo_Table.code.getCursorKey(), model.getCode());
         
        if (model.getMessage() != null) {
           values.put(BatchResultVoBusinessCourseUserVo_Table.message.getCursorKey(), model.getMessage());
           } else {
           values.putNull(BatchResultVoBusinessCourseUserVo_Table.message.getCursorKey());
           }
         
            // Data is converted first, and either a null model value or a null converter result
            // ends in putNull.
            String refdata =  null;
            if(model.getData() != null){
            refdata = typeConverterBusinessCourseUserVoConverter.getDBValue(model.getData());
            }
        if (refdata != null) {
           values.put(BatchResultVoBusinessCourseUserVo_Table.data.getCursorKey(),refdata);
           } else {
           values.putNull(BatchResultVoBusinessCourseUserVo_Table.data.getCursorKey());
           }
         }

    @Override
    public final void bindToContentValues(ContentValues values, BatchResultVoBusinessCourseUserVo model) {
    	// Updates bind the same five columns as inserts, including both key columns.
    	bindToInsertValues(values,model);
    }

    /**
     * Positions start+1 through start+5 follow the column order of getInsertStatementQuery, so
     * with start 0 they fill placeholders 1 to 5; reordering the query's columns requires changing
     * these offsets.
     */
    @Override
    public final void bindToInsertStatement( DatabaseStatement statement, BatchResultVoBusinessCourseUserVo model, int start) {
        
        if (model.getUserId() != null) {
           statement.bindString(start + 1, model.getUserId());
           } else {
           statement.bindNull(start + 1);
           }
         
        if (model.getBusinessCourseId() != null) {
           statement.bindString(start + 2, model.getBusinessCourseId());
           } else {
           statement.bindNull(start + 2);
           }
         
           // The code value is bound with bindLong and is never bound as NULL.
           statement.bindLong(start + 3, model.getCode());
         
        if (model.getMessage() != null) {
           statement.bindString(start + 4, model.getMessage());
           } else {
           statement.bindNull(start + 4);
           }
         
          String refdata =  null;
          if(model.getData() != null){
              refdata = typeConverterBusinessCourseUserVoConverter.getDBValue(model.getData());
              }
      if (refdata != null) {
           statement.bindString(start + 5, refdata);
           } else {
           statement.bindNull(start + 5);
           }
         }

    @Override
    public final void bindToStatement( DatabaseStatement statement, BatchResultVoBusinessCourseUserVo model) {
		// A start of 0 lines parameters 1–5 up with the five placeholders of the compiled query.
		bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `batch_result_vo_business_course_user_vo`(`user_id`,`business_course_id`,`code`,`message`,`data`) VALUES (?,?,?,?,?)"; 
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `batch_result_vo_business_course_user_vo`(`user_id`,`business_course_id`,`code`,`message`,`data`) VALUES (?,?,?,?,?)"; 
    }

    @Override
    public final String getCreationQuery() {
        // The composite primary key has no ON CONFLICT clause, so under SQLite's default a plain
        // insert of an existing (user_id, business_course_id) pair fails.
        return "CREATE TABLE IF NOT EXISTS `batch_result_vo_business_course_user_vo`(`user_id` TEXT,`business_course_id` TEXT,`code` INTEGER,`message` TEXT,`data` TEXT, PRIMARY KEY(`user_id`,`business_course_id`));";
    }

    @Override
    public final void loadFromCursor( Cursor cursor, BatchResultVoBusinessCourseUserVo model) {
        // Each column is looked up by name, so a cursor whose projection lacks a column (index -1)
        // leaves that field null or 0 instead of throwing, the same as an SQL NULL.
        int indexuser_id = cursor.getColumnIndex("user_id");
        if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
        model.setUserId(cursor.getString(indexuser_id));
        } else {
        model.setUserId(null);
        }
        int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
        if(indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
        model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
        } else {
        model.setBusinessCourseId(null);
        }
        int indexcode = cursor.getColumnIndex("code");
        if(indexcode != -1 && !cursor.isNull(indexcode)) {
        // A missing or NULL code becomes 0, which is indistinguishable from a stored 0.
        model.setCode(cursor.getInt(indexcode));
        } else {
        model.setCode(0);
        }
        int indexmessage = cursor.getColumnIndex("message");
        if(indexmessage != -1 && !cursor.isNull(indexmessage)) {
        model.setMessage(cursor.getString(indexmessage));
        } else {
        model.setMessage(null);
        }
        int indexdata = cursor.getColumnIndex("data");
        if(indexdata != -1 && !cursor.isNull(indexdata)) {
        // The stored text is decoded by the same converter that encoded it when binding.
        model.setData(typeConverterBusinessCourseUserVoConverter.getModelValue(cursor.getString(indexdata)));
        } else {
        model.setData(null);
        }
    }

    @Override
    public final boolean exists(BatchResultVoBusinessCourseUserVo model, DatabaseWrapper wrapper) {
        // Counts rows matching both key columns; any count above zero means the model exists.
        return new Select(Method.count())
        .from(BatchResultVoBusinessCourseUserVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(BatchResultVoBusinessCourseUserVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(BatchResultVoBusinessCourseUserVo_Table.user_id.eq(model.getUserId()));
    clause.and(BatchResultVoBusinessCourseUserVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    return clause;
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the _Table lookup, which throws IllegalArgumentException for names outside
        // the five columns.
        return BatchResultVoBusinessCourseUserVo_Table.getProperty(name);
    }

    @Override
    public final BatchResultVoBusinessCourseUserVo newInstance(){
        return new BatchResultVoBusinessCourseUserVo();
    }

}
