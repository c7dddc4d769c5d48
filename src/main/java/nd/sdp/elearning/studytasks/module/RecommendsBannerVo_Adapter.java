/*
 * Maps RecommendsBannerVo objects to and from rows of the RecommendsBannerVo SQLite table for
 * DBFlow. Column handles come from RecommendsBannerVo_Table. The items list passes through one
 * RecommendsVoConverter both when it is bound for writing and when it is read back from a cursor.
 * The ContentValues methods and the statement methods bind the same three data columns, and the
 * variants that include id put it first, so the other positions shift by one. Row identity is the
 * auto-increment id, which exists and getPrimaryConditionClause both test.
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

import nd.sdp.elearning.studytasks.converter.RecommendsVoConverter;

public final class RecommendsBannerVo_Adapter extends ModelAdapter<RecommendsBannerVo> {
    /**
     * Use this to get the converter that we use throughout.
     */
    private final RecommendsVoConverter recommendsVoConverter = new RecommendsVoConverter();

    public RecommendsBannerVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<RecommendsBannerVo> getModelClass() {
        return RecommendsBannerVo.class;
    }

    @Override
    public final String getTableName() {
        return "`RecommendsBannerVo`";
    }

    @Override
    public final void updateAutoIncrement(RecommendsBannerVo model, Number id) {
        // Stores the row id SQLite reported after an insert; the Number is narrowed with intValue,
        // so an id beyond the int range would wrap.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(RecommendsBannerVo model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return RecommendsBannerVo_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RecommendsBannerVo model) {
        // Leaves out id so SQLite picks the next auto-increment value; a null user id, a null
        // items list, or a converter result of null is written as SQL NULL rather than skipped.
        String itemsValue = null;
        if (model.getUserId() != null) {
            values.put(RecommendsBannerVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(RecommendsBannerVo_Table.user_id.getCursorKey());
        }

        values.put(RecommendsBannerVo_Table.total.getCursorKey(), model.getTotal());

        if (model.getItems() != null) {
            itemsValue = recommendsVoConverter.getDBValue(model.getItems());
        }
        if (itemsValue != null) {
            values.put(RecommendsBannerVo_Table.items.getCursorKey(), itemsValue);
        } else {
            values.putNull(RecommendsBannerVo_Table.items.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, RecommendsBannerVo model) {
        values.put(RecommendsBannerVo_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RecommendsBannerVo model, int start) {
        String itemsValue = null;
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(1 + start);
        }

        statement.bindLong(2 + start, model.getTotal());

        if (model.getItems() != null) {
            itemsValue = recommendsVoConverter.getDBValue(model.getItems());
        }
        if (itemsValue != null) {
            statement.bindString(3 + start, itemsValue);
        } else {
            statement.bindNull(3 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, RecommendsBannerVo model) {
        // Binds id to placeholder 1 and shifts the other three by one, matching the column order
        // id, user_id, total, items in getCompiledStatementQuery; changing either order alone
        // would put values in the wrong columns.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `RecommendsBannerVo`(`user_id`,`total`,`items`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `RecommendsBannerVo`(`id`,`user_id`,`total`,`items`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // user_id is unique with ON CONFLICT REPLACE, so inserting a second banner for the same
        // user deletes the earlier row and inserts a new one with a fresh id.
        return "CREATE TABLE IF NOT EXISTS `RecommendsBannerVo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`user_id` TEXT UNIQUE ON CONFLICT REPLACE,"
                + "`total` INTEGER,`items` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, RecommendsBannerVo model) {
        // Each column is looked up by name, so a column the cursor lacks, or a NULL in it, resets
        // the field to 0 or null; a projection of only user_id, for example, leaves id and total
        // at 0 and items null.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = 0;
        }

        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(null);
        }

        int index_total = cursor.getColumnIndex("total");
        if (index_total != -1 && !cursor.isNull(index_total)) {
            model.setTotal(cursor.getInt(index_total));
        } else {
            model.setTotal(0);
        }

        int index_items = cursor.getColumnIndex("items");
        if (index_items != -1 && !cursor.isNull(index_items)) {
            model.setItems(recommendsVoConverter.getModelValue(cursor.getString(index_items)));
        } else {
            model.setItems(null);
        }
    }

    @Override
    public final boolean exists(RecommendsBannerVo model, DatabaseWrapper databaseWrapper) {
        // An id of 0 or less counts as never inserted and returns false without querying;
        // otherwise it counts rows whose id equals the model's.
        return model.id > 0 && new Select(Method.count()).from(RecommendsBannerVo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(RecommendsBannerVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(RecommendsBannerVo_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final RecommendsBannerVo newInstance() {
        return new RecommendsBannerVo();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return RecommendsBannerVo_Table.getProperty(columnName);
    }
}
