/*
 * Registers a DBFlow schema migration at version 2 of the certificate database that alters the
 * CertificateDetailVo table by adding one integer column. DBFlow builds the migration with the
 * table class and calls onPreMigrate to queue the column before it applies the ALTER TABLE
 * statement.
 */
package com.nd.hy.elearnig.certificate.sdk.db;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo_Table;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Migration(version = 2, database = EleCertificateDatabase.class)
public class Migration_2_CertificateDetailVo extends AlterTableMigration<CertificateDetailVo> {

    public Migration_2_CertificateDetailVo(Class<CertificateDetailVo> table) {
        super(table);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreMigrate() {
        // The column name is taken from the generated table's is_auto_receive property, so it
        // stays in step with the model field.
        addColumn(SQLiteType.INTEGER, CertificateDetailVo_Table.is_auto_receive.getNameAlias().getQuery()); // add Integer column
    }
}
