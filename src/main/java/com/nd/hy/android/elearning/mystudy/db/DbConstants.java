/*
 * Table and column names for the module's database. They are grouped in the nested Table and
 * Column interfaces, so callers write DbConstants.Table.X or DbConstants.Column.Y.
 */
package com.nd.hy.android.elearning.mystudy.db;

public interface DbConstants {

    public interface Table {

        String CONTINUESTUDYINFO = "ele_continue_study_info";

        String ELESTUDYDATA = "ele_study_data";
        String ELESTUDYLIST="learninglist";

        String USER_TASK_RESULT = "user_task_result";
        String EXAMLIST = "ele_mystudy_myexam_list";
        String CHANNELSETTING = "ele_channel_setting";
        String ELESEARCHKEYWORD = "ele_search_keyword";
        String MODULESETTING = "ele_module_setting";
        String MY_STUDY_STATUS_COUNT_VO = "my_study_status_count_vo";
        String PAGER_RESULT_USER_STUDY_UNIT_VO = "pager_result_user_study_unit_vo";
        String PAGER_RESULT_REGISTRATIONS = "pager_result_registrations";

    }


    public interface Column {


        String ITEMS = "items";
        String USER_ID = "user_id";
        /**
         * "_id" is the row-id column name that Android's cursor-based adapters expect.
         */
        String ID = "_id";
        String COUNT = "count";
        String STATUS = "status";


    }
}
