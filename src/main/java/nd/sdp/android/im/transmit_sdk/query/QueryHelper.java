/*
 * Static pass-throughs that forward task lookups to CSClient and return its results unchanged: all
 * tasks for a tag, tasks for a tag filtered by status and type, or one task by ID.
 */
package nd.sdp.android.im.transmit_sdk.query;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.List;

/**
 * 查询辅助类
 */
public class QueryHelper {
    public QueryHelper() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only keeps a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static List<TaskInfo> getTaskInfos(String tag) {
        return CSClient.getTasks(tag);
    }

    public static List<TaskInfo> getTaskInfos(String tag, int status, int taskType) {
        return CSClient.getTasks(tag, status, taskType);
    }

    public static TaskInfo getTaskInfo(String taskId) {
        return CSClient.getTaskInfo(taskId);
    }
}
