package com.nd.hy.android.elearning.specialtycourse.utils;

public class PictureAdaptiveUtil {
}
