package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * 报名表: the form items of a unit.
 */
public class EnrollForm implements Serializable {
}
