package com.nd.hy.android.elearning.mystudy.util.policy.base;

public class MethodProtocol {
}
