package com.nd.hy.android.elearning.mystudy.db;

import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo_Table;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * An older study list cache gains the status it was asked for.
 */
@Migration(version = 362, database = EleMyStudyDatabase.class)
public class Migration_362_EleStudyListInfo extends AlterTableMigration<EleStudyListInfo> {

    public Migration_362_EleStudyListInfo(Class<EleStudyListInfo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, EleStudyListInfo_Table.status.getNameAlias().getQuery());
    }
}
