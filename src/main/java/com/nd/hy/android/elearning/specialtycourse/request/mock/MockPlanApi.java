package com.nd.hy.android.elearning.specialtycourse.request.mock;

public class MockPlanApi {
}
