package nd.sdp.elearning.studytasks.constant;

/**
 * Keys for values passed between screens in an Android Bundle; sender and receiver must use the
 * same constant or the lookup returns nothing.
 */
public interface BundleKey {
    String TASK_ID = "task_id";
    String TASK_PAGE_TYPE = "task_page_type";
    String URL = "url";
    String KEY_TASK_DETAIL ="task_detail";
    String KEY_TASK_STATUS ="task_status";
    String KEY_IS_SHOW_HEADER = "key_is_show_header";
    String KEY_IS_SHOW_BACK = "key_is_show_back";
}
