/*
 * Gathers the string keys under which course values are put into and read from bundles, together
 * with int codes for registration, enrollment, unlock and price states. Putting and getting must
 * both go through these constants, because a key's text does not always follow its constant's name
 * and one changed character makes a lookup miss. Nothing here is computed; the class only supplies
 * fixed values that other code compares against or uses as keys.
 */
package com.nd.hy.android.course;

import com.nd.sdp.imapp.fix.Hack;

/************************************************************
 * Bundle-KEY for Intent
 *
 * Note:Use with caution, the Bundle-KEY can't change at all!!!
 *
 * ****************************************************************
 */
public class BundleKey {

	public static final String COURSE_ID = "course_id";
	
	public static final String COURSE_REGIST_TYPE = "course_regist_type";

	public static final String REGIST_NUM = "regist_num";

	public static final String COURSEINFO_TOTAL_PERIOD = "courseInfo_total_period";

	public static final String COURSEINFO_PERIOD_UNIT = "courseInfo_period_unit";

	public static final String COURSEINFO_EFFECTIVE_PERIOD = "courseInfo_effective_period";

	public static final String COURSEINFO_PERIOD_DISPLAY_TYPE = "courseInfo_period_display_type";

	public static final String COURSEINFO_PROGRESS_PERCENT = "courseInfo_progress_percent";

	public static final String COURSEINFO_PROGRESS_STATUS = "courseInfo_prpgress_status";

	public static final String COURSEINFO_CONTEXT_ID = "courseInfo_context_id";

	/**
	 * This key is distinct from COURSEINFO_TOTAL_PERIOD, so both values can sit in one bundle
	 * without one replacing the other; COURSEINFO_EFFECTIVE_PERIOD_RAW pairs with
	 * COURSEINFO_EFFECTIVE_PERIOD the same way.
	 */
	public static final String COURSEINFO_TOTAL_PERIOD_RAW = "courseInfo_total_period_raw";

	public static final String COURSEINFO_EFFECTIVE_PERIOD_RAW = "courseInfo_effective_period_raw";

	public static final String COURSEINFO_FAV_ID = "courseInfo_fav_id";

	public static final String COURSEINFO_IS_FAV = "courseInfo_is_fav";

	public static final String COURSEINFO_FINISH_RESOURCE_COUNT = "courseInfo_finish_resource_count";

	public static final String COURSEINFO_RESOURCE_TOTAL_COUNT = "courseInfo_resource_total_count";

	public static final String COURSEINFO_RESOURCE_DOWNLOADABLE = "courseInfo_resource_downloadable";
	
	/**
	 * Keys are matched as exact, case-sensitive strings, so the courseInfo_ prefix used above and
	 * the courseinfo_ prefix used from here on produce different keys, and each must be taken from
	 * its own constant.
	 */
	public static final String COURSEINFO_DESCRIPTION="courseinfo_description";
	
	public static final String COURSEINFO_SUMMARY="courseinfo_summary";
	
	public static final String COURSEINFO_SHARE_WEBLINK="courseinfo_share_weblink";
	
	public static final String COURSEINFO_UNLOCKTYPE="courseinfo_unlocktype";
	
	public static final String COURSEINFO_COURSE_START_TIME="courseinfo_course_start_time";
	
	public static final String COURSEINFO_CUSTOM_ID="courseinfo_custom_id";
	
	public static final String COURSEINFO_PASS_ALL_PRIOR_COURSE="courseinfo_pass_all_prior_course";
	
	public static final String COURSEINFO_PERIOR_COURSE_TITLE="courseinfo_perior_course_title";
	
	public static final String COURSEINFO_MODULE_SETTINGS="courseinfo_module_settings";

	public static final String COURSEINFO_REGIST_START_TIME="courseinfo_regist_start_time";
	/**
	 * Unlike its neighbours, this key's text has no courseinfo_ prefix; the int codes named
	 * USER_REGIST_STATUS_* below run from 0 to 3.
	 */
	public static final String USER_REGIST_STATUS="user_regist_status";
	
	public static final String COURSEINFO_SEQUENTIAL = "courseinfo_sequential";
	
	/**
	 * The key text drops the courseinfo_ part of the constant name and reads
	 * can_scan_user_enroll_voucher; COURSEINFO_HAS_ENROLL_VOUCHER on the next key works the same
	 * way.
	 */
	public static final String COURSEINFO_CAN_SCAN_USER_ENROLL_VOUCHER = "can_scan_user_enroll_voucher";
	
	public static final String COURSEINFO_HAS_ENROLL_VOUCHER = "has_enroll_voucher";
	
	/**
	 * Its text, business_course, is also the start of the business_course_isUserCanRepley action
	 * that CourseComponent.receiveEvent checks.
	 */
	public static final String CUSTOM_TYPE = "business_course";
	
	public static final String TITLE = "title";

	/**
	 * These four codes start at 0, while the COURSE_REGIST_TYPE_* codes further down carry the
	 * same four state names starting at 1. The two sets are shifted by one and must not be mixed:
	 * 1 means CAN_LEARN here but NO_ENROLL in the other set.
	 */
	public static final int USER_REGIST_STATUS_NO_ENROLL = 0;
	public static final int USER_REGIST_STATUS_CAN_LEARN = 1;
	public static final int USER_REGIST_STATUS_WAITING_AUDITING = 2;
	public static final int USER_REGIST_STATUS_AUDITING_REFUSE = 3;
	
	
	
	/**
	 * SOURCE_VALUE and SOURCE_LABEL are separate keys, so a value and its label can travel
	 * together in one bundle.
	 */
	public static final String SOURCE_VALUE = "source_value";
	public static final String SOURCE_LABEL = "source_label";
	
	
	
