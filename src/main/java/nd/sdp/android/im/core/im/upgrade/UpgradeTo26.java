/*
 * Appends an underscore and the uploadId to the md5 of every UploadInfo row, so md5 abc with
 * uploadId 5 becomes abc_5. upgrade returns true only when the table exists.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

public class UpgradeTo26 implements IDbUpgrade{
    public UpgradeTo26() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        boolean result = false;
        if (dbUtils != null) {
            SQLiteDatabase db = dbUtils.getDatabase();
            //上传记录表的md5字段加上uploadId后缀
            if(IMDbUtils.isTableExist(db,"UploadInfo")){
                // Rewrites every row, as the update has no where clause. A NULL md5 or uploadId
                // makes the concatenation, and so the new md5, NULL.
                db.execSQL(buildMd5UpdateSql());
                result = true;
            }
        }

        return result;
    }

    private static String buildMd5UpdateSql(){
        StringBuilder builder = new StringBuilder();
        builder.append("update ").append("UploadInfo")
            .append(" set ").append("md5").append(" = ")
            .append("md5")
            .append(" || '_' || ")
            .append("uploadId");
        return builder.toString();
    }
}
