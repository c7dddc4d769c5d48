package com.nd.hy.android.enroll.model;

import java.io.Serializable;

/**
 * The currency of an enrolment's price.
 */
public class Enrollcurrency implements Serializable {
}