	/** 报读状态*/
	/** 不可报名*/
	public static final int COURSE_REGIST_TYPE_NO_ENROLL = 1;
	/** 可以学习*/
	public static final int COURSE_REGIST_TYPE_CAN_LEARN = 2;
	/** 等待审核*/
	public static final int COURSE_REGIST_TYPE_WAITING_AUDITING = 3;
	/** 被拒绝*/
	public static final int COURSE_REGIST_TYPE_AUDITING_REFUSE = 4;
	
	
	/** 报名状态Code*/
	/** 即将报名*/
	public static final int STATUS_CODE_WILL_ENROLL = 1;
	/** 截止报名*/
	public static final int STATUS_CODE_FINISH_ENROLL = 2;
	/** 报名人数已满*/
	public static final int STATUS_CODE_NUMBER_FULL = 3;
	/** 待审核*/
	public static final int STATUS_CODE_WAITING_AUDITING = 4;
	/** 被审核拒绝*/
	public static final int STATUS_CODE_AUDITING_REFUSE = 5;
	/** 下架*/
	public static final int STATUS_CODE_OFFLINE_ENROLL = 6;
	/** 旧课程未登陆*/
	public static final int STATUS_CODE_UNLOGIN = 7;
	/** 课程是否可以学习，是根据时间，和报名状态进行计算的*/
	public static final int STATUS_CODE_CAN_LEARN = 20;
	/** 课程即将开始*/
	public static final int STATUS_CODE_WILL_BEGIN = 21;
	/** 课程已结束*/
	public static final int STATUS_CODE_COURSE_OVER = 22;
	/** 开放（无需解锁，直接读取即可）*/
	public static final int STATUS_CODE_UNLOCK = 23;
	/** 可以报名**/
	public static final int STATUS_CODE_CAN_ENROLL = 0;
	
	/** 是否上架，下架*/
	public static final String LOCATION="location";
	
	/** 是否允许下载*/
	public static final String COURSERESOURCE_ISALLOWED_DOWNLOAD="courseResource_isallowed_download";
	
	/**
	 * RESOURCE_ID uses plain snake case, while the resource keys next to it begin with
	 * courseResource_.
	 */
	public static final String RESOURCE_ID= "resource_id";
	
	/**课程体验相关参数配置**/
	public static final String COURSERESOURCE_EXPERIENCE_CONFIG="courseResource_experience_config";

	/** 可访问次数*/
	public static final String AVAILABLE_ACCESS_COUNT="avaliable_access_count";
	/**
	 * These sit beside AVAILABLE_ACCESS_COUNT, whose key text is avaliable_access_count, so all
	 * three access keys must be read through their constants.
	 */
	public static final String LIMIT_ACCESS_COUNT="limit_access_count";
	public static final String IS_ACCESSED="is_accessed";
	
	/** 不需要解锁*/
	public static final int UNLOCK_TYPE_NONEED = 0;
	/** 报名或者解锁*/
	public static final int UNLOCK_TYPE_STOCK_OR_UNLOCK = 1;
	/** 报名和解锁*/
	public static final int UNLOCK_TYPE_STOCK_AND_UNLOCK = 2;
	/** 仅报名*/
	public static final int UNLOCK_TYPE_JUSTSTOCK = 3;
	
	/** 后续课程解锁逻辑*/
	public static final String COURSE_ON_COURSE_UPDATE="course_on_course_update";
	
	/**
	 * courseCatalog上次学习资源信息
	 */
	public static final String COURSECATALOG_LAST_STUDY_RESOURCE="courseCatalog_last_study_resource";
	/**
	 * The first-study key is separate from the last-study key above, so both resources can be
	 * passed in one bundle at once.
	 */
	public static final String COURSECATALOG_FIRST_STUDY_RESOURCE="courseCatalog_first_study_resource";
	public static final String AUTO_PLAY = "auto_play";
	
	/**
	 * Biz
	 */
    public static final String BIZ_VIEW_CONFIG="biz_view_config";
    /**
     * BEFORE_ACTION_ID, _SOURCE and _EVENT share the before_action_ prefix;
     * CHANGE_BEFORE_ACTION_EVENT is a different key starting with change_, so a bundle can hold
     * both event entries together.
     */
    public static final String BEFORE_ACTION_ID = "before_action_id";
    public static final String BEFORE_ACTION_SOURCE = "before_action_source";
    public static final String BEFORE_ACTION_EVENT = "before_action_event";
    public static final String CHANGE_BEFORE_ACTION_EVENT = "change_before_action_event";
    /**
     * These key texts start with video_ or videoresource_ rather than sharing one prefix, so each
     * must come from its constant.
     */
    public static final String VIDEORESOURCE_REPORT_STATUS = "video_report_status";
    public static final String VIDEORESOURCE_REPORT_INTERVAL = "video_report_interval";
    public static final String COURSE_NOTE ="course_note";
    public static final String COURSE_STATUS_CODE = "course_status_code";
    public static final String VIDEORESOURCE_DRAWABLE = "videoresource_drawable";
    public static final String VIDEORESOURCE_DRAWABLE_POS = "videoresource_drawable_pos";
    
    /**免费**/
    public static final int COURSE_EXPTYPE_FREE = 1;
    
    /**单位ID**/
    public static final String UNIT_ID="unit_id";

    /**
     * Boolean.FALSE unboxes to false, so the body never runs; construction only keeps the
     * Hack.class reference.
     */
    public BundleKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
