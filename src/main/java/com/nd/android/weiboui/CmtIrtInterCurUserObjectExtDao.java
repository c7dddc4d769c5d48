/*
 * Stores the comment-related object extensions of each user, keyed by uid. Replacing a user's set
 * first deletes every row for that uid with raw SQL, then batch-inserts the new list. Reads return
 * all rows for a uid.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao对象模板.
 */
public class CmtIrtInterCurUserObjectExtDao extends OrmDao<CmtIrtInterCurUserObjectExt, Long> {

    public CmtIrtInterCurUserObjectExtDao() {
        super();
    }

    /**
     * A null or empty list just clears the user's rows. Delete and insert failures are swallowed,
     * not thrown.
     */
    public void replaceObjectExts(List<CmtIrtInterCurUserObjectExt> objs,Long uid) {
        deleteByUid(uid);
        if (null != objs && !objs.isEmpty()) {
            try {
                insert(objs, false);
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.e("CmtIrtInfterCurUserObjectExtDao", "insertObjectExt" + e.getMessage());
            }
        }
    }

    /**
     * Returns null if the query throws.
     */
    public List<CmtIrtInterCurUserObjectExt> queryByUid(Long uid){
        List<CmtIrtInterCurUserObjectExt> list=null;
        try{
            list=query("uid", uid);
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public void deleteByUid(Long uid) {
        StringBuilder builder = new StringBuilder();
        builder.append("delete from ").append("tb_weibo_cmtirt_inter_cur_user_object_ext").append(" where uid = ?");
        try{
            // A null uid is bound as the text "null".
            executeRaw(builder.toString(),String.valueOf(uid));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
