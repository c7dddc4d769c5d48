package com.nd.hy.android.elearning.specialtycourse.db;

import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo_Table;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * An older plan cache gains the plan's enrolment (its times and state).
 */
@Migration(version = 2, database = EleSpeciallyCourseDatabase.class)
public class Migration_2_UserSpecialtyPlanVo extends AlterTableMigration<UserSpecialtyPlanVo> {

    public Migration_2_UserSpecialtyPlanVo(Class<UserSpecialtyPlanVo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, UserSpecialtyPlanVo_Table.enroll.getNameAlias().getQuery());
    }
}
