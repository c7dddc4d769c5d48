/*
 * Column-name strings for DBFlow tables; Table declares no members.
 */
package com.nd.hy.android.elearning.paycomponent.db;

public interface DbConstants {

    interface Table {

    }

    interface Column {

        /**
         *用户ID
         */
        String USER_ID = "user_id";


        /**
         * 营销id
         */
        String SALES_ID = "sales_id";

    }

}
