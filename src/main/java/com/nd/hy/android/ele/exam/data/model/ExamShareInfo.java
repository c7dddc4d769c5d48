package com.nd.hy.android.ele.exam.data.model;

/**
 * The exam center's {@link com.nd.hy.android.e.exam.center.data.model.ExamShareInfo}: the same object of the exam server.
 */
public class ExamShareInfo extends com.nd.hy.android.e.exam.center.data.model.ExamShareInfo {
}
