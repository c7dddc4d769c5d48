package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * 支付策略 of an enrolment.
 */
public class EnrollStrategy implements Serializable {
}
