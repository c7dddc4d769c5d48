/*
 * Builds note target identifiers and fills note views from JSON passed in a MapScriptable.
 * getContextId and formatTagetId produce "type:id" strings through FORMAT, and a Target pairs a
 * TargetType with a ResourceType to choose the prefix. The three handle...BizViewEvent methods
 * share one flow: take the "view_group" container and clear it, parse "biz_data" as BizData or, if
 * that JSON does not fit, as BizParam with an optional NoteOtherData from "other_data", then
 * inflate a layout into the container and fill its location and chapter-name TextViews through the
 * setLocationView overloads and setChapterNameView. The only shared state is sBizUrl, written by
 * setBizUrlHost and read by getBizUrl.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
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
import com.nd.hy.android.lesson.model.BizData;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.OpenResourceInfo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.ele.android.video.engine.tools.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.List;

/**
 * 笔记工具类
 *
 */
public class NoteUtil {

    private static final String TAG = NoteUtil.class.getName();
    /**
     * Joins a type and an id with a colon; formatting "course" with "42" gives "course:42".
     */
    private static final String FORMAT = "%1$s:%2$s";
    private static final String TARGET_TYPE_COURSE = "course";
    private static final String TARGET_TYPE_CHAPTER = "chapter";
    private static final String TARGET_TYPE_KNOWLEDGE = "knowledge";
    private static final String TARGET_TYPE_VIDEO = "video";
    private static final String TARGET_TYPE_DOCUMENT = "document";
    private static final String TARGET_TYPE_PANORAMA = "panorama";
    private static final String TARGET_TYPE_QUESTION = "question";
    private static final String TARGET_TYPE_URL = "url";
    private static final String TARGET_TYPE_VR = "vr";
    private static final String TARGET_TYPE_LIVE = "live";
    private static final String CUSTOM_TYPE_TRAIN = "auxo_train";
    private static final String CUSTOM_TYPE_OPEN_COURSE = "open-course";
    private static final String CUSTOM_TYPE_AUXO_OPEN_COURSE = "auxo_open_course";
    private static final String CUSTOM_TYPE_SPECIALTY = "auxo_specialty";
    public static final String CUSTOM_TYPE_BUSINESS_COURSE = "business_course";
    public static final String COURSE_BIZ_VIEW = "course_biz_view";
    /**
     * Stays empty until setBizUrlHost runs; getBizUrl returns whatever was stored last.
     */
    private static String sBizUrl = "";

    public NoteUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends the path with no check for a trailing slash, so host "h" gives
     * "h/v1/business_courses/biz_data", and a null host is concatenated as "null".
     */
    public static void setBizUrlHost(String bizUrlHost) {
        sBizUrl = bizUrlHost + "/v1/business_courses/biz_data";
    }

    public static String getBizUrl() {
        return sBizUrl;
    }

    /**
     * 获取当前课程的拓展字段 context_id
     *
     *
     * @param courseInfo 课程信息
     * @return 拓展字段
     */
    public static String getContextId(PlatformCourseInfo courseInfo) {
        // The value under this key must be a String or absent, or the cast throws
        // ClassCastException.
        String contextId = (String) courseInfo.getExData().get("courseInfo_context_id");
        String tarContextId = String.format(FORMAT, CUSTOM_TYPE_BUSINESS_COURSE, courseInfo.getCourseId());
        // With courseId "42" and context id "ctx" the result is "ctx.business_course:42"; with no
        // context id it is just "business_course:42".
        if (!TextUtils.isEmpty(contextId)) {
            StringBuilder builder = new StringBuilder(contextId);
            builder.append(".").append(tarContextId);
            tarContextId = builder.toString();
        }
        return tarContextId;
    }

    /**
     * 目标类型
     * 课程、章节、知识点、资源
     */
    public static enum TargetType {
        /**
         * Chooses the prefix formatTagetId writes; RESOURCE defers to the Target's ResourceType.
         */
        COURSE, CHAPTER, KNOWLEDGE, RESOURCE;

        TargetType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Input to formatTagetId; resourceType is read only when targetType is RESOURCE, so it may be
     * null for the other types.
     */
    public static class Target {

        private TargetType targetType;
        private ResourceType resourceType;

