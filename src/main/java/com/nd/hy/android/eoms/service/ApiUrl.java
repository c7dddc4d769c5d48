/*
 * Holds the relative path of the user sync endpoint, with a placeholder for the user.
 */
package com.nd.hy.android.eoms.service;

public class ApiUrl {

    public static final String USER_SYNC = "/users/{user_id}/actions/sync";
}
