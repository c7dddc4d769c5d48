package com.nd.hy.android.ele.exam.data.model.body;

/**
 * The exam center's {@link com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody}: the
 * same request of the exam server.
 */
public class PrepareExamBody extends com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody {
}