        public Target(TargetType platformType, ResourceType resourceType) {
            this.targetType = platformType;
            this.resourceType = resourceType;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public TargetType getTargetType() {
            return targetType;
        }

        public void setTargetType(TargetType targetType) {
            this.targetType = targetType;
        }

        public ResourceType getResourceType() {
            return resourceType;
        }

        public void setResourceType(ResourceType resourceType) {
            this.resourceType = resourceType;
        }

    }

    /**
     * 生成目标ID
     */
    public static String formatTagetId(Target target, String id) {
        // Stays null when target is null, id is null or empty, targetType is null, or a RESOURCE
        // target has a null or unlisted ResourceType; callers must handle a null result.
        String target_id = null;
        if (target != null && !TextUtils.isEmpty(id)) {
            TargetType targetType = target.getTargetType();
            if (targetType != null) {
                switch (targetType) {

                    case COURSE:
                        target_id = String.format(FORMAT, TARGET_TYPE_COURSE, id);
                        break;
                    case CHAPTER:
                        target_id = String.format(FORMAT, TARGET_TYPE_CHAPTER, id);
                        break;
                    case KNOWLEDGE:
                        target_id = String.format(FORMAT, TARGET_TYPE_KNOWLEDGE, id);
                        break;
                    // Several resource types share one prefix, so RESOURCE with AUDIO and id "7"
                    // gives "video:7", the same as VIDEO would.
                    case RESOURCE:
                        ResourceType resType = target.getResourceType();
                        if (resType != null) {
                            switch (resType) {
                                case VIDEO:
                                case AUDIO://音频的资源按照视频的方式处理
                                    target_id = String.format(FORMAT, TARGET_TYPE_VIDEO, id);
                                    break;
                                case DOCUMENT:
                                case PDF://PDF的资源按照文档的方式处理
                                    target_id = String.format(FORMAT, TARGET_TYPE_DOCUMENT, id);
                                    break;
                                case EXERCISE:
                                case EXAM://考试的资源按照习题的方式处理
                                    target_id = String.format(FORMAT, TARGET_TYPE_QUESTION, id);
                                    break;
                                case URL:
                                case HTML://html已url的方式处理
                                    target_id = String.format(FORMAT, TARGET_TYPE_URL, id);
                                    break;
                                case VR:
                                case EXAM_VR:
                                    target_id = String.format(FORMAT, TARGET_TYPE_VR, id);
                                    break;
                                case PANORAMA:
                                    target_id = String.format(FORMAT, TARGET_TYPE_PANORAMA, id);
                                    break;
                            }
                        }
                        break;

                }
            }
        }
        return target_id;
    }

    /**
     * 操作笔记编辑界面顶部业务层事件
     */
    public static void handleEditNoteTopBizViewEvent(Context context, MapScriptable param) {
        // Casts whatever the caller put under "view_group"; a value of another type throws
        // ClassCastException.
        ViewGroup parent = (ViewGroup) param.get("view_group");
        if (parent == null) {
            Log.e(TAG, "view_group is null");
        } else {
            // Cleared before parsing, so a container whose JSON fails to parse ends up empty
            // instead of showing the previous note.
            parent.removeAllViews();
            String biz_data = (String) param.get("biz_data");
            String other_data = (String) param.get("other_data");
            BizData objData = null;
            BizParam bizParam = null;
            NoteOtherData note_other_data = null;
            if (biz_data != null) {
                Gson gson = new Gson();
                try {
                    // BizData is tried first and only a JsonSyntaxException moves on to BizParam,
                    // so JSON that Gson accepts as BizData never reaches BizParam and other_data
                    // is then ignored. An empty biz_data gives a null result from Gson, leaving
                    // both objects null.
                    objData = gson.fromJson(biz_data, BizData.class);
                } catch (JsonSyntaxException e) {
                    //解析成参数
                    try {
                        bizParam = gson.fromJson(biz_data, BizParam.class);
                        if (!TextUtils.isEmpty(other_data)) {
                            // A syntax error in other_data lands in the catch below after bizParam
                            // is already set, so the BizParam view is still drawn, just without
                            // NoteOtherData.
                            note_other_data = gson.fromJson(other_data, NoteOtherData.class);
                        }
                    } catch (JsonSyntaxException e1) {
                        Log.e(TAG, e1.toString());
                    }
                }
            }

            // When neither parse succeeded the container stays empty and nothing is inflated.
            if (objData != null || bizParam != null) {
                LayoutInflater inflater = LayoutInflater.from(context);

                // With attachToRoot true, inflate returns parent itself, so the lookups below
                // search the whole container.
                View convertView = inflater.inflate(R.layout.course_biz_view_note_single, parent, true);

                TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
                TextView tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);

                if (objData != null) {
                    setLocationView(tvLocation, objData);

                    setChapterNameView(tvChapterName, objData.getChapterName(), objData.getResourceName());
                } else if (bizParam != null) {
                    if (note_other_data != null) {
                        // The NoteOtherData total becomes the denominator a document location
                        // shows, as in "3/10".
                        setLocationView(tvLocation, bizParam, String.valueOf(note_other_data.getTotal()));
                        setChapterNameView(tvChapterName, null, note_other_data.getResourceName());
                    } else {
                        // Without other_data the total is empty, so a document location shows only
                        // its page and the chapter-name view is hidden.
                        setChapterNameView(tvChapterName, null, "");
                        setLocationView(tvLocation, bizParam, "");
                    }
                }
            }
        }

    }

