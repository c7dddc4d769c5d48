/*
 * Maps CourseQueryItem objects to and from rows of the SQLite table course_query_list through the
 * hooks of DBFlow's ModelAdapter. Writes go two ways: into ContentValues keyed by column name, or
 * into a prepared statement whose placeholder positions follow the column order of the insert
 * query. Reads go through loadFromCursor, which finds each column by name, so the two write paths
 * and the SQL strings must keep one column order while the read path does not depend on it. Column
 * properties come from CourseQueryItem_Table, and the text primary key _id is the only column used
 * to find an existing row.
 */
package com.nd.hy.android.lesson.data.model;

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

/**
 * Every column here is handled in the same fixed order: _id, title, pic_id, pic_url, video_id,
 * video_url, user_suit, description, total_time, create_time, total.
 */
public final class CourseQueryItem_Adapter extends ModelAdapter<CourseQueryItem> {

    public CourseQueryItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<CourseQueryItem> getModelClass() {
        return CourseQueryItem.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks and must match the name used in the
        // insert and creation queries below.
        return "`course_query_list`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // The column list lives in CourseQueryItem_Table, so adding a column means changing that
        // array as well as every bind, load and SQL string in this class.
        return CourseQueryItem_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CourseQueryItem model) {
        if (model.getId() != null) {
            values.put(CourseQueryItem_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(CourseQueryItem_Table._id.getCursorKey());
        }

        if (model.getTitle() != null) {
            values.put(CourseQueryItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(CourseQueryItem_Table.title.getCursorKey());
        }

        if (model.getPicId() != null) {
            values.put(CourseQueryItem_Table.pic_id.getCursorKey(), model.getPicId());
        } else {
            values.putNull(CourseQueryItem_Table.pic_id.getCursorKey());
        }

        if (model.getPicUrl() != null) {
            values.put(CourseQueryItem_Table.pic_url.getCursorKey(), model.getPicUrl());
        } else {
            values.putNull(CourseQueryItem_Table.pic_url.getCursorKey());
        }

        if (model.getVideoId() != null) {
            values.put(CourseQueryItem_Table.video_id.getCursorKey(), model.getVideoId());
        } else {
            values.putNull(CourseQueryItem_Table.video_id.getCursorKey());
        }

        if (model.getVideoUrl() != null) {
            values.put(CourseQueryItem_Table.video_url.getCursorKey(), model.getVideoUrl());
        } else {
            values.putNull(CourseQueryItem_Table.video_url.getCursorKey());
        }

        if (model.getUserSuit() != null) {
            values.put(CourseQueryItem_Table.user_suit.getCursorKey(), model.getUserSuit());
        } else {
            values.putNull(CourseQueryItem_Table.user_suit.getCursorKey());
        }

        if (model.getDescription() != null) {
            values.put(CourseQueryItem_Table.description.getCursorKey(), model.getDescription());
        } else {
            values.putNull(CourseQueryItem_Table.description.getCursorKey());
        }

        // total_time and total have no null branch, unlike the text columns; when read back, a
        // NULL in either column becomes 0.
        values.put(CourseQueryItem_Table.total_time.getCursorKey(), model.getTotalTime());

        if (model.getCreateTime() != null) {
            values.put(CourseQueryItem_Table.create_time.getCursorKey(), model.getCreateTime());
        } else {
            values.putNull(CourseQueryItem_Table.create_time.getCursorKey());
        }

        values.put(CourseQueryItem_Table.total.getCursorKey(), model.getTotal());
    }

    @Override
    public final void bindToContentValues(ContentValues values, CourseQueryItem model) {
        // Updates through ContentValues reuse the insert binding, so they also carry _id and set
        // every column, not only the changed ones.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CourseQueryItem model, int start) {
        if (model.getId() != null) {
            statement.bindString(start + 1, model.getId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getTitle() != null) {
            statement.bindString(start + 2, model.getTitle());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getPicId() != null) {
            statement.bindString(start + 3, model.getPicId());
        } else {
            statement.bindNull(start + 3);
        }

        if (model.getPicUrl() != null) {
            statement.bindString(start + 4, model.getPicUrl());
        } else {
            statement.bindNull(start + 4);
        }

        if (model.getVideoId() != null) {
            statement.bindString(start + 5, model.getVideoId());
        } else {
            statement.bindNull(start + 5);
        }

        if (model.getVideoUrl() != null) {
            statement.bindString(start + 6, model.getVideoUrl());
        } else {
            statement.bindNull(start + 6);
        }

        if (model.getUserSuit() != null) {
            statement.bindString(start + 7, model.getUserSuit());
        } else {
            statement.bindNull(start + 7);
        }

        if (model.getDescription() != null) {
            statement.bindString(start + 8, model.getDescription());
        } else {
            statement.bindNull(start + 8);
        }

        // bindLong takes a long, so the int value is widened with no loss.
        statement.bindLong(start + 9, model.getTotalTime());

        if (model.getCreateTime() != null) {
            statement.bindString(start + 10, model.getCreateTime());
        } else {
            statement.bindNull(start + 10);
        }

        statement.bindLong(start + 11, model.getTotal());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, CourseQueryItem model) {
        // Offset 0 is used because the statement holds only this model's eleven placeholders.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The order of this column list is the contract that the index offsets in
        // bindToInsertStatement rely on.
        return "INSERT INTO `course_query_list`(`_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`description`,`total_time`,`create_time`,`total`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This is the same plain INSERT, with no conflict clause, so inserting a row whose _id is
        // already stored fails on the primary key.
        return "INSERT INTO `course_query_list`(`_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`description`,`total_time`,`create_time`,`total`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database where the table already exists without
        // error. Only total_time and total are INTEGER, which matches the bindLong and getInt
        // calls used for them.
        return "CREATE TABLE IF NOT EXISTS `course_query_list`(`_id` TEXT,`title` TEXT,`pic_id` TEXT,`pic_url` TEXT,`video_id` TEXT,`video_url` TEXT,`user_suit` TEXT,`description` TEXT,`total_time` INTEGER,`create_time` TEXT,`total` INTEGER, PRIMARY KEY(`_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, CourseQueryItem model) {
        int index_id = cursor.getColumnIndex("_id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(null);
        }

        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }

        int indexpic_id = cursor.getColumnIndex("pic_id");
        if (indexpic_id != -1 && !cursor.isNull(indexpic_id)) {
            model.setPicId(cursor.getString(indexpic_id));
        } else {
            model.setPicId(null);
        }

        int indexpic_url = cursor.getColumnIndex("pic_url");
        if (indexpic_url != -1 && !cursor.isNull(indexpic_url)) {
            model.setPicUrl(cursor.getString(indexpic_url));
        } else {
            model.setPicUrl(null);
        }

        int indexvideo_id = cursor.getColumnIndex("video_id");
        if (indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
            model.setVideoId(cursor.getString(indexvideo_id));
        } else {
            model.setVideoId(null);
        }

        int indexvideo_url = cursor.getColumnIndex("video_url");
        if (indexvideo_url != -1 && !cursor.isNull(indexvideo_url)) {
            model.setVideoUrl(cursor.getString(indexvideo_url));
        } else {
            model.setVideoUrl(null);
        }

        int indexuser_suit = cursor.getColumnIndex("user_suit");
        if (indexuser_suit != -1 && !cursor.isNull(indexuser_suit)) {
            model.setUserSuit(cursor.getString(indexuser_suit));
        } else {
            model.setUserSuit(null);
        }

        int indexdescription = cursor.getColumnIndex("description");
        if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
            model.setDescription(cursor.getString(indexdescription));
        } else {
            model.setDescription(null);
        }

        int indextotal_time = cursor.getColumnIndex("total_time");
        if (indextotal_time != -1 && !cursor.isNull(indextotal_time)) {
            // The column is read with getInt, so whatever is stored is returned as a Java int.
            model.setTotalTime(cursor.getInt(indextotal_time));
        } else {
            model.setTotalTime(0);
        }

        int indexcreate_time = cursor.getColumnIndex("create_time");
        if (indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
            model.setCreateTime(cursor.getString(indexcreate_time));
        } else {
            model.setCreateTime(null);
        }

        int indextotal = cursor.getColumnIndex("total");
        if (indextotal != -1 && !cursor.isNull(indextotal)) {
            model.setTotal(cursor.getInt(indextotal));
        } else {
            model.setTotal(0);
        }
    }

    @Override
    public final boolean exists(CourseQueryItem model, DatabaseWrapper wrapper) {
        // This runs SELECT COUNT(*) FROM course_query_list WHERE _id equals the model's id; any
        // count above zero means the row is stored.
        return new Select(Method.count()).from(CourseQueryItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(CourseQueryItem model) {
        // Only the primary key _id is compared, so two models with the same id but different other
        // fields count as the same row.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(CourseQueryItem_Table._id.eq(model.getId()));
        return clause;
    }

    @Override
    public final CourseQueryItem newInstance() {
        // This returns an empty model that loadFromCursor then fills field by field.
        return new CourseQueryItem();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // This delegates to the table class, so a name that matches no column throws
        // IllegalArgumentException.
        return CourseQueryItem_Table.getProperty(name);
    }
}
