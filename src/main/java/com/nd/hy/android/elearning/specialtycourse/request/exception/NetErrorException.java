package com.nd.hy.android.elearning.specialtycourse.request.exception;

public class NetErrorException {
}
