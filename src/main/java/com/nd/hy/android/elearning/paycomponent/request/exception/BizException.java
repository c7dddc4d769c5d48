package com.nd.hy.android.elearning.paycomponent.request.exception;

public class BizException {
}
