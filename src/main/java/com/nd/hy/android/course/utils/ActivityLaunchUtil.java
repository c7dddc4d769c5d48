package com.nd.hy.android.course.utils;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.utils.NoteUtil;

import java.net.URLEncoder;

public class ActivityLaunchUtil {
	private static String cmpAddQuestion = "cmp://com.nd.sdp.component.ele-qa/create_question?";
	
	public static void launchQaActivity(Context context, PlatformCourseInfo courseInfo, PlatformResource resource, long lastPosition) {
		StringBuilder uri = new StringBuilder(cmpAddQuestion);
		String courseId = courseInfo.getCourseId();
		String contextId = NoteUtil.getContextId(courseInfo);
		String courseTitle = courseInfo.getTitle();
		
		// Only biz_url and the title are encoded here; courseId and contextId are appended as they
		// are.
		uri.append("custom_type=").append("business_course")
		.append("&custom_id=").append(courseId)               // 课程ID
		.append("&context_id=").append(contextId)
		.append("&biz_url=").append(URLEncoder.encode(NoteUtil.getBizUrl()))
		.append("&biz_view=").append("course_biz_view")       //固定为：course_biz_view
		.append("&target_name=").append(Uri.encode(courseTitle));         // 课程名称
		
		if (resource != null) {
			String resourceId = resource.getResourceId();
			String resourceName = resource.getTitle();
			int resourceType = resource.getOriginalType();
			
			BizParam bizParam = new BizParam(courseId, resourceId, resourceType, lastPosition);
			Gson g = new Gson();
			// The resource name continues the target_name value, for example title "Java" and
			// resource "Intro" give target_name=Java%20%3E%20Intro.
			uri.append(Uri.encode(" > " + resourceName))   //当前资源名称
			.append("&target_id=").append(resourceId)      //当前资源ID
			.append("&biz_param=").append(g.toJson(bizParam));
		}
		
		CourseGoPageUtil.goPage(context, uri.toString());
	}
}
