package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * The filled form sent to update an enrolment.
 */
public class UserEnrollFormParam implements Serializable {
}
