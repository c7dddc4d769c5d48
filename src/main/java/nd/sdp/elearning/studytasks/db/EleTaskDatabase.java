/*
 * Declares the DBFlow database name and schema version; models such as PagerResultUserTaskVo
 * attach to it through their @Table annotation.
 */
package nd.sdp.elearning.studytasks.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * <p>Title:云平台本地数据库DbFlow </p>
 * <p>
 *
 */
@Database(name = EleTaskDatabase.NAME, version = EleTaskDatabase.VERSION)
public class EleTaskDatabase {
    public static final String NAME = "eleTaskDatabase";
    public static final int VERSION = 3;

}