    /**
     * 操作我的笔记界面业务层事件
     *
     * @param isOpenResource 是否返回资源面板，true返回到资源面板， false播放内容
     */
    public static void handleMyNoteBizViewEvent(final Context context, MapScriptable param, boolean isOpenResource) {
        final ViewGroup parent = (ViewGroup) param.get("view_group");
        if (parent == null) {
            Log.e(TAG, "view_group is null");
        } else {
            parent.removeAllViews();
            // inflate returns parent, so the click listener set below is installed on parent;
            // clearing it first keeps a reused container from keeping a previous note's handler
            // when this note is drawn from BizParam, which gets no listener.
            parent.setOnClickListener(null);
            parent.setClickable(false);
            String biz_data = (String) param.get("biz_data");
            String other_data = (String) param.get("other_data");
            BizData objData = null;
            BizParam bizParam = null;
            NoteOtherData note_other_data = null;
            if (biz_data != null) {
                Gson gson = new Gson();
                try {
                    objData = gson.fromJson(biz_data, BizData.class);
                } catch (JsonSyntaxException e) {
                    //解析成参数
                    try {
                        bizParam = gson.fromJson(biz_data, BizParam.class);
                        if (!TextUtils.isEmpty(other_data)) {
                            note_other_data = gson.fromJson(other_data, NoteOtherData.class);
                        }
                    } catch (JsonSyntaxException e1) {
                        Log.e(TAG, e1.toString());
                    }
                }
            }

            if (objData != null || bizParam != null) {
                LayoutInflater inflater = LayoutInflater.from(context);

                View convertView = inflater.inflate(R.layout.course_biz_view_note_multi, parent, true);

                TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
                TextView tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);

                // Clamped to one line with a trailing ellipsis because the note list shows many
                // rows.
                tvChapterName.setMaxLines(1);
                tvChapterName.setEllipsize(TextUtils.TruncateAt.END);

                if (objData != null) {
                    setLocationView(tvLocation, objData);
                    final BizData finalBizData = objData;
                    // Only notes parsed as BizData become clickable; a note without a Location
                    // ignores the click.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            BizData.Location location = finalBizData.getLocation();
                            if (location == null) {
                                return;
                            }
                            String cmpLink = location.getCmpLink();
                            // true posts an open-resource event built from the link's query; false
                            // navigates to the link itself, and only when it is non-empty.
                            if (isOpenResource) {
                                openResource(cmpLink, finalBizData.getResourceType());
                            } else {
                                if (TextUtils.isEmpty(cmpLink)) {
                                    return;
                                }
                                CourseGoPageUtil.goPage(context, cmpLink);
                            }
                        }
                    });
                    BizData.ChapterName chapterName = objData.getChapterName();
                    setChapterNameView(tvChapterName, chapterName, objData.getResourceName());
                } else if (bizParam != null) {
                    if (note_other_data != null) {
                        setLocationView(tvLocation, bizParam, String.valueOf(note_other_data.getTotal()));
                        setChapterNameView(tvChapterName, null, note_other_data.getResourceName());
                    } else {
                        setChapterNameView(tvChapterName, null, "");
                        setLocationView(tvLocation, bizParam, "");
                    }
                }
            }
        }
    }

    /**
     * Reads courseId, resource_id and location from the link's query and posts an OpenResourceInfo
     * under a fixed event name. Nothing is posted when resource_id is empty, when resType or
     * location is not numeric (a null one also throws NumberFormatException), or when the type
     * does not convert.
     */
    private static void openResource(String cmpLink, String resType) {

        PageUri uri = new PageUri(cmpLink);
        String courseId = uri.getParamHaveURLDecoder("courseId");
        String resourceId = uri.getParamHaveURLDecoder("resource_id");
        String location = uri.getParamHaveURLDecoder("location");
        if (!TextUtils.isEmpty(resourceId)) {
            ResourceType type = null;
            long locationValue = 0;
            try {
                // A resType such as "abc" or a missing location ends the method silently in the
                // catch below.
                type = ConvertPlatformUtil.convertType(Integer.valueOf(resType));
                locationValue = Long.valueOf(location);
            } catch (NumberFormatException e) {
                return;
            }

            if (type == null) {
                return;
            }
            OpenResourceInfo mInfo = new OpenResourceInfo(courseId, resourceId, locationValue);
            EventBus.postEventSticky("com.nd.hy.android.platform.course.FindAndOpenResourceWithId", mInfo);
        }
    }

    /**
     * 操作笔记编辑界面业务层事件
     */
    public static void handleEditNoteBizViewEvent(Context context, MapScriptable param) {
        // Edit-note events render exactly like the top-bar event, with the same single-note
        // layout.
        handleEditNoteTopBizViewEvent(context, param);
    }

    /**
     * 操作全部笔记界面业务层事件
     */
    public static void handleAllNoteBizViewEvent(final Context context, MapScriptable param) {
        // Same flow as handleMyNoteBizViewEvent with navigation always on, but using the
        // single-note layout.
        ViewGroup parent = (ViewGroup) param.get("view_group");
        if (parent == null) {
            Log.e(TAG, "view_group is null");
        } else {
            parent.removeAllViews();
            parent.setOnClickListener(null);
            parent.setClickable(false);
            String biz_data = (String) param.get("biz_data");
            String other_data = (String) param.get("other_data");
            BizData objData = null;
            BizParam bizParam = null;
            NoteOtherData note_other_data = null;
            if (biz_data != null) {
                Gson gson = new Gson();
                try {
                    objData = gson.fromJson(biz_data, BizData.class);
                } catch (JsonSyntaxException e) {
                    //解析成参数
                    try {
                        bizParam = gson.fromJson(biz_data, BizParam.class);
                        if (!TextUtils.isEmpty(other_data)) {
                            note_other_data = gson.fromJson(other_data, NoteOtherData.class);
                        }
                    } catch (JsonSyntaxException e1) {
                        Log.e(TAG, e1.toString());
                    }
                }
            }

            if (objData != null || bizParam != null) {
                LayoutInflater inflater = LayoutInflater.from(context);

                View convertView = inflater.inflate(R.layout.course_biz_view_note_single, parent, true);

                TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
                TextView tvChapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);

                tvChapterName.setMaxLines(1);
                tvChapterName.setEllipsize(TextUtils.TruncateAt.END);

                if (objData != null) {
                    setLocationView(tvLocation, objData);
                    final BizData finalBizData = objData;
                    // As in the my-notes handler, inflate returned parent, so this listener is on
                    // the container, which is why its old listener is cleared first.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            BizData.Location location = finalBizData.getLocation();
                            if (location == null) {
                                return;
                            }
                            String cmpLink = location.getCmpLink();
                            if (TextUtils.isEmpty(cmpLink)) {
                                return;
                            }
                            CourseGoPageUtil.goPage(context, cmpLink);
                        }
                    });
                    BizData.ChapterName chapterName = objData.getChapterName();
                    setChapterNameView(tvChapterName, chapterName, objData.getResourceName());
                } else if (bizParam != null) {
                    if (note_other_data != null) {
                        setLocationView(tvLocation, bizParam, String.valueOf(note_other_data.getTotal()));
                        setChapterNameView(tvChapterName, null, note_other_data.getResourceName());
                    } else {
                        setChapterNameView(tvChapterName, null, "");
                        setLocationView(tvLocation, bizParam, "");
                    }
                }
            }
        }
    }

    /**
     * 设置笔记定位信息
     */
    private static void setLocationView(TextView tvLocation, BizData objData) {
        // BizData version: shows the Location text and picks an icon from the string resource
        // type.
        Context mContext = tvLocation.getContext();
        BizData.Location location = objData.getLocation();
        // Hidden when there is no Location or its text is empty; the icon is then left untouched.
        if (location == null || TextUtils.isEmpty(location.getLocation())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(location.getLocation());
            ResourceType type = null;
            //资源类型
            try {
                // A non-numeric resource type is logged and leaves type null, which skips the
                // switch and keeps the current icon; known but unlisted types clear the icon via
                // default.
                int intType = Integer.valueOf(objData.getResourceType());
                type = ConvertPlatformUtil.convertType(intType);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.toString());
            }
            if (type != null) {
                switch (type) {
                    case VIDEO:
                    case AUDIO:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_video), null, null, null);
                        break;
                    case DOCUMENT:
                    case PDF:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_doc), null, null, null);
                        break;
                    case EXERCISE:
                    case EXAM:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_exercise), null, null, null);
                        break;
                    default:
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * BizParam version: never changes visibility, and formats the numeric location according to
     * the resource type.
     */
    private static void setLocationView(TextView tvLocation, BizParam bizParam, String total) {
        Context mContext = tvLocation.getContext();
        ResourceType type = ConvertPlatformUtil.convertType(bizParam.getResourceType());
        long location = bizParam.getLocation();
        if (type == null) {
            return;
        }
        // A null type returns without changes. For unlisted types the view
        // keeps its previous text and icon.
        switch (type) {
            case VIDEO:
            case AUDIO:
                // The location is taken as seconds and turned into milliseconds, so 90 becomes
                // 90000 before formatting.
                String time = TimeUtils.millisToString(location * 1000, false);
                tvLocation.setText(time);
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_video),
                        null, null, null);
                break;
            case DOCUMENT:
            case PDF:
                // Location 3 with total "10" shows "3/10"; with an empty total it shows "3".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(location);
                if (!TextUtils.isEmpty(total)) {
                    stringBuffer.append("/").append(total);
                }
                tvLocation.setText(stringBuffer.toString());
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_doc),
                        null, null, null);
                break;
            case EXERCISE:
            case EXAM:
                // The location is passed as a long into a format string read from resources.
                tvLocation.setText(String.format(mContext.getString(R.string.ele_cs_exercises_note_location), location));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ele_cs_ic_res_type_exercise),
                        null, null, null);
                break;
        }
    }

    /**
     * 设置章节名称
     */
    private static void setChapterNameView(TextView tvChapterName, BizData.ChapterName chapterName, String resourceName) {

        //章节名
        if (chapterName != null) {
            tvChapterName.setVisibility(View.VISIBLE);
            // String.valueOf turns a null root name into the text "null". The loop below follows
            // getChild to the end of the chain, so root "Ch1", child "Sec2" and resource "Video"
            // give "Ch1 Sec2 Video".
            StringBuffer buffer = new StringBuffer(String.valueOf(chapterName.getName()));
            BizData.ChapterName childItem = chapterName.getChild();
            while (true) {
                if (childItem != null) {
                    buffer.append(" ").append(childItem.getName());
                    if (childItem.getChild() == null) {
                        break;
                    } else {
                        childItem = childItem.getChild();
                    }
                } else {
                    break;
                }
            }

            if (!TextUtils.isEmpty(resourceName)) {
                buffer.append(" ").append(resourceName);
            }

            tvChapterName.setText(buffer.toString());
        } else {
            // With no chapter chain the resource name is shown alone, and the view is hidden only
            // when that is empty too.
            if (!TextUtils.isEmpty(resourceName)) {
                tvChapterName.setText(resourceName);
            } else {
                tvChapterName.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 判断笔记模块是否开启
     */
    public static boolean isNoteEnabled(PlatformCourseInfo courseInfo) {
        // Defaults to disabled when the course, its ExtendData or the settings list is missing.
        boolean isEnabled = false;
        if (courseInfo != null) {
            ExtendData extendData = courseInfo.getExData();
            if (extendData != null) {
                // Unchecked cast; the stored value must be a List of ModulSetting for the check
                // below to work.
                List<CourseInfo.ModulSetting> modulSettings = (List<CourseInfo.ModulSetting>) extendData.get("courseinfo_module_settings");
                if (modulSettings != null) {
                    isEnabled = MapPlatformUtil.isModulSettingEnabled(modulSettings, "note");
                }
            }
        }
        return isEnabled;
    }
}
