/*
 * Maps UserLearningTaskEntity objects to rows of a two-column SQLite table for DBFlow. The user id
 * is stored as text, and the whole task list as one text value produced by
 * UserLearningTaskVoConverter. The user id is the primary key, so there is no auto-increment
 * column: the insert and full-write paths bind exactly the same values, and exists and
 * getPrimaryConditionClause match on user_id. Reads turn the stored text back into a list through
 * the same converter.
 */
package nd.sdp.elearning.studytasks.module;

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

import nd.sdp.elearning.studytasks.converter.UserLearningTaskVoConverter;

public final class UserLearningTaskEntity_Adapter extends ModelAdapter<UserLearningTaskEntity> {
    /**
     * Use this to get the converter that we use throughout.
     */
    private final UserLearningTaskVoConverter userLearningTaskVoConverter = new UserLearningTaskVoConverter();

    public UserLearningTaskEntity_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<UserLearningTaskEntity> getModelClass() {
        return UserLearningTaskEntity.class;
    }

    @Override
    public final String getTableName() {
        return "`UserLearningTaskEntity`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return UserLearningTaskEntity_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UserLearningTaskEntity model) {
        // A null user id, a null list, or a converter result of null each become SQL NULL for that
        // column.
        String itemsValue = null;
        if (model.getUserId() != null) {
            values.put(UserLearningTaskEntity_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(UserLearningTaskEntity_Table.user_id.getCursorKey());
        }

        if (model.getItems() != null) {
            itemsValue = userLearningTaskVoConverter.getDBValue(model.getItems());
        }
        if (itemsValue != null) {
            values.put(UserLearningTaskEntity_Table.items.getCursorKey(), itemsValue);
        } else {
            values.putNull(UserLearningTaskEntity_Table.items.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, UserLearningTaskEntity model) {
        // With no generated key there is nothing extra to add, so the full write binds the same
        // two columns as an insert.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserLearningTaskEntity model, int start) {
        // user_id goes to start + 1 and items to start + 2; with start 0, as bindToStatement
        // passes, these are placeholders 1 and 2.
        String itemsValue = null;
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(1 + start);
        }

        if (model.getItems() != null) {
            itemsValue = userLearningTaskVoConverter.getDBValue(model.getItems());
        }
        if (itemsValue != null) {
            statement.bindString(2 + start, itemsValue);
        } else {
            statement.bindNull(2 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, UserLearningTaskEntity model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `UserLearningTaskEntity`(`user_id`,`items`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query because the model supplies every column, the key included.
        return "INSERT INTO `UserLearningTaskEntity`(`user_id`,`items`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The key has no ON CONFLICT clause, so unlike the banner table, SQLite applies its
        // default abort when an insert repeats an existing user_id.
        return "CREATE TABLE IF NOT EXISTS `UserLearningTaskEntity`(`user_id` TEXT,`items` TEXT, PRIMARY KEY(`user_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, UserLearningTaskEntity model) {
        // A missing column or a NULL value sets the field to null, so a partial projection clears
        // fields instead of keeping old values.
        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(null);
        }

        int index_items = cursor.getColumnIndex("items");
        if (index_items != -1 && !cursor.isNull(index_items)) {
            model.setItems(userLearningTaskVoConverter.getModelValue(cursor.getString(index_items)));
        } else {
            model.setItems(null);
        }
    }

    @Override
    public final boolean exists(UserLearningTaskEntity model, DatabaseWrapper databaseWrapper) {
        // Runs a count query on every call, since there is no numeric id to rule out unsaved rows
        // cheaply; a row matches when its user_id equals the model's.
        return new Select(Method.count()).from(UserLearningTaskEntity.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(UserLearningTaskEntity model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserLearningTaskEntity_Table.user_id.eq(model.getUserId()));
        return clause;
    }

    @Override
    public final UserLearningTaskEntity newInstance() {
        return new UserLearningTaskEntity();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return UserLearningTaskEntity_Table.getProperty(columnName);
    }
}
