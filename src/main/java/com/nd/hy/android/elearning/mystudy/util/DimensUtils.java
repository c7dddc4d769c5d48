package com.nd.hy.android.elearning.mystudy.util;

public class DimensUtils {
}
