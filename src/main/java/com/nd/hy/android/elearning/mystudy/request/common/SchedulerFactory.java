package com.nd.hy.android.elearning.mystudy.request.common;

public class SchedulerFactory {
}
