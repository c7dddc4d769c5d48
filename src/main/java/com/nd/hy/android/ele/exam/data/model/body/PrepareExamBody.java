package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * The exam center's {@link com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody}: the
 * same request of the exam server, sent as an empty object (an annotated bean without properties
 * is written as {}).
 */
@JsonSerialize
public class PrepareExamBody extends com.nd.hy.android.e.exam.center.data.model.body.PrepareExamBody {
}
