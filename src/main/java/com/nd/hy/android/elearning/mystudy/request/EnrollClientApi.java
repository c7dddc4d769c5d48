package com.nd.hy.android.elearning.mystudy.request;

public interface EnrollClientApi {
}
