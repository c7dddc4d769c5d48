package com.nd.hy.android.elearning.mystudy.request;

public class ClientApiGenerator {
}
