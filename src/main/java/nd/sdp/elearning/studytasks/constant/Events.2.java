package nd.sdp.elearning.studytasks.constant;

/**
 * <p>Title:云平台事件EventBus消息定义 </p>
 * <p>
 * 事件列表
 *
 */

public interface Events {
    /**
     * Event names for EventBus messages. Subscribers match on the exact string, so renaming a
     * value silently disconnects every listener of the old name.
     */
    String ELE_ROLL_DATA_REFRESH = "ele_task_refresh";//我的课程数据刷新事件
    String ELE_TASK_AFTER_SYNC = "ELE_TASK_AFTER_SYNC";
    String ELE_TASK_DATA_CHANGE_REFRESH = "ele_task_data_change_refresh";//数据变化之后（删除以及状态更改），通知相关界面重新刷新

    String ELE_TASK_EVENT_TASK_ENDED = "ELE_TASK_EVENT_TASK_ENDED";//任务任务已结束
    String ELE_TASK_EVENT_SUB_TASK_LOCKED = "ELE_TASK_EVENT_SUB_TASK_LOCKED";//子任务被锁定
    String ELE_TASK_EVENT_SUB_TASK_ENDED = "ELE_TASK_EVENT_SUB_TASK_ENDED";//子任务结束时间已到
    String ELE_TASK_EVENT_SEND_TASK_INTRO = "ELE_TASK_EVENT_SEND_TASK_INTRO";//发送task对象到某个界面
    String ELE_TASK_EVENT_TASK_STUDY_BACK = "ELE_TASK_EVENT_TASK_STUDY_BACK";//在课程学习界面按下返回键，结束任务学习的界面
    String ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT = "ELE_TASK_EVENT_SEND_TASK_STATUS_COUNT";//发送任务各个状态数目的消息

    String ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS = "ELE_TASK_EVENT_SET_READ_STATUS_SUCCESS";//设置任务已读成功

    /**
     * The value uses a different prefix from the constant's name; listeners match the value, not
     * the name.
     */
    String ELE_TASK_GO_TO_ALL_COURSES = "ele_f_go_to_all_courses";

}
