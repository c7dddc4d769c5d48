/*
 * String keys shared by screens for bundle extras: task detail, status, id, page type, URL and
 * back or header visibility.
 */
package nd.sdp.elearning.studytasks.constant;

public interface BundleKey {
    String KEY_TASK_DETAIL = "task_detail";
    String KEY_TASK_STATUS = "task_status";
    String KEY_IS_SHOW_BACK = "key_is_show_back";

    String KEY_IS_SHOW_HEADER = "key_is_show_header";

    String TASK_PAGE_TYPE="task_page_type";
    String TASK_ID="task_id";
    String URL ="url";
}
