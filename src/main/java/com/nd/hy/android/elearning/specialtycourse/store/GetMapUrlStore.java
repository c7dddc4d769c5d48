package com.nd.hy.android.elearning.specialtycourse.store;

public class GetMapUrlStore {
}
