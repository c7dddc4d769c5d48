package com.nd.hy.android.lesson.data.model;

import java.io.Serializable;

public class CourseExam implements Serializable {
}
