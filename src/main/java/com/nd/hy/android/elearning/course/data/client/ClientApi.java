package com.nd.hy.android.elearning.course.data.client;

public interface ClientApi {
}
