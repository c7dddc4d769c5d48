package com.nd.hy.android.elearning.course.data.mock;

public class MockAuxoCourseApi {
}
