/*
 * Converts course data models from the lesson data layer into the platform models the lesson core
 * works with: course info, knowledge points, resource lists, catalog trees, chapter PK entries,
 * and playable video, document, URL and VR resources. Each mapper builds a new target object,
 * copies fields across, and puts extra values into the target's ExtendData under literal string
 * keys. Catalog mapping recurses through child catalogs, and the list mappers skip null results.
 * The video mapper can make blocking network fetches for linked two-screen document and in-video
 * exercise data before it returns. Helper lookups cover module and project settings, prior
 * courses, and locale-dependent catalog titles.
 */
package com.nd.hy.android.lesson.utils;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformActionRule;
import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformCoursePk;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformLessonVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.model.resource.UrlResource;
import com.nd.hy.android.lesson.core.model.resource.VRResource;
import com.nd.hy.android.lesson.core.model.resource.VideoDocRelation;
import com.nd.hy.android.lesson.core.model.resource.VideoDocument;
import com.nd.hy.android.lesson.core.model.resource.VideoFileItem;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.model.resource.VideoSubtitleItem;
import com.nd.hy.android.lesson.core.model.resource.VideoWord;
import com.nd.hy.android.lesson.core.model.resource.VideoWordRelation;
import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk;
import com.nd.hy.android.lesson.data.model.CourseActionRule;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo;
import com.nd.hy.android.lesson.data.model.CourseDocTwoScreen;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeResourceVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo;
import com.nd.hy.android.lesson.data.model.CourseResourceVo;
import com.nd.hy.android.lesson.data.model.CourseUrl;
import com.nd.hy.android.lesson.data.model.CourseVR;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.DocumentInfoVo;
import com.nd.hy.android.lesson.data.model.VideoExerciseInfo;
import com.nd.hy.android.lesson.data.model.VideoInfoVo;
import com.nd.hy.android.lesson.data.serializable.ChildCourseCatalogVo;
import com.nd.hy.android.lesson.data.serializable.ChildCourseKnowledgeVo;
import com.nd.hy.android.lesson.data.serializable.CourseLessonVo;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.data.serializable.ProjectSetting;
import com.nd.hy.android.lesson.data.serializable.Resource;
import com.nd.hy.android.lesson.data.store.CourseDocTwoScreenStore;
import com.nd.hy.android.lesson.data.store.CourseVideoExerciseStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static methods and two static final constants, with no mutable state, so its methods
 * can be called in any order and from any caller.
 */
public class MapPlatformUtil {

