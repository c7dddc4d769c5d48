package com.nd.hy.android.elearning.mystudy.db;

import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo_Table;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * An older status count cache gains the count of required courses.
 */
@Migration(version = 6010, database = EleMyStudyDatabase.class)
public class Migration_6010_MyStudyStatusCountVo extends AlterTableMigration<MyStudyStatusCountVo> {

    public Migration_6010_MyStudyStatusCountVo(Class<MyStudyStatusCountVo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, MyStudyStatusCountVo_Table.require_course_count.getNameAlias().getQuery());
    }
}
