package com.nd.sdp.ele.android.download.core.data.loader;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Reads the stored download tasks.
 */
public class DownloadTaskDao {

    /** The task of the id; null when there is none. */
    public static DownloadTask getTask(long taskId) {
        return SQLite.select().from(DownloadTask.class)
                .where(DownloadTask_Table.taskId.eq(taskId)).querySingle();
    }

    /** The tasks whose extra data is the filter, oldest first. */
    public static List<DownloadTask> getTasks(String filter) {
        return SQLite.select().from(DownloadTask.class)
                .where(DownloadTask_Table.extraData.eq(filter))
                .orderBy(DownloadTask_Table.taskId, true).queryList();
    }
}