    /**
     * mapVideoResource treats a link word id equal to this sentinel as having no in-video
     * exercise, so it skips the exercise fetch and leaves the video word unset.
     */
    public static final String NO__LINK_WORLD_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * mapVideoResource treats a link document id equal to this sentinel, or an empty one, as
     * having no two-screen document, so it skips that fetch and leaves the video document unset.
     */
    public static final String NO_TWO_SCREEN_LINK_DOCUMENT_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * Returns null for a null course. The courseId comes from the caller rather than from
     * courseInfo, so the result carries whatever id the caller passes. Scalar fields go onto the
     * result, and everything else goes into its ExtendData.
     */
    public static PlatformCourseInfo mapPlatformCourseVo(CourseVo courseInfo, String courseId) {
        if (courseInfo == null) return null;
        PlatformCourseInfo platformCourseInfo = new PlatformCourseInfo();
        platformCourseInfo.setTitle(courseInfo.getTitle());
        platformCourseInfo.setCourseId(courseId);
        // A null picture URL is stored as an empty string, so callers of the result never see a
        // null image URL. Other text fields are copied as they are, nulls included.
        platformCourseInfo.setImageUrl(courseInfo.getPicUrl() == null ? "" : courseInfo.getPicUrl());
        platformCourseInfo.setPassStatus(courseInfo.getPassStatus());
        platformCourseInfo.setIsAccessed(courseInfo.getIsAccessed());
        platformCourseInfo.setStatusCode(courseInfo.getStatusCode());
        // The context id is set both as a field here and under the "courseInfo_context_id" key at
        // the end, so either way of reading it gives the same value.
        platformCourseInfo.setContextId(courseInfo.getContextId());
        List<ModulSettingVo> modulSettings = courseInfo.getModulSettingVos();
        List<ProjectSetting> projectSettings = courseInfo.getProjectSettings();
        ExtendData extendData = platformCourseInfo.getExData();
        // The keys are literal strings that mix "courseInfo_" and "courseinfo_" prefixes and keep
        // some odd spellings. A lookup must match each key exactly, so renaming one means changing
        // every place that reads it.
        extendData.put("courseInfo_effective_period",
                courseInfo.getEffectivePeriod(),
                true);
        extendData.put("courseInfo_total_period",
                courseInfo.getTotalPeriod(),
                true);
        extendData.put("courseInfo_prpgress_status",
                courseInfo.getProgressStatus(),
                true);
        extendData.put("avaliable_access_count",
                courseInfo.getAvailableAccessCount(),
                true);

        extendData.put("courseinfo_biz_view",
                courseInfo.getBizViewConfig(),
                true);
        // The start times are put only when non-null. A null time therefore leaves the key absent
        // rather than stored with a null value.
        if (courseInfo.getCourseStartTime() != null) {
            extendData.put("courseinfo_course_start_time",
                    courseInfo.getCourseStartTime(),
                    true);
        }

        if (courseInfo.getRegistStartTime() != null) {
            extendData.put("courseinfo_regist_start_time",
                    courseInfo.getRegistStartTime(),
                    true);
        }
        extendData.put("courseinfo_share_weblink",
                courseInfo.getShareWeblink(),
                true);
        extendData.put("courseinfo_sequential",
                courseInfo.getSequential(),
                true);
        extendData.put("courseinfo_custom_id",
                courseInfo.getCustomId(),
                true);
        extendData.put("courseinfo_description",
                courseInfo.getDescription(),
                true);
        extendData.put("courseinfo_summary",
                courseInfo.getSummary(),
                true);
        extendData.put("courseInfo_effective_period_raw",
                courseInfo.getEffectivePeriodRaw(),
                true);
        extendData.put("courseInfo_total_period_raw",
                courseInfo.getTotalPeriodRaw(),
                true);
        // The fav id is stored in its string form, for example a value 42 is stored as "42", while
        // the other values keep their own types.
        extendData.put("courseInfo_fav_id", String.valueOf(courseInfo.getFavId()), true);
        extendData.put("courseInfo_is_fav", courseInfo.getIsFav(), true);
        extendData.put("courseInfo_resource_total_count", courseInfo.getResourceTotalCount(), true);
        extendData.put("courseInfo_finish_resource_count", courseInfo.getFinishResourceCount(), true);
        extendData.put("courseInfo_progress_percent", courseInfo.getProgressPercent(), true);
        extendData.put("courseInfo_resource_downloadable", courseInfo.getResourceDownloadable(), true);
        extendData.put("courseInfo_period_display_type",
                courseInfo.getPeriodDisplayType(),
                true);
        extendData.put("courseinfo_business_type", courseInfo.getBusinessType(), true);
        extendData.put("has_enroll_voucher", courseInfo.getHasEnrollVoucher(), true);
        extendData.put("can_scan_user_enroll_voucher",
                courseInfo.getCanScanUserEnrollVoucher(),
                true);
        extendData.put("courseinfo_adjacent_live",
                courseInfo.getAdjacentLive(),
                true);
        extendData.put("courseInfo_create_user_id",
                courseInfo.getCreateUserId(),
                true);
        // The settings lists are stored only when present. The cast to Serializable succeeds only
        // if the runtime list type implements it, as ArrayList does; otherwise it throws
        // ClassCastException.
        if (null != modulSettings) {
            extendData.put("courseinfo_module_settings",
                    (Serializable)modulSettings,
                    true);
        }
        if (null != projectSettings) {
            extendData.put("courseinfo_project_settings",
                    (Serializable)projectSettings,
                    true);
        }

        extendData.put("courseInfo_context_id", courseInfo.getContextId(), true);
        return platformCourseInfo;

    }

