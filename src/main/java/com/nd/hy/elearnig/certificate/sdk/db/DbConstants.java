/*
 * Groups table names and column names into nested interfaces, whose fields are implicitly public
 * static final constants.
 */
package com.nd.hy.elearnig.certificate.sdk.db;

public interface DbConstants {

    interface Table {
        String PAGE_RESULT_CERTIFICATE_VO = "page_result_certificate_vo";
        String PAGE_RESULT_CERTIFICATE_TYPE_VO = "page_result_certificate_type_vo";
        String CERTIFICATE_DETAIL_VO = "certificate_detail_vo";
    }

    interface Column {
        String USER_ID = "user_id";
        String TYPE_ID = "type_id";
    }
}
