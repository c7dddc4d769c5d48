package com.nd.hy.android.e.exam.center.main.common;

/**
 * The scheduler the exam center's background reads run on (my study's io pool).
 */
public class SchedulerFactory extends com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory {
}
