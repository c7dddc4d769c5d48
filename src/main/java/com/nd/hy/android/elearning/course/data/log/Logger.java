package com.nd.hy.android.elearning.course.data.log;

public class Logger {
}