    /**
     * Returns null, not an empty list, when the input is null, empty, or maps only to nulls. The
     * list is created on the first non-null item, and the input order is kept.
     */
    public static List<PlatformKnowledgeVo> mapToPlatformKnowledgeVoList(List<CourseKnowledgeVo> list) {
        List<PlatformKnowledgeVo> newList = null;
        for (int i = 0; list != null && i < list.size(); i++) {
            PlatformKnowledgeVo item = mapToPlatformKnowledgeVo(list.get(i));
            if (item != null) {
                if (newList == null) {
                    newList = new ArrayList<PlatformKnowledgeVo>();
                }
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Copies the knowledge fields one for one, status included. Returns null for null input so the
     * list mapper can skip it.
     */
    public static PlatformKnowledgeVo mapToPlatformKnowledgeVo(CourseKnowledgeVo old) {
        if (old == null) return null;
        PlatformKnowledgeVo result = new PlatformKnowledgeVo();
        result.setId(old.getId());
        result.setKnowledgeId(old.getKnowledgeId());
        result.setParentKnowledgeId(old.getParentKnowledgeId());
        result.setTitle(old.getTitle());
        result.setLessonId(old.getLessonId());
        result.setOrderNumber(old.getOrderNumber());
        result.setStatus(old.getStatus());
        return result;
    }

    /**
     * Same copy as the CourseKnowledgeVo overload, except that no status is copied, so the result
     * keeps PlatformKnowledgeVo's default status.
     */
    public static PlatformKnowledgeVo mapToPlatformKnowledgeVo(ChildCourseKnowledgeVo old) {
        if (old == null) return null;
        PlatformKnowledgeVo result = new PlatformKnowledgeVo();
        result.setId(old.getId());
        result.setKnowledgeId(old.getKnowledgeId());
        result.setParentKnowledgeId(old.getParentKnowledgeId());
        result.setTitle(old.getTitle());
        result.setLessonId(old.getLessonId());
        result.setOrderNumber(old.getOrderNumber());
        return result;
    }

    /**
     * Maps each resource through mapPlatformResourceVo and drops null results. Like the knowledge
     * list mapper, it returns null rather than an empty list when nothing maps.
     */
    public static List<PlatformResourceVo> mapPlatformResourceVoList(
            List<? extends CourseResourceVo> list) {
        List<PlatformResourceVo> newList = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PlatformResourceVo item = mapPlatformResourceVo(list.get(i));
                if (item != null) {
                    if (newList == null) {
                        newList = new ArrayList<PlatformResourceVo>();
                    }
                    newList.add(item);
                }
            }
        }

        // Marks the first mapped item as list head and the last as list tail. A single-item list
        // gets both flags on the same object. Indexing is safe because newList exists only after
        // at least one add.
        if (newList != null) {
            newList.get(0).setListHead(true);
            newList.get(newList.size() - 1).setListTail(true);
        }
        return newList;
    }

    /**
     * Builds a platform resource from the common fields, copies selected extra data into
     * ExtendData, then copies one type-specific detail from the resource data. Returns null only
     * for a null input.
     */
    public static PlatformResourceVo mapPlatformResourceVo(CourseResourceVo original) {
        if (original == null) return null;
        PlatformResourceVo result = new PlatformResourceVo();
        result.setUserId(original.getUserId());
        result.setLessonId(original.getLessonId());
        // Only knowledge-level resources carry a knowledge id. For a plain CourseResourceVo the
        // knowledge id keeps its default value.
        if (original instanceof CourseKnowledgeResourceVo) {
            result.setKnowledgeId(((CourseKnowledgeResourceVo)original).getKnowledgeId());
        }
        result.setBusinessCourseId(original.getBusinessCourseId());
        result.setResourceId(original.getResourceId());
        result.setName(original.getName());
        result.setType(original.getType());
        result.setStatus(original.getStatus());
        Resource res = original.getResourceData();

        // Resources mapped here always get catalog type 0, whatever their source.
        result.setCataType(0);
        ExtendData extendData = result.getExData();
        // The extra-data map is dereferenced without a null check, so the caller must supply a
        // resource whose extra data is non-null.
        HashMap<String, Object> extraData = original.getExtraData();
        // "exp_config" is copied only when its value is a HashMap. Any other value type under that
        // key is ignored rather than cast.
        if (extraData.containsKey("exp_config") && extraData.get("exp_config") instanceof HashMap) {
            HashMap<String, String> courseExperienceConfig = (HashMap<String, String>)extraData.get("exp_config");
            extendData.put("exp_config", courseExperienceConfig, true);
        }
        if (extraData.containsKey("live_status")) {
            // The cast unboxes the stored Object, so "live_status" must hold an Integer. Any other
            // type, null included, throws.
            int liveStatus = (int)extraData.get("live_status");

            extendData.put("live_status", liveStatus, true);
        }
        if (res != null) {
            // The type codes pick which field is copied. TYPE_VIDEO copies the duration,
            // TYPE_DOCUMENT the page count, TYPE_URL the URL location, TYPE_EXAM the quiz question
            // count, TYPE_EXERCISE the exercise question count and exam id, and TYPE_LIVE the live
            // start time and record info.
            if (original.getType() == PlatformResourceVo.TYPE_VIDEO) {
                result.setDuration(res.getDuration());
            } else if (PlatformResourceVo.TYPE_DOCUMENT == original.getType()) {
                result.setPageCount(res.getPageCount());
            } else if (PlatformResourceVo.TYPE_URL == original.getType()) {
                result.setUrlLocation(res.getLocation());
            } else if (PlatformResourceVo.TYPE_EXAM == original.getType()) {
                // This assumes TYPE_EXAM always carries a rule value, and throws if it is null.
                result.setQuestionCount(res.getRuleValue().getQuestionCount());
            } else if (PlatformResourceVo.TYPE_EXERCISE == original.getType()) {
                result.setQuestionCount(res.getQuestionCount());
                // The exam id goes in with the two-argument put, unlike the three-argument puts
                // used elsewhere in this method.
                extendData.put("exam_id", res.getExamId());
            }else if (PlatformResourceVo.TYPE_LIVE == original.getType()){
                result.setLiveStartTime(res.getLiveStartTime());
                // Record info is a raw Map, so each value is cast when read. A missing "url",
                // "number" or "token" key gives a null entry.
                Map recordInfo = res.getRecordInfo();
                if (recordInfo != null){
                    extendData.put("url",(String)recordInfo.get("url"));
                    extendData.put("number",(String)recordInfo.get("number"));
                    extendData.put("token",(String)recordInfo.get("token"));
                    // Duration is accepted as an Integer, a Long or a numeric String. Any other
                    // type leaves it at 0, and the duration is still set.
                    if (recordInfo.containsKey("duration")){
                        long duration = 0;
                        Object durationObject = recordInfo.get("duration");
                        if (durationObject instanceof Integer){
                            duration = (int)durationObject;
                        }else if (durationObject instanceof Long){
                            duration = (long)durationObject;
                        }else if (durationObject instanceof String){
                            // A non-numeric string throws NumberFormatException, which is
                            // swallowed, so the duration stays 0 and the result gets duration 0.
                            try {
                                duration = Long.valueOf((String)durationObject);
                            }catch (NumberFormatException e){

                            }
                        }
                        // Integer division by 1000 drops the remainder. For example, a record
                        // duration of 90500 becomes 90, and 999 becomes 0.
                        result.setDuration(duration/1000);
                    }

                }
            }
        }
        return result;
    }

    /**
     * Maps numeric type codes to ResourceType values. For example, 9 gives LESSON_EXERCISE and 10
     * gives LESSON_QUIZ. Any code other than 0, 1, 9 or 10, such as 5, gives LESSON_UNKNOWN.
     */
    private static com.nd.hy.android.lesson.core.model.ResourceType transformResourceType(int type) {
        if (type == 0) {
            return com.nd.hy.android.lesson.core.model.ResourceType.LESSON_VIDEO;
        } else if (1 == type) {
            return com.nd.hy.android.lesson.core.model.ResourceType.LESSON_DOCUMENT;
        } else if (9 == type) {
            return com.nd.hy.android.lesson.core.model.ResourceType.LESSON_EXERCISE;
        } else if (10 == type) {
            return com.nd.hy.android.lesson.core.model.ResourceType.LESSON_QUIZ;
        }
        return com.nd.hy.android.lesson.core.model.ResourceType.LESSON_UNKNOWN;
    }

    /**
     * Maps 0, 1 and 2 to UNDO, STUDYING and FINISH. Every other value, such as 3 or -1, falls
     * through to LOCK.
     */
    private static ResourceStatus transformResourceStatus(int status) {

        if (status == 0) {
            return ResourceStatus.UNDO;
        } else if (1 == status) {
            return ResourceStatus.STUDYING;
        } else if (2 == status) {
            return ResourceStatus.FINISH;
        } else {
            return ResourceStatus.LOCK;
        }
    }


    /**
     * Copies the root catalog's own fields, maps its lessons, then maps each child through
     * mapPlatformChildCatalog, which recurses down the tree. Null lessons and children are
     * skipped, so the result lists can be shorter than the source lists.
     */
    public static PlatformCatalogVo mapPlatformCatalog(CourseCatalogVo courseCatalogVo) {
        if (courseCatalogVo == null) return null;

        PlatformCatalogVo root = new PlatformCatalogVo();
        root.setBusinessCourseId(courseCatalogVo.getBusinessCourseId());
        root.setName(courseCatalogVo.getName());
        root.setParentId(courseCatalogVo.getParentId());
        root.setSortNum(courseCatalogVo.getSortNum());
        root.setRefChapterId(courseCatalogVo.getRefChapterId());
        root.setSource(courseCatalogVo.getSource());
        if (courseCatalogVo.getLessons() != null && courseCatalogVo.getLessons().size() > 0) {
            List<PlatformLessonVo> lessons = new ArrayList<PlatformLessonVo>();
            // The list is attached before it is filled, and items are added to that same list
            // reference. It is created only when the source has lessons, so an empty source leaves
            // lessons unset rather than empty.
            root.setLessons(lessons);
            for (int i = 0; i < courseCatalogVo.getLessons().size(); i++) {
                PlatformLessonVo item = mapPlatformLessonVo(courseCatalogVo.getLessons().get(i));
                if (item != null) {
                    lessons.add(item);
                }
            }
        }
        // Children are handled like lessons: the list is attached only for a non-empty source, and
        // each child is mapped recursively.
        if (courseCatalogVo.getChildren() != null && courseCatalogVo.getChildren().size() > 0) {
            List<PlatformCatalogVo> childs = new ArrayList<PlatformCatalogVo>();
            root.setChildren(childs);
            for (int i = 0; i < courseCatalogVo.getChildren().size(); i++) {
                PlatformCatalogVo item = mapPlatformChildCatalog(courseCatalogVo.getChildren()
                                                                                .get(i));
                if (item != null) {
                    childs.add(item);
                }
            }
        }
        return root;
    }

    /**
     * Builds one PK entry per direct child chapter, using the chapter's business course id as the
     * chapter id. Returns null when the catalog or its children are null, and an empty list when
     * the children list is empty. Entries with no matching BusinessCoursePk keep hasPk at its
     * default.
     */
    public static List<PlatformCoursePk> mapPlatformCoursePks(
            CourseCatalogVo courseCatalogVo,
            List<BusinessCoursePk> coursePks) {
        if (courseCatalogVo == null || courseCatalogVo.getChildren() == null) {
            return null;
        }
        List<PlatformCoursePk> pks = new ArrayList<>();
        if (courseCatalogVo.getChildren() != null && courseCatalogVo.getChildren().size() > 0) {
            for (ChildCourseCatalogVo catalogVo : courseCatalogVo.getChildren()) {
                PlatformCoursePk platformCoursePk = new PlatformCoursePk();
                platformCoursePk.setChapterId(catalogVo.getBusinessCourseId());
                platformCoursePk.setName(catalogVo.getName());
                if (coursePks != null) {
                    // The inner loop does not stop at the first match, so if several PKs share a
                    // chapter id, the last one in coursePks sets the fields.
                    for (BusinessCoursePk coursePk : coursePks) {
                        if (coursePk.getChapterId().equals(catalogVo.getBusinessCourseId())) {
                            platformCoursePk.setPkId(coursePk.getPkId());
                            platformCoursePk.setBusinessCourseId(coursePk.getBusinessCourseId());
                            platformCoursePk.setBusinessCoursePkId(coursePk.getBusinessCoursePkId());
                            platformCoursePk.setHasPk(true);
                        }
                    }
                }

                pks.add(platformCoursePk);
            }
        }

        return pks;
    }

    /**
     * Mirrors mapPlatformCatalog for a child node and calls itself for each grandchild, so the
     * depth of the result follows the depth of the source tree.
     */
    public static PlatformCatalogVo mapPlatformChildCatalog(ChildCourseCatalogVo courseCatalogVo) {
        if (courseCatalogVo == null) return null;

        PlatformCatalogVo root = new PlatformCatalogVo();
        root.setBusinessCourseId(courseCatalogVo.getBusinessCourseId());
        root.setName(courseCatalogVo.getName());
        root.setParentId(courseCatalogVo.getParentId());
        root.setSortNum(courseCatalogVo.getSortNum());
        root.setRefChapterId(courseCatalogVo.getRefChapterId());
        root.setSource(courseCatalogVo.getSource());
        if (courseCatalogVo.getLessons() != null && courseCatalogVo.getLessons().size() > 0) {
            List<PlatformLessonVo> lessons = new ArrayList<PlatformLessonVo>();
            root.setLessons(lessons);
            for (int i = 0; i < courseCatalogVo.getLessons().size(); i++) {
                PlatformLessonVo item = mapPlatformLessonVo(courseCatalogVo.getLessons().get(i));
                if (item != null) {
                    lessons.add(item);
                }
            }
        }
        if (courseCatalogVo.getChildren() != null && courseCatalogVo.getChildren().size() > 0) {
            List<PlatformCatalogVo> childs = new ArrayList<PlatformCatalogVo>();
            root.setChildren(childs);
            for (int i = 0; i < courseCatalogVo.getChildren().size(); i++) {
                PlatformCatalogVo item = mapPlatformChildCatalog(courseCatalogVo.getChildren()
                                                                                .get(i));
                if (item != null) {
                    childs.add(item);
                }
            }
        }
        return root;
    }

    /**
     * Copies the lesson's id, name, sort number, description and status. Returns null for null
     * input so catalog mapping can skip it.
     */
    public static PlatformLessonVo mapPlatformLessonVo(CourseLessonVo old) {
        if (old == null) return null;
        PlatformLessonVo result = new PlatformLessonVo();
        result.setId(old.getId());
        result.setName(old.getName());
        result.setSortNum(old.getSortNum());
        result.setDescription(old.getDescription());
        result.setStatus(old.getStatus());
        return result;
    }

    /**
     * Builds a playable video resource. It pairs file entries with URL lists by type and quality,
     * copies subtitles, and keeps only enabled exam break points sorted by begin time. For a
     * linked document or exercise, it fetches the linked data synchronously. courseVideo must be
     * non-null, because its fields are read without a check.
     */
    public static VideoResource mapVideoResource(VideoInfoVo courseVideo,String courseId, String videoId) {
        int duration = courseVideo.getDuration();
        int currentPos = courseVideo.getCurrentPos();
        // A saved position equal to the duration is reset to 0, so a finished video starts over.
        // Otherwise the position is multiplied by 1000. For example, with duration 300, a position
        // of 300 gives 0 and a position of 120 gives 120000.
        if (duration == currentPos) {
            currentPos = 0;
        } else {
            currentPos = currentPos * 1000;
        }
        VideoResource videoResource = new VideoResource();
        videoResource.setVideoId(videoId);
        videoResource.setTitle(courseVideo.getTitle());
        videoResource.setDuration(duration);
        videoResource.setVideoType(courseVideo.getType());
        videoResource.setLastPosition(currentPos);
        List<VideoInfoVo.VideoFileVo> originFiles = courseVideo.getFiles();
        List<VideoInfoVo.VideoUrlVo> originUrlList = courseVideo.getUrls();
        List<VideoFileItem> videoFileItems = new ArrayList<>();
        // URL lists are indexed by the same StringKeyUtil key used for the file lookup below. If
        // two URL entries share a type and quality, the later one overwrites the earlier.
        HashMap<String, List<String>> urlsEntityMap = new HashMap<>();
        if (originUrlList != null) {
            for (VideoInfoVo.VideoUrlVo urlsEntity : originUrlList) {
                urlsEntityMap.put(StringKeyUtil.getUrlsEntityKey(urlsEntity.getType(),
                        urlsEntity.getQuality()), urlsEntity.getUrls());
            }
        }
        if (originFiles != null) {
            for (VideoInfoVo.VideoFileVo item : originFiles) {
                if (item != null) {
                    VideoFileItem videoFileItem = new VideoFileItem();
                    videoFileItem.setType(item.getType());
                    // An unparseable quality is logged and leaves the file item's quality at its
                    // default. The item is still added.
                    try {
                        videoFileItem.setQuality(Integer.parseInt(item.getQuality()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    videoFileItem.setAudioIndex(item.getAudioIndex());
                    videoFileItem.setAudioLanguage(item.getAudioLanguage());
                    // The lookup uses the raw quality string, not the parsed int. A file whose
                    // type and quality have no URL entry gets null URLs.
                    videoFileItem.setUrls(urlsEntityMap.get(StringKeyUtil.getUrlsEntityKey(item.getType(),
                            item.getQuality())));
                    videoFileItems.add(videoFileItem);
                }
            }
        }

        videoResource.setFileItems(videoFileItems);
        List<VideoSubtitleItem> subtitleItems = new ArrayList<>();
        List<VideoInfoVo.VideoSubTitleVo> originSubTitles = courseVideo.getSubtitles();
        if (originSubTitles != null) {
            // Unlike the file loop, this loop has no per-item null check, so every subtitle entry
            // must be non-null.
            for (VideoInfoVo.VideoSubTitleVo subtitlesEntity : originSubTitles) {
                VideoSubtitleItem videoSubtitleItem = new VideoSubtitleItem(subtitlesEntity.isDefault(),
                        subtitlesEntity.getTitle(), subtitlesEntity.getUrl());
                subtitleItems.add(videoSubtitleItem);
            }
        }
        videoResource.setSubtitleItems(subtitleItems);
        String linkDocumentId = courseVideo.getLinkDocumentId();
        // toBlocking().first() blocks the calling thread until the store's network source emits,
        // so this method waits on the two-screen fetch before it continues.
        if (!TextUtils.isEmpty(linkDocumentId) && !linkDocumentId.equals(NO_TWO_SCREEN_LINK_DOCUMENT_ID)) {
            //双屏互动信息
            CourseDocTwoScreen courseDocTwoScreen = CourseDocTwoScreenStore.get(courseId,videoId)
                                                                           .network()
                                                                           .toBlocking()
                                                                           .first();
            VideoDocument videoDocument = mapVideoDocument(courseDocTwoScreen,videoId);
            videoResource.setVideoDocument(videoDocument);
        }
        String linkWordId = courseVideo.getLinkWordId();
        // Like the document fetch, the exercise data is fetched synchronously on the calling
        // thread. The link word id is passed through so every relation carries it.
        if (!TextUtils.isEmpty(linkWordId) && !linkWordId.equals(NO__LINK_WORLD_ID)) {
            //随堂测试
            VideoExerciseInfo videoExerciseInfo = CourseVideoExerciseStore.get(courseId,videoId)
                                                                          .network()
                                                                          .toBlocking()
                                                                          .first();
            videoResource.setVideoWord(mapVideoWorld(videoExerciseInfo,videoId,linkWordId));
        }

        // Drawing and report settings go into ExtendData under literal keys, using the
        // two-argument put.
        ExtendData extendData = videoResource.getExData();
        extendData.put("videoresource_drawable",
                courseVideo.getIsDrawable());
        extendData.put("videoresource_drawable_pos",
                courseVideo.getDrawablePos());
        extendData.put("video_report_status", courseVideo.getVideoReportStatus());
        extendData.put("video_report_interval", courseVideo.getVideoReportInterval());
        videoResource.setBreakExamResult(courseVideo.getBreakExamResult());
        List<BreakPointContentVo> breakPointContentVoList = courseVideo.getExamPoints();
        // Disabled break points are dropped. When the source list is null, an empty list is still
        // set, so the exam points are never null after this method.
        List<BreakPointContentVo> enabledPointList = new ArrayList<>();
        if (breakPointContentVoList != null) {
            for (BreakPointContentVo pointContentVo : breakPointContentVoList) {
                if (!pointContentVo.isDisable()) {
                    enabledPointList.add(pointContentVo);
                }
            }
            // Sorts ascending by break point begin time. The difference is cast to int before it
            // is returned as the comparison result.
            Collections.sort(enabledPointList, new Comparator<BreakPointContentVo>() {

                @Override
                public int compare(BreakPointContentVo o1, BreakPointContentVo o2) {
                    return (int)(o1.getBreakPointBeginTime() - o2.getBreakPointBeginTime());
                }
            });
        }
        videoResource.setExamPoints(enabledPointList);
        return videoResource;
    }

    /**
     * Copies document metadata and converts the play format into a numeric document type.
     * courseDoc and its file list must be non-null, because both are dereferenced without checks.
     */
    public static DocumentResource mapDocumentResource(DocumentInfoVo courseDoc, String documentId) {
        DocumentResource documentResource = new DocumentResource();
        documentResource.setDocumentId(documentId);
        documentResource.setTitle(courseDoc.getTitle());
        documentResource.setPageCount(courseDoc.getPageCount());
        documentResource.setDocumentType(convertPlayFormat2DocumentType(courseDoc.getPlayFormat()));
        documentResource.setHosts(courseDoc.getHosts());
        documentResource.setSkippable(courseDoc.getIsSkippable());
        documentResource.setSkippablePost(courseDoc.getSkippablePos());
        documentResource.setPageRequireTime(courseDoc.getPageRequireTime());
        documentResource.setRealTime(courseDoc.getRealTime());
        List<DocumentFileItem> fileItems = new ArrayList<>();
        List<DocumentInfoVo.DocumentFileVo> orginalFiles = courseDoc.getFiles();
        for (DocumentInfoVo.DocumentFileVo filesEntity : orginalFiles) {
            DocumentFileItem documentFileItem = new DocumentFileItem(filesEntity.getType(),
                    filesEntity.getPath(),
                    filesEntity.getFileNames(),
                    filesEntity.getFileSize());
            fileItems.add(documentFileItem);
        }
        documentResource.setFileItems(fileItems);
        return documentResource;
    }

    /**
     * "threescreen" gives 1, "imagegroup" gives 2, and a null, empty or other format gives 0. The
     * matching is exact and case-sensitive.
     */
    private static int convertPlayFormat2DocumentType(final String playFormat) {
        if (!TextUtils.isEmpty(playFormat)) {
            if (playFormat.equals("threescreen")) {
                return 1;
            } else if (playFormat.equals("imagegroup")) {
                return 2;
            }
        }
        return 0;
    }


    /**
     * Builds the document half of a two-screen video. The document id comes from the fetched uuid,
     * and each relation pairs a video duration with a page number. Null file or relation lists
     * give empty lists.
     */
    private static VideoDocument mapVideoDocument(final CourseDocTwoScreen courseDocThreeScreen, String videoId) {
        DocumentResource documentResource = new DocumentResource();
        documentResource.setDocumentId(courseDocThreeScreen.getUuid());
        // The show type string is dereferenced inside getShowType, so it must be non-null here.
        documentResource.setShowType(getShowType(courseDocThreeScreen.getShowType()));
        documentResource.setTitle(courseDocThreeScreen.getTitle());
        documentResource.setHosts(courseDocThreeScreen.getHosts());
        List<CourseDocTwoScreen.FilesEntity> filesEntitys = courseDocThreeScreen.getFiles();
        List<DocumentFileItem> fileItems = new ArrayList<>();
        if (filesEntitys != null) {
            for (CourseDocTwoScreen.FilesEntity filesEntity : filesEntitys) {
                DocumentFileItem documentFileItem = new DocumentFileItem();
                documentFileItem.setFilePath(filesEntity.getPath());
                documentFileItem.setType(filesEntity.getType());
                documentFileItem.setFileSize(filesEntity.getFileSize());
                documentFileItem.setFileNames(filesEntity.getFileNames());
                fileItems.add(documentFileItem);
            }
        }
        documentResource.setFileItems(fileItems);
        List<VideoDocRelation> relations = new ArrayList<>();
        List<CourseDocTwoScreen.RelationsEntity> relationsEntitys = courseDocThreeScreen.getRelations();

        if (relationsEntitys != null) {
            for (CourseDocTwoScreen.RelationsEntity relationsEntity : relationsEntitys) {
                VideoDocRelation videoDocRelation = new VideoDocRelation(relationsEntity.getDuration(),
                        relationsEntity.getPageNumber());
                relations.add(videoDocRelation);
            }
        }
        // The same uuid is used as the document resource's id and as the VideoDocument's document
        // id, so the two stay consistent.
        VideoDocument videoDocument = new VideoDocument(videoId, courseDocThreeScreen.getUuid(),
                documentResource,
                relations);
        return videoDocument;
    }

    /**
     * Copies the URL fields, with the uuid becoming the URL id. Returns null for a null input.
     */
    public static UrlResource mapUrlResource(CourseUrl courseUrl) {
        if (courseUrl == null) return null;
        UrlResource urlResource = new UrlResource();
        urlResource.setAlias(courseUrl.getAlias());
        urlResource.setRemark(courseUrl.getRemark());
        urlResource.setUrl(courseUrl.getUrl());
        urlResource.setUrlId(courseUrl.getUuid());
        return urlResource;
    }

    /**
     * Copies the VR id, title, source file name and URLs. Returns null for a null input.
     */
    public static VRResource mapVRResource(CourseVR courseVR) {
        if (courseVR == null) {
            return null;
        }
        VRResource vrResource = new VRResource();
        vrResource.setVRId(courseVR.getVrId());
        vrResource.setTitle(courseVR.getTitle());
        vrResource.setSourceFileName(courseVR.getSourceFileName());
        vrResource.setUrls(courseVR.getUrls());
        return vrResource;
    }

    /**
     * Only the first setting whose type equals the given type decides the answer, and it is true
     * only when its status is 1. For example, with [A status 0, A status 1] and type A, the result
     * is false. A null list or no match also gives false.
     */
    public static boolean isEnabled(List<ModulSettingVo> modulSettings, String type) {
        if (modulSettings != null) {
            for (ModulSettingVo modulSettingVo : modulSettings) {
                if (modulSettingVo.getType().equals(type)) {
                    if (modulSettingVo.getStatus() == 1) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Same first-match rule as isEnabled, applied to project settings. The first entry of the type
     * decides, and status 1 means enabled.
     */
    public static boolean isProjectSettingEnabled(List<ProjectSetting> modulSettings, String type) {
        if (modulSettings != null) {
            for (ProjectSetting modulSettingVo : modulSettings) {
                if (modulSettingVo.getType().equals(type)) {
                    if (modulSettingVo.getStatus() == 1) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Turns exercise relations into word relations, each stamped with the same linkWordId. A null
     * relation list gives an empty list. videoExerciseInfo must be non-null.
     */
    private static VideoWord mapVideoWorld(VideoExerciseInfo videoExerciseInfo, String videoId,String linkWordId) {
        VideoWord videoWord = new VideoWord();
        videoWord.setVideoId(videoId);
        videoWord.setWordId(linkWordId);
        List<VideoExerciseInfo.RelationsEntity> relationsEntitys = videoExerciseInfo.getRelations();
        List<VideoWordRelation> relations = new ArrayList<>();
        if (relationsEntitys != null) {
            for (VideoExerciseInfo.RelationsEntity relationsEntity : relationsEntitys) {
                VideoWordRelation videoWordRelation = new VideoWordRelation();
                // The exercise position is stored as the relation's duration, so each relation
                // marks a point in the video.
                videoWordRelation.setDuration(relationsEntity.getPosition());
                videoWordRelation.setWordId(linkWordId);
                videoWordRelation.setQuestionIds(relationsEntity.getQuestionIds());
                videoWordRelation.setQuestionAnswerStatus(relationsEntity.getQuestionAnswerStatus());
                relations.add(videoWordRelation);
            }
        }
        videoWord.setRelations(relations);
        return videoWord;
    }

    /**
     * courseActionRule must be non-null. The action is set only when present, and its params only
     * when those are present too, so a missing part stays unset rather than becoming an empty
     * object.
     */
    public static PlatformActionRule mapPlatformActionRule(CourseActionRule courseActionRule) {
        PlatformActionRule platformActionRule = new PlatformActionRule();
        CourseActionRule.CourseAction courseAction = courseActionRule.getAction();
        if (courseAction != null) {
            PlatformActionRule.CourseAction platformAction = new PlatformActionRule.CourseAction();
            platformAction.setCode(courseAction.getCode());
            platformAction.setMessage(courseAction.getMessage());
            platformActionRule.setAction(platformAction);
            CourseActionRule.CourseAction.Params courseParams = courseAction.getParams();
            if (courseParams != null) {
                PlatformActionRule.CourseAction.Params platformParams = new PlatformActionRule.CourseAction.Params();
                platformParams.setCmpLink(courseParams.getCmpLink());
                platformParams.setWebLink(courseParams.getWebLink());
                platformAction.setParams(platformParams);
            }
        }
        // The result is assigned to a primitive boolean, so if getResult returns a boxed Boolean
        // it must not be null.
        boolean result = courseActionRule.getResult();
        platformActionRule.setResult(result);
        return platformActionRule;
    }


    /**
     * "horizontal" gives 1. "vertical" and any other value give 0. showType must be non-null,
     * because equals is called on it.
     */
    private static int getShowType(String showType) {
        int result = 0;
        if (showType.equals("vertical")) {
            result = 0;
        } else if (showType.equals("horizontal")) {
            result = 1;
        }
        return result;
    }

    /**
     * Fills the catalog title string resource with the index text first and the prefix second. It
     * reads resources through the app context, so that context must be available.
     */
    private static String getCatalogTitle(int index, String prefix) {
        return String.format(AppContextUtil.getContext()
                                           .getResources()
                                           .getString(R.string.e_lesson_catalog_title), getIndexString(index), prefix);
    }


    /**
     * On a Chinese locale the index goes through NumUtil.ToCH. Otherwise it is the plain decimal
     * form, for example 3 becomes "3".
     */
    private static String getIndexString(int i) {
        return isZh() ? NumUtil.ToCH(i) : String.valueOf(i);
    }

    /**
     * Returns the title of the first prior course that has not been passed, or an empty string
     * when the list is null or every course has been passed.
     */
    public static String getUnPriorTitle(List<CourseInfo.PriorCourse> priorCourses) {
        if (priorCourses != null) {
            for (CourseInfo.PriorCourse priorCourse : priorCourses) {
                if (!priorCourse.getPassStatus()) {
                    return priorCourse.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * Reads the language of the app's current configuration locale and treats any language code
     * ending in "zh" as Chinese.
     */
    private static boolean isZh() {
        Locale locale = AppContextUtil.getContext()
                                      .getResources()
                                      .getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

}
