/*
 * Names of events sent within the task component for read status, study return, task or sub-task
 * end and lock, sync, status counts, data refresh, course navigation and task intro. Receivers
 * match on the string value.
 */
package nd.sdp.elearning.studytasks.constant;

public interface Events {

    String ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS = "ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS";

    String ELE_TASK_EVENT_TASK_STUDY_BACK = "ELE_TASK_EVENT_TASK_STUDY_BACK" ;
    String ELE_TASK_EVENT_TASK_ENDED = "ELE_TASK_EVENT_TASK_ENDED";
    String ELE_TASK_EVENT_SUB_TASK_ENDED = "ELE_TASK_EVENT_SUB_TASK_ENDED";
    String ELE_TASK_EVENT_SUB_TASK_LOCKED = "ELE_TASK_EVENT_SUB_TASK_LOCKED";
    String ELE_TASK_AFTER_SYNC = "ELE_TASK_AFTER_SYNC";
    /**
     * 任务分类状态计数刷新事件
     */
    String ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT = "ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT";

    /**
     * The value is lowercase and differs from the field name, so listeners must use this constant
     * rather than the field's spelling.
     */
    String ELE_TASK_DATA_CHANGE_REFRESH = "ele_task_data_change_refresh";

    String ELE_ROLL_DATA_REFRESH = "ele_task_refresh";

    /**
     * 进入全部课程页面
     */
    String ELE_TASK_GO_TO_ALL_COURSES = "ele_f_go_to_all_courses";

    /**
     * 任务详情事件
     */
    String ELE_TASK_EVENT_SEND_TASK_INTRO="ELE_TASK_EVENT_SEND_TASK_INTRO";
}
