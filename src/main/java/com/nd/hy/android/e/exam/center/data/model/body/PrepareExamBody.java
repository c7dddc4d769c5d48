package com.nd.hy.android.e.exam.center.data.model.body;

import java.io.Serializable;

/**
 * The body of a request to prepare the user's session of an exam (nothing beyond the exam in the
 * path).
 */
public class PrepareExamBody implements Serializable {
}
