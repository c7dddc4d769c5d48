package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a new task for {@link DownloadManager#add(TaskCreator)}: its title, description,
 * extra data, the repositories it fetches, and how to find a task that already stands for it.
 */
public class TaskCreator {

    /** Finds the stored tasks that the new one would repeat. */
    public interface DuplicateChecker {
        /** The conditions that select the candidate tasks. */
        List<SQLCondition> getConditions();

        /** Whether the new task repeats a candidate; the first that does is kept instead. */
        boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask);
    }

    private final DownloadTask mTask = new DownloadTask();
    private final List<ResourceRepository> mRepositories = new ArrayList<>();
    private DuplicateChecker mDuplicateChecker;

    public static TaskCreator creator() {
        return new TaskCreator();
    }

    public TaskCreator setTitle(String title) {
        mTask.setTitle(title);
        return this;
    }

    public TaskCreator setDescription(String description) {
        mTask.setDescription(description);
        return this;
    }

    public TaskCreator setExtraData(String extraData) {
        mTask.setExtraData(extraData);
        return this;
    }

    /**
     * A repository of the task: the name of the handler that resolves it, and the uri and extra
     * data that handler reads.
     */
    public TaskCreator addRepository(String name, String uri, String extraData) {
        mRepositories.add(new ResourceRepository(name, uri, extraData));
        return this;
    }

    public TaskCreator setDuplicateChecker(DuplicateChecker duplicateChecker) {
        mDuplicateChecker = duplicateChecker;
        return this;
    }

    /** The stored task this one repeats, else the new task stored with its repositories. */
    synchronized DownloadTask create() {
        if (mDuplicateChecker != null) {
            List<SQLCondition> conditions = mDuplicateChecker.getConditions();
            List<DownloadTask> candidates = SQLite.select().from(DownloadTask.class)
                    .where(conditions.toArray(new SQLCondition[0])).queryList();
            for (DownloadTask candidate : candidates) {
                if (mDuplicateChecker.isDuplicated(mTask, candidate)) {
                    return candidate;
                }
            }
        }
        mTask.setStatus(DownloadStatus.STATUS_PAUSE);
        mTask.setCreateTime(System.currentTimeMillis());
        mTask.save();
        for (ResourceRepository repository : mRepositories) {
            repository.setTaskId(mTask.getTaskId());
            repository.save();
        }
        return mTask;
    }
}
