/*
 * Holds the name of the path parameter that fills the user placeholder in request paths.
 */
package com.nd.hy.android.eoms.service;

public class ApiField {

    public static final String USER_ID = "user_id";

}
