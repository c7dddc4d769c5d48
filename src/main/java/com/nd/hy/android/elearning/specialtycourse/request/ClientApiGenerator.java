package com.nd.hy.android.elearning.specialtycourse.request;

public class ClientApiGenerator {
}
