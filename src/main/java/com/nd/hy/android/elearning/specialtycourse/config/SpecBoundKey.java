/*
 * Key strings that name specialty-course values such as specialty, plan, stage, unit and major
 * ids, a URL, a term and a start year. Each value is the lowercase form of its constant's name.
 */
package com.nd.hy.android.elearning.specialtycourse.config;

public class SpecBoundKey {
    public static final String KEY_SPECIALTY_ID = "key_specialty_id";// 专业id
    public static final String KEY_SPECIALTY_ALL_ID = "key_specialty_all_id";// 专业子类id,拼接形式。
    public static final String KEY_PLAN_ID = "key_plan_id";// 计划id
    public static final String KEY_SPECIALTY = "key_specialty";
    public static final String KEY_URL = "key_url";
    public static final String KEY_USER_SPECIALTY_PLAN = "key_user_specialty_plan";
    public static final String KEY_STAGE_ID = "key_stage_id";
    public static final String KEY_UNIT_ID = "key_unit_id";
    public static final String KEY_MAJOR_ID = "key_major_id";
    public static final String KEY_SPECIALTY_TERM = "key_specialty_term";
    public static final String KEY_WEB_MAPLEARNINGUNITVO = "key_web_maplearningunitvo";
    public static final String KEY_START_YEAR = "key_start_year";
}
