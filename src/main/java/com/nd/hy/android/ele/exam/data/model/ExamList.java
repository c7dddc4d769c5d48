package com.nd.hy.android.ele.exam.data.model;

/**
 * The exam center's {@link com.nd.hy.android.e.exam.center.data.model.ExamList}: the same list of
 * the exam server.
 */
public class ExamList extends com.nd.hy.android.e.exam.center.data.model.ExamList {
}
