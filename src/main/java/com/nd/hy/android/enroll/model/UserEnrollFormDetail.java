package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * A user's filled enrolment form, as shown.
 */
public class UserEnrollFormDetail implements Serializable {
}
