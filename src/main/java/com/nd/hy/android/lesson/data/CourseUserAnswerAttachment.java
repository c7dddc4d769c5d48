package com.nd.hy.android.lesson.data;

import java.io.Serializable;

public class CourseUserAnswerAttachment implements Serializable {
}
