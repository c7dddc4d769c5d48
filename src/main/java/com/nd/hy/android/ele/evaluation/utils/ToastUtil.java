package com.nd.hy.android.ele.evaluation.utils;

public class ToastUtil {
}
