package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.model.CourseResourceSerializer;
import com.nd.hy.android.lesson.data.model.LiveInfoVo;
import com.nd.hy.android.lesson.data.model.ThirdPartyInfo;
import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.hy.android.lesson.data.store.LiveInfoStore;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.sdp.imapp.fix.Hack;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Activity 启动跨组件工具类
 */
public class ActivityLaunchUtil {

    /**
     * Log tag shared by the callbacks in the live-player flow.
     */
    private final static String TAG = ActivityLaunchUtil.class.getName();

    /**
     * 问题提问
     */
    private static String cmpAddQuestion = "cmp://com.nd.sdp.component.ele-qa/create_question?";

    public ActivityLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动问答
     */
    public static void launchQaActivity(Context context, PlatformCourseInfo courseInfo, PlatformResource resource, long lastPosition) {

        // Builds a cmp query string by plain concatenation; courseId and contextId are appended
        // unencoded, biz_url is passed through URLEncoder and the titles through Uri.encode.
        StringBuilder builder = new StringBuilder(cmpAddQuestion);

        // The course id and the context id from NoteUtil are reused below, both in the query
        // string and in the serialized BizParam.
        String courseId = courseInfo.getCourseId();
        String contextId = NoteUtil.getContextId(courseInfo);
        String courseTitle = courseInfo.getTitle();

        // target_name is deliberately the last parameter of this chain, so the resource title
        // appended below continues its value.
        builder.append("custom_type=").append("businesscourse_2").append("&") // 声明课程类型
                .append("custom_id=").append(courseId).append("&") // 课程ID
                .append("context_id=").append(contextId).append("&") // 上下文ID
                .append("biz_url=").append(URLEncoder.encode(NoteUtil.getBizUrl())).append("&")// 返回并跳转的biz_url
                .append("biz_view=").append("course2_biz_view").append("&")// 业务课程逻辑视图
                .append("target_name=").append(Uri.encode(courseTitle)); // 展示在标题内的业务对象名称

        // Without a resource, the question is raised against the whole course, and no target_id or
        // biz_param is sent.
        if (resource != null) {
            String resourceId = resource.getResourceId();
            String resourceTitle = resource.getTitle();
            int resourceType = resource.getOriginalType();

            // 提问附带的自定义参数
            BizParam bizParam = new BizParam(courseId, resourceId, resourceType, lastPosition);
            Gson gson = new Gson();
            // Because no "&" separates it, the encoded " > title" is appended to the target_name
            // value. For example, course "Math" and resource "Unit 1" give a target_name of "Math
            // > Unit 1".
            builder.append(Uri.encode(" > " + resourceTitle)).append("&")
                    .append("target_id=").append(resourceId).append("&") // 资源ID
                    .append("biz_param=").append(gson.toJson(bizParam)) // 附加业务参数
            ;
        }

        // The finished string is handed to ELessonGoPageUtil to open the question page.
        ELessonGoPageUtil.goPage(context, builder.toString());

    }

    /**
     * Requests live info for this course, resource, lesson and user over the network and
     * subscribes on the IO scheduler, so callers never block. Results are delivered on the main
     * thread, where the player launch happens. Nothing is launched when the response is null or
     * carries no third-party info, and any error is only logged.
     */
    public static void launchLivePlayer(final Context context, final PlatformCourseInfo courseInfo, final PlatformResource resource, final String userId) {

        final String businessCourseId = courseInfo.getCourseId();
        final String resourceId = resource.getResourceId();
        String lessonId = resource.getLessonId();
        LiveInfoStore.get(businessCourseId, resourceId, lessonId, userId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveInfoVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(LiveInfoVo liveInfoVo) {

                        if (liveInfoVo != null) {
                            // The note target id comes from NoteUtil, formatted from the resource
                            // target type, the resource's type and its id, and goes into the note
                            // parameters passed to the player.
                            String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, resource.getType()), resourceId);
                            String targetName = resource.getTitle();
                            int resourceType = resource.getOriginalType();
                            String contextId = NoteUtil.getContextId(courseInfo);
                            BizCmpParam bizCmpParam = new BizCmpParam(businessCourseId, targetId, targetName, resourceId, resourceType, contextId);

                            NoteOtherData noteOtherData = new NoteOtherData();
                            noteOtherData.setResourceName(resource.getTitle());

                            ThirdPartyInfo thirdPartyInfo = liveInfoVo.getThirdPartyInfo();
                            if (thirdPartyInfo != null) {
                                try {
                                    // Only the host part of the student join URL is passed to the
                                    // player. A join URL that cannot be parsed throws
                                    // MalformedURLException, which is caught and logged, so the
                                    // player is not opened.
                                    URL url = new URL(thirdPartyInfo.getStudentJoinUrl());
                                    // The live start and end times are converted from ISO strings
                                    // to epoch milliseconds and passed as decimal strings.
                                    CmpLaunchUtil.cmpLaunchLivePlayer(context, url.getHost(), thirdPartyInfo.getNumber(),
                                            thirdPartyInfo.getStudentClientToken(),
                                            resourceId, businessCourseId,
                                            String.valueOf(TimeUtils.isoToDate(liveInfoVo.getLiveStartTime()).getTime()),
                                            String.valueOf(TimeUtils.isoToDate(liveInfoVo.getLiveEndTime()).getTime()),
                                            "cmp://com.nd.sdp.component.elearning-businesscourse/course_note", bizCmpParam, noteOtherData);

                                } catch (MalformedURLException e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Network or mapping failures end here and are only logged; the user gets
                        // no feedback.
                        Log.e(TAG, throwable.toString());
                    }
                });

    }

    /**
     * Launches a neighbouring live item by posting a sticky OnOpenResource event with the mapped
     * resource. Being sticky, the event also reaches subscribers that register after it is posted.
     * Nothing is posted when the argument or its resource data is null.
     */
    public static void launchLivePlayer(CourseResourceSerializer adjacentLive) {
        if (adjacentLive != null) {
            PlatformResource resource = mapToResource(adjacentLive);
            if (resource != null) {
                EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource", resource);
            }
        }

    }

    /**
     * Returns null unless both the serializer and its resource data are non-null. The uuid and the
     * resource id are both set from the resource id, and the type is always LESSON_LIVE.
     */
    private static PlatformResource mapToResource(CourseResourceSerializer adjacentLive) {
        PlatformResource resource = null;
        if (adjacentLive != null) {
            Resource res = adjacentLive.getResourceData();
            if (res != null) {
                resource = new PlatformResource();
                resource.setUuid(res.getResourceId());
                resource.setResourceId(res.getResourceId());
                resource.setType(ResourceType.LESSON_LIVE);
                resource.setTitle(adjacentLive.getName());
                resource.setLessonId(adjacentLive.getLessonId());
            }
        }
        return resource;
    }


}
