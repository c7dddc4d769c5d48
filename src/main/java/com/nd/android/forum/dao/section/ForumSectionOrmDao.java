/*
 * Local database access for ForumSectionInfo, with one shared static instance used to wipe a
 * user's cached sections.
 */
package com.nd.android.forum.dao.section;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

public class ForumSectionOrmDao extends OrmDao<ForumSectionInfo, String> {

    public static ForumSectionOrmDao dao = new ForumSectionOrmDao();

    public ForumSectionOrmDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static void clearCurrentUserCacheData(long currentUid){
        try {
            // Deletes section_info rows whose current_uid equals the uid, compared as a quoted
            // string; any exception is printed and swallowed, so callers get no failure signal.
            dao.executeRaw("delete from section_info where current_uid =" + "'" + currentUid +"'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
