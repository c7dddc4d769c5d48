package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * 支付信息 of an enrolment.
 */
public class EnrollPayOrder implements Serializable {
}
