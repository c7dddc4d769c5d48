package com.nd.hy.android.elearning.specialtycourse.request.depend;

public class ElSpecialtyCourseManagerComponent {
}
