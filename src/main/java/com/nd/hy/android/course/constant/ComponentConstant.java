/*
 * Holds only string constants, grouped by nested interfaces for the collection, Q&A and note
 * features. Each group mixes event names with the key names of the values those events carry.
 * Fields in an interface are implicitly public static final, so callers use them as
 * ComponentConstant.Qa.COURSE_NAME and so on. Matching depends on the literal values, not on the
 * constant names.
 */
package com.nd.hy.android.course.constant;

/**
 * 组件对外暴露接口字段定义
 */
public interface ComponentConstant {
    
    interface Collection {

        /**
         * The event name comes first; the constants below it are key names for the collection
         * entry's fields.
         */
        String EVENT_COLLECTION_DELETE = "ele_collection_delete_event_sync";

        String FAV_ID = "fav_id";
        String SOURCE = "source";
        String SOURCE_ID = "source_id";
        String ICON = "icon";
        String IMAGE_URL = "image_url";
        String LINK_WEB = "link_web";
        String LINK = "link";
        String ERROR = "error";
        String TITLE = "title";
        String TEXT = "text";
        String CONTENT_TYPE = "content_type";
        String RESULT = "result";

    }

    interface Qa {

        /**
         * The literal value, including its spelling, is what must match on both sides of the
         * event.
         */
        String EVENT_QA_IS_USER_CAN_REPLY = "business_course_isUserCanRepley";

        String EVENT_REQUEST_QA_MAIN_FRAGMENT_CLASS = "ele_qa_get_qa_main_fragment";//请求问答主界面
        String EVENT_LOGIN_SUCCESS_AND_REFRESH_DATE = "ele_qa_login_success_and_refresh_data";//登录成功
        String EVENT_REFRESH_QA_LIST = "ele_qa_event_refresh_qa_list";//刷新问答列表

        String COURSE_NAME = "course_name";//课程名称
        String CONTEXT_ID = "context_id";//课程Id
        String CLASS_NAME = "className";//类名
        String CREATE_QUESTION = "creat_question";//创建问答的Fragment
        String IS_CAN_REPLY = "isCanReplay";//用户能否回复
        String COURSE_INFO_MAP = "course_info_map";//课程信息（Map）
        /**
         * As the original comment says, the value under this key is 1 when coming from a resource
         * detail page and 0 when coming from the mobile learning home page.
         */
        String IS_FROM_COURSE = "is_from_course";//移动学习的资源详情跳转过来是1，从移动学习首页跳转过来是0
        String CUSTOM_TYPE = "custom_type";
        String CUSTOM_ID = "custom_id";

    }

    interface Note {

        /* 【EleNoteCmpApi】*/
        String BIZ_URL = "biz_url";
        String EVENT_ASK_COURESE_TO_ADD_NOTE = "ele_note_cmp.EVENT_ASK_COURSE_TO_ADD_NOTE";

        String TARGET_ID = "target_id"; // 业务ID
        /**
         * Qa.CLASS_NAME maps to "className" while this one maps to "class_name", so the enclosing
         * interface must be named to get the right key.
         */
        String CLASS_NAME = "class_name"; // 课程名称

        String COURSE_STUDY_YET = "course_study_yet"; // 课程已学，例如 15
        String COURSE_ALL_NOTE_TITLE = "course_all_note_title";

        /**
         * These two event names use the ele_note_cmp. prefix, unlike EVENT_REQUEST_NEW_NOTE_CLASS
         * below.
         */
        String EVENT_COURSE_STUDY_CHANGE = "ele_note_cmp.EVENT_NOTE_COURSE_STUDY";
        String EVENT_REQUEST_NEW_NOTE_CLASS = "event_request_new_note_class";

    }

}
