package com.nd.hy.android.elearning.mystudy.db;

import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo_Table;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * An older continue-study cache gains the stars received.
 */
@Migration(version = 3121, database = EleMyStudyDatabase.class)
public class Migration_3121_EleContinueStudyInfo extends AlterTableMigration<EleContinueStudyInfo> {

    public Migration_3121_EleContinueStudyInfo(Class<EleContinueStudyInfo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, EleContinueStudyInfo_Table.total_receive_star.getNameAlias().getQuery());
    }
}
