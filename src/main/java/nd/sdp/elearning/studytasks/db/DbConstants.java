/*
 * Groups the table and column name strings for the task database; PagerResultUserTaskVo takes its
 * table name from Table.PAGER_RESULT_USER_TASK_VO.
 */
package nd.sdp.elearning.studytasks.db;

public interface DbConstants {
    interface Table{
        String USER_TASK_VO = "user_task_vo";
        String PAGER_RESULT_USER_TASK_VO = "pager_result_user_task_vo";
        String USER_SUB_TASK_VO = "user_sub_task_vo";

    }
    interface Column{
        String USER_TASK_STATUS = "user_task_status";
        String USER_ID = "user_id";
        String USER_ID_AND_TASKCODE = "user_id_and_taskcode";
        String USER_ID_AND_TYPE = "user_id_and_type";
    }
}
