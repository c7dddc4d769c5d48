package com.nd.hy.android.elearning.specialtycourse.request.common;

public class SchedulerFactory {
}
