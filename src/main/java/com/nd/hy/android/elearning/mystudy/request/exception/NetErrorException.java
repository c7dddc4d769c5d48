package com.nd.hy.android.elearning.mystudy.request.exception;

public class NetErrorException {
}
