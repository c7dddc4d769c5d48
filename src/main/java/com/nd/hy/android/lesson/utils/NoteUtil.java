/*
 * Builds note target identifiers and renders a note's course location into a host ViewGroup. The
 * handle*Event methods each read "view_group", "biz_data" and "other_data" from a MapScriptable
 * and clear the group. They then parse biz_data as BizData, or as BizParam when that throws a JSON
 * syntax error. Finally they inflate a layout and fill its location and chapter TextViews through
 * the private setLocationView overloads and setChapterNameView. formatTagetId and getContextId
 * produce "type:id" strings through FORMAT, the static sBizUrl is written by setBizUrlHost and
 * read by getBizUrl, and isNoteEnabled gates the feature on the note component and the course
 * module settings.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.OpenResourceInfo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.model.BizData;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.List;

public class NoteUtil {

    public static final String COURSE_BIZ_VIEW = "course2_biz_view";

    private static final String CUSTOM_TYPE_SPECIALTY = "auxo_specialty";

    private static final String CUSTOM_TYPE_TRAIN = "auxo_train";

    private static final String CUSTOM_TYPE_OPEN_COURSE = "open-course";

    private static final String CUSTOM_TYPE_AUXO_OPEN_COURSE = "auxo_open_course";

    /**
     * Holds the same value as TARGET_TYPE_COURSE, so getContextId and formatTagetId with COURSE
     * write a course id with the same type prefix.
     */
    private static final String CUSTOM_TYPE_BUSINESS_COURSE = "businesscourse_2";

    private static final String TAG = NoteUtil.class.getName();

    /**
     * Joins a type and an id with a colon, e.g. ("video", "42") gives "video:42".
     */
    private static final String FORMAT = "%1$s:%2$s";

    private final static String TARGET_TYPE_COURSE = "businesscourse_2";

    private final static String TARGET_TYPE_CHAPTER = "chapter";

    private final static String TARGET_TYPE_KNOWLEDGE = "knowledge";

    //视频
    private final static String TARGET_TYPE_VIDEO = "video";

    //文档
    private final static String TARGET_TYPE_DOCUMENT = "document";

    //习题
    private final static String TARGET_TYPE_QUESTION = "question";

    //测试
    private final static String TARGET_TYPE_URL = "url";

    //在线课堂
    private final static String TARGET_TYPE_LIVE = "live";

    //VR课件
    private final static String TARGET_TYPE_VR = "vr";

    //全景课件
    private final static String TARGET_TYPE_PANORAMA = "panorama";

    /**
     * Stays empty until setBizUrlHost runs, so getBizUrl returns "" before that call.
     */
    private static String sBizUrl = "";

    /**
     * Appends a fixed path to the given host, e.g. "H" becomes "H/v1/business_courses/biz_data";
     * each call replaces the stored value.
     */
    public static void setBizUrlHost(String url) {
        sBizUrl = url + "/v1/business_courses/biz_data";
    }

    public static String getBizUrl() {
        return sBizUrl;
    }

    /**
     * Formats "businesscourse_2:<courseId>" and, when the course's extra data holds a non-empty
     * "courseInfo_context_id", puts that value and a dot in front, e.g. prefix "P" and id "7" give
     * "P.businesscourse_2:7". courseInfo and its extra data must be non-null, and the prefix entry
     * must be a String or the cast fails.
     */
    public static String getContextId(PlatformCourseInfo courseInfo) {

        String typeTagetId = String.format(FORMAT, NoteUtil.CUSTOM_TYPE_BUSINESS_COURSE, courseInfo.getCourseId());
        String prefix = (String) courseInfo.getExData().get("courseInfo_context_id");
        if(!TextUtils.isEmpty(prefix)) {
            StringBuilder sb = new StringBuilder(prefix);
            sb.append(".")
            .append(typeTagetId);
            typeTagetId = sb.toString();
        }
        return typeTagetId;
    }

    /**
     * Returns null for a null target, an empty id or a null target type. It also returns null for
     * RESOURCE targets whose resource type is null or has no case below. For example, RESOURCE
     * with LESSON_NDR_DOCUMENT and id "9" gives "document:9".
     */
    public static String formatTagetId(Target target, String targetId) {

        if(target == null || TextUtils.isEmpty(targetId)) {
            return null;
        }
        String typeTagetId = null;
        TargetType targetType = target.getTargetType();
        if(targetType == null) {
            return null;
        }
        switch (targetType) {
            case COURSE:
                typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_COURSE, targetId);
                break;
            case CHAPTER:
                typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_CHAPTER, targetId);
                break;
            case KNOWLEDGE:
                typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_KNOWLEDGE, targetId);
                break;
            case RESOURCE:
                ResourceType resourceType = target.getResourceType();
                if(resourceType == null) {
                    // typeTagetId is still null at this point, so a resource target without a type
                    // yields null.
                    return typeTagetId;
                }
                switch (resourceType) {
                    case LESSON_VIDEO:
                    case LESSON_NDR_VIDEO:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_VIDEO, targetId);
                        break;
                    case LESSON_DOCUMENT:
                    case LESSON_NDR_DOCUMENT:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_DOCUMENT, targetId);
                        break;
                    case LESSON_EXERCISE:
                    case LESSON_NDR_EXERCISE:
                    // Exercises, NDR exercises and quizzes all share the "question" type.
                    case LESSON_QUIZ:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_QUESTION, targetId);
                        break;

                    //测试
                    case LESSON_URL:
                    case LESSON_NDR_URL:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_URL, targetId);
                        break;


                    //全景课件
                    case LESSON_PANORAMA:
                        // LESSON_PANORAMA maps to "panorama", while LESSON_VR below maps to
                        // "vr".
                        typeTagetId = String.format(FORMAT, TARGET_TYPE_PANORAMA, targetId);
                        break;

                    //VR课件
                    case LESSON_VR:
                    case LESSON_NDR_VR:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_VR, targetId);
                        break;


                    //在线课堂
                    case LESSON_LIVE:
                    // Every live state maps to "live", so the id does not change as a live lesson
                    // moves between states.
                    case LESSON_LIVE_NOT_STARTED:
                    case LESSON_LIVE_IN_PREPARATION:
                    case LESSON_LIVE_RECORD_READY:
                    case LESSON_LIVE_NO_RECORD:
                        typeTagetId = String.format(FORMAT, NoteUtil.TARGET_TYPE_LIVE, targetId);
                        break;


                    // Any other resource type leaves typeTagetId null, which the method returns.
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        return typeTagetId;
    }

    /**
     * Renders into the single-line layout and attaches no click handler, so this view only
     * displays the location.
     */
    public static void handleAddNoteTopBizViewEvent(Context context, MapScriptable mapScriptable) {

        ViewGroup viewGroup = (ViewGroup) mapScriptable.get("view_group");
        if(viewGroup == null) {
            Log.e(TAG, "view_group is null");
            return;
        }
        // Clearing happens before parsing, so the group is left empty when parsing fails or there
        // is nothing to show.
        viewGroup.removeAllViews();

        BizData bizData = null;
        BizParam bizParam = null;
        NoteOtherData otherData = null;
        String bizDataStr = (String) mapScriptable.get("biz_data");
        String otherDataStr = (String) mapScriptable.get("other_data");
        // BizData is tried first, and BizParam only after a JsonSyntaxException. other_data is
        // parsed only on that fallback path, so it is ignored whenever biz_data parses as BizData.
        // A null biz_data leaves both null and ends at the check below.
        if(bizDataStr != null) {
            Gson gson = new Gson();
            try {
                bizData = gson.fromJson(bizDataStr , BizData.class);
            } catch (JsonSyntaxException e) {
                try {
                    bizParam = gson.fromJson(bizDataStr, BizParam.class);

                    if(!TextUtils.isEmpty(otherDataStr)){
                        otherData = gson.fromJson(otherDataStr, NoteOtherData.class);
                    }
                } catch(JsonSyntaxException e2) {
                    Log.e(TAG, e2.toString());
                    return ;
                }
            }

        }

        // Covers a missing biz_data and a parse that produced null; the group stays empty.
        if(bizData == null && bizParam == null) {
            return ;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because attachToRoot is true, inflate returns the root, so view is viewGroup itself and
        // the lookups below search it.
        View view = layoutInflater.inflate( R.layout.e_lesson_biz_view_note_single, viewGroup, true);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvChapterName = (TextView) view.findViewById(R.id.tv_chapter_name);

        if(bizData != null){
            setLocationView(tvLocation, bizData);
            setChapterNameView(tvChapterName, bizData.getChapterName(), bizData.getResourceName(), bizData.getCourseName());
        }else if (bizParam != null){
            if (otherData != null){
                // The total is turned into text so that document locations can read
                // "position/total".
                setLocationView(tvLocation,bizParam,String.valueOf(otherData.getTotal()));
                setChapterNameView(tvChapterName, null, otherData.getResourceName(),"");
            }else{
                setChapterNameView(tvChapterName, null,"","");
                setLocationView(tvLocation,bizParam,"");
            }

        }

    }

    /**
     * openResource chooses how a click opens the note's location: as an in-app resource event or
     * as a page navigation through the component link.
     */
    public static void handleMyNoteBizViewEvent(final Context context, MapScriptable mapScriptable,final boolean openResource) {

        ViewGroup viewGroup = (ViewGroup) mapScriptable.get("view_group");
        if(viewGroup == null) {
            Log.e(TAG, "view_group is null");
            return;
        }
        viewGroup.removeAllViews();
        // The click listener below is set on the value returned by inflate, which is viewGroup
        // itself, so the listener and clickability from an earlier binding of the same group are
        // cleared first.
        viewGroup.setOnClickListener(null);
        viewGroup.setClickable(false);
        BizData bizData = null;
        BizParam bizParam = null;
        NoteOtherData otherData = null;
        String bizDataStr = (String) mapScriptable.get("biz_data");
        String otherDataStr = (String) mapScriptable.get("other_data");
        if(bizDataStr != null) {
            Gson gson = new Gson();
            try {
                bizData = gson.fromJson(bizDataStr , BizData.class);
            } catch (JsonSyntaxException e) {
                try {
                    bizParam = gson.fromJson(bizDataStr, BizParam.class);

                    if(!TextUtils.isEmpty(otherDataStr)){
                        otherData = gson.fromJson(otherDataStr, NoteOtherData.class);
                    }
                } catch(JsonSyntaxException e2) {
                    Log.e(TAG, e2.toString());
                    return ;
                }
            }

        }

        if(bizData == null && bizParam == null) {
            return ;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate( R.layout.e_lesson_biz_view_note_multi, viewGroup, true);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvChapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
        // Limits the chapter path to one line ending in an ellipsis.
        tvChapterName.setMaxLines(1);
        tvChapterName.setEllipsize(TextUtils.TruncateAt.END);

        if(bizData != null){
            setLocationView(tvLocation, bizData);
            // Effectively-final copy so the anonymous listener can capture it.
            final BizData finalBizData = bizData;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BizData.Location location = finalBizData.getLocation();
                    if (location != null) {
                        String url = location.getCmpLink();
                        // With openResource true, the link is handed to openResource without an
                        // emptiness check, and that method returns when it finds no resource_id.
                        // Otherwise an empty link makes the click do nothing.
                        if(openResource){//打开非H5页面
                            openResource(url,finalBizData.getResourceType());
                        }else if (!TextUtils.isEmpty(url)) {
                            ELessonGoPageUtil.goPage(context, url);
                        }
                    }
                }
            });
            BizData.ChapterName chapterName = bizData.getChapterName();
            setChapterNameView(tvChapterName,chapterName,bizData.getResourceName(),bizData.getCourseName());
        }else if (bizParam != null){
            if (otherData!=null){
                // The BizParam path attaches no click listener, so only BizData notes are
                // clickable.
                setLocationView(tvLocation,bizParam,String.valueOf(otherData.getTotal()));
                setChapterNameView(tvChapterName,null,otherData.getResourceName(),"");
            }else{
                setChapterNameView(tvChapterName,null,"","");
                setLocationView(tvLocation,bizParam,"");
            }
        }


    }

    /**
     * Reads course_id, resource_id and pos from the link. It returns silently when the resource id
     * is empty, when resourceType or pos is not a number (a missing one also throws
     * NumberFormatException) or when the type has no mapping. For example, "pos=30" gives position
     * 30.
     */
    private static void openResource(String cmp,String resourceType){
        PageUri pu = new PageUri(cmp);
        String courseid = pu.getParamHaveURLDecoder("course_id");
        String id = pu.getParamHaveURLDecoder("resource_id");
        String pos = pu.getParamHaveURLDecoder("pos");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        long position;
        try {
            ResourceType resType =null;
            // The converted type only gates the call; OpenResourceInfo carries just the course id,
            // resource id and position.
            resType = ConvertPlatformUtil.convertType(Integer.valueOf(resourceType));
            position = Long.valueOf(pos);
            if (resType == null) {
                return;
            }
        }catch (NumberFormatException numE){
            return;
        }

        OpenResourceInfo info = new OpenResourceInfo(courseid,id,position);
        // Publishes the resource info under this event name for whichever subscriber opens
        // resources by id.
        EventBus.postEventSticky("com.nd.hy.android.platform.course.FindAndOpenResourceWithId", info);
    }

    /**
     * Editing shows exactly the same read-only view as the add-note header.
     */
    public static void handleEditNoteBizViewEvent(Context context, MapScriptable mapScriptable) {
        handleAddNoteTopBizViewEvent( context, mapScriptable);
    }

    /**
     * Uses the single-line layout with an ellipsized chapter line. A click on a BizData note
     * navigates to its component link only when a user is logged in; otherwise it asks for login.
     */
    public static void handleAllNoteBizViewEvent(final Context context, MapScriptable mapScriptable) {

        ViewGroup viewGroup = (ViewGroup) mapScriptable.get("view_group");
        if(viewGroup == null) {
            Log.e(TAG, "view_group is null");
            return;
        }
        viewGroup.removeAllViews();
        viewGroup.setOnClickListener(null);
        // As in handleMyNoteBizViewEvent, the listener below ends up on viewGroup itself, so the
        // previous one is cleared first.
        viewGroup.setClickable(false);

        BizData bizData = null;
        BizParam bizParam = null;
        NoteOtherData otherData = null;
        String bizDataStr = (String) mapScriptable.get("biz_data");
        String otherDataStr = (String) mapScriptable.get("other_data");
        if(bizDataStr != null) {
            Gson gson = new Gson();
            try {
                bizData = gson.fromJson(bizDataStr , BizData.class);
            } catch (JsonSyntaxException e) {
                try {
                    bizParam = gson.fromJson(bizDataStr, BizParam.class);

                    if(!TextUtils.isEmpty(otherDataStr)){
                        otherData = gson.fromJson(otherDataStr, NoteOtherData.class);
                    }
                } catch(JsonSyntaxException e2) {
                    Log.e(TAG, e2.toString());
                    return ;
                }
            }

        }

        if(bizData == null && bizParam == null) {
            return ;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate( R.layout.e_lesson_biz_view_note_single, viewGroup, true);
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_location);
        TextView tvChapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
        tvChapterName.setMaxLines(1);
        tvChapterName.setEllipsize(TextUtils.TruncateAt.END);

        if(bizData != null){
            setLocationView(tvLocation,bizData);
            final BizData finalBizData = bizData;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UCManagerUtil.isUserLogin()) {
                        BizData.Location location = finalBizData.getLocation();
                        if (location != null) {
                            String url = location.getCmpLink();
                            if (!TextUtils.isEmpty(url)) {
                                ELessonGoPageUtil.goPage(context, url);
                            }
                        }
                    }else{
                        // For contexts that are not a FragmentActivity, a click by a logged-out
                        // user does nothing.
                        if (context instanceof FragmentActivity)
                            CourseLoginValidateUtil.showLoginDialog(((FragmentActivity)context).getSupportFragmentManager());
                    }
                }
            });
            BizData.ChapterName chapterName = bizData.getChapterName();
            setChapterNameView(tvChapterName,chapterName,bizData.getResourceName(),bizData.getCourseName());
        }else if (bizParam != null){
            if (otherData!=null){
                setLocationView(tvLocation,bizParam,String.valueOf(otherData.getTotal()));
                setChapterNameView(tvChapterName,null,otherData.getResourceName(),"");
            }else{
                setChapterNameView(tvChapterName,null,"","");
                setLocationView(tvLocation,bizParam,"");
            }
        }

    }

    /**
     * Hides the view when there is no location; otherwise it shows the location text, or "", and
     * picks an icon from the numeric resource type. A non-numeric type is logged and leaves the
     * icon untouched, as do types with no case here, such as URL, VR or panorama.
     */
    private static void setLocationView(TextView tvLocation,BizData bizData){
        Context context = tvLocation.getContext();
        BizData.Location location = bizData.getLocation();
        if(location != null) {
            tvLocation.setVisibility(View.VISIBLE);

            String text = location.getLocation();
            if(TextUtils.isEmpty(text)) {
                text = "";
            }
            tvLocation.setText(text);
            ResourceType resourceType = null;
            try {
                // The BizData resource type is text, so it is parsed before conversion; the
                // BizParam overload receives a number directly.
                int type = Integer.valueOf(bizData.getResourceType());
                resourceType = ConvertPlatformUtil.convertType(type);
            } catch (NumberFormatException numE){
                Log.e(TAG, numE.toString());
            }

            if(resourceType != null) {

                switch (resourceType) {
                    case LESSON_VIDEO:
                    case LESSON_NDR_VIDEO:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_video), null, null, null);
                        break;
                    case LESSON_DOCUMENT:
                    case LESSON_NDR_DOCUMENT:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_doc), null, null, null);
                        break;
                    case LESSON_EXERCISE:
                    case LESSON_NDR_EXERCISE:
                    case LESSON_QUIZ:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_exercise), null, null, null);
                        break;
                    case LESSON_LIVE_NOT_STARTED:
                    case LESSON_LIVE:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_live), null, null, null);
                        break;
                    case LESSON_LIVE_NO_RECORD:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_not_provide), null, null, null);
                        break;
                    case LESSON_LIVE_IN_PREPARATION:
                    case LESSON_LIVE_RECORD_READY:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_record), null, null, null);
                        break;
                    default:
                        break;
                }
            }
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the numeric position by resource type. It returns early, leaving the layout's
     * default text, when the type has no mapping. Video positions are treated as seconds and live
     * positions as milliseconds. Document positions show "position/total" or just the position
     * when total is empty, and exercise positions go into a string resource.
     */
    private static void setLocationView(TextView tvLocation, BizParam bizParam, String total){
        Context context = tvLocation.getContext();
        ResourceType resourceType = ConvertPlatformUtil.convertType(bizParam.getResourceType());
        if (resourceType == null) {
            return;
        }
        long position = bizParam.getLocation();
        switch (resourceType) {

            case LESSON_VIDEO:
            case LESSON_NDR_VIDEO:
                // Converts seconds to milliseconds, e.g. location 90 becomes 90000 before
                // formatting.
                tvLocation.setText(TimeUtils.millisToString(position * 1000, false));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_video), null,null,null);
                break;
            case LESSON_DOCUMENT:
            case LESSON_NDR_DOCUMENT:
                StringBuffer sb=new StringBuffer();
                sb.append(position);
                // An empty total, as passed when other_data was missing, gives e.g. "3" instead of
                // "3/12".
                if (!TextUtils.isEmpty(total)){
                    sb.append("/"+total);
                }
                tvLocation.setText(sb.toString());
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_doc),null,null,null);
                break;
            case LESSON_EXERCISE:
            case LESSON_QUIZ:
            case LESSON_NDR_EXERCISE:
                // The long position fills the exercise location string resource, e.g. position 5
                // is inserted into that template.
                tvLocation.setText(String.format(context.getString(R.string.ele_lesson_exercises_note_location),position));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_type_exercise),null,null,null);
                break;
            case LESSON_LIVE_NOT_STARTED:
            case LESSON_LIVE:
                // Unlike video, live positions are passed through without scaling.
                tvLocation.setText(TimeUtils.millisToString(position, false));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_live),null,null,null);
                break;
            case LESSON_LIVE_NO_RECORD:
                tvLocation.setText(TimeUtils.millisToString(position, false));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_not_provide),null,null,null);
                break;
            case LESSON_LIVE_IN_PREPARATION:
            case LESSON_LIVE_RECORD_READY:
                tvLocation.setText(TimeUtils.millisToString(position, false));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ele_lesson_ic_res_record),null,null,null);
                break;
        }
    }
    /**
     * Builds a space-joined path from the root chapter, its chain of child chapters and the
     * resource name. The root is left out when it equals the course name, and trim drops the
     * leading space that omission leaves. For example, root "A" equal to the course name, children
     * "Ch1" then "Sec2" and resource "Vid" give "Ch1 Sec2 Vid". With no chapter, the view shows
     * the resource name or is hidden when that is empty.
     */
    private static void setChapterNameView(TextView tvChapterName,BizData.ChapterName chapterName,String resourceName,String courseName){
        if(chapterName!=null){
            String root = chapterName.getName();
            tvChapterName.setVisibility(View.VISIBLE);

            StringBuffer sb = new StringBuffer();
            if(root != null){
                if(!root.equals(courseName)){
                    sb.append(root);
                }
            }
            BizData.ChapterName child = chapterName.getChild();
            // Follows only the single child link at each level, so the path is one linear chain.
            while (child != null) {
                sb.append(" ").append(child.getName());
                child = child.getChild();
            }
            if (!TextUtils.isEmpty(resourceName))
                sb.append(" ").append(resourceName);
            tvChapterName.setText(sb.toString().trim());
        }else if(!TextUtils.isEmpty(resourceName)){
            tvChapterName.setText(resourceName);
        }else{
            tvChapterName.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in this order and returns false at the first failure: the note component is
     * installed, the course info exists, its extra data exists and it holds module settings. Only
     * then does it ask MapPlatformUtil whether the "note" module is enabled.
     */
    public static boolean isNoteEnabled(PlatformCourseInfo detailInfo){

        boolean noteComPresent = AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.ele-note");

        if(!noteComPresent){
            return false;
        }
        if (detailInfo == null ){
            return false;
        }
        ExtendData data = detailInfo.getExData();
        if (data == null ){
            return false;
        }

        // Unchecked cast: the stored value must be a List of ModulSettingVo, or later use fails.
        List<ModulSettingVo> modulSettings = (List<ModulSettingVo>) data.get("courseinfo_module_settings");
        if (modulSettings == null)
            return false;
        return MapPlatformUtil.isEnabled(modulSettings,"note");
    }

    /**
     * Selects the prefix in formatTagetId. COURSE, CHAPTER and KNOWLEDGE map directly to a type,
     * while RESOURCE defers to the Target's resource type.
     */
    public static enum TargetType {
        //课程
        COURSE,
        //章
        CHAPTER,
        //知识点
        KNOWLEDGE,
        //资源
        RESOURCE,
    }


    /**
     * Pairs a target kind with a resource type for formatTagetId. The resource type is read only
     * when the kind is RESOURCE, and both fields stay mutable through the setters.
     */
    public static class Target {

        private TargetType targetType;

        private com.nd.hy.android.lesson.core.model.ResourceType resourceType;

        public Target(TargetType targetType, com.nd.hy.android.lesson.core.model.ResourceType resourceType) {
            this.targetType = targetType;
            this.resourceType = resourceType;
        }

        public TargetType getTargetType() {
            return targetType;
        }

        public void setTargetType(TargetType targetType) {
            this.targetType = targetType;
        }

        public com.nd.hy.android.lesson.core.model.ResourceType getResourceType() {
            return resourceType;
        }

        public void setResourceType(com.nd.hy.android.lesson.core.model.ResourceType resourceType) {
            this.resourceType = resourceType;
        }
    }
}
