/*
 * String constants shared across the enroll module: keys for bundle arguments and extras, names of
 * bus events for refreshing verified and unverified counts and for form item changes, and four
 * upper-case code strings. The verify codes carry an ENROLL/ prefix that is part of their value.
 */
package com.nd.hy.android.enroll;

public class BundleKey {

    public static final String UNIT_ID = "unit_id";
    public static final String USER_ID = "user_id";
    public static final String TYPE = "type";
    /**
     * These two event names are the ones VerificationHistoryActivity listens on to update its tab
     * counts, so renaming them changes what that screen receives.
     */
    public static final String EVENT_REFRESH_UNVERIFIED_NUM = "e_enroll_event_refresh_unverified_num";
    public static final String EVENT_REFRESH_VERIFIED_NUM = "e_enroll_event_refresh_verified_num";

    public static final String EVENT_FORM_ITEM_CHANGE = "event_form_item_change";

    public static final String KEY_FORM_ITEM = "key_form_Item";

    public static final String IS_JUST_SHOW = "is_just_show";

    public static final String KEY_USER_ENROLL = "key_user_enroll";

    public static final String INVALID_USER_ENROLL_VOUCHER_FULL = "INVALID_USER_ENROLL_VOUCHER_FULL";
    public static final String INVALID_ENROLL_VOUCHER = "INVALID_ENROLL_VOUCHER";
    public static final String VERIFY_ALREADY = "ENROLL/VERIFY_ALREADY";
    public static final String VERIFY_NO_AUTHORITY = "ENROLL/VERIFY_NO_AUTHORITY";
}
