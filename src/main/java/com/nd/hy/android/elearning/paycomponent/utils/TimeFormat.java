package com.nd.hy.android.elearning.paycomponent.utils;

public class TimeFormat {
}
