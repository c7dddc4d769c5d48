/*
 * Turns a course catalog tree into platform catalog and resource objects for display.
 * convertRootCatalog and convertRootResource are the entry points. The catalog converter recurses
 * depth-first, converting a node's resources before its child catalogs, and hands each resource to
 * convertResource. Each catalog builds a source_value/source_label trail in its ExtendData and
 * copies it onto the resources under it. The caller's parentExtendData is shared across the whole
 * walk: convertResource records in it the resource matching the last-studied id and the first
 * resource converted while that key was absent.
 */
package com.nd.hy.android.course.utils;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.data.model.CourseCatalog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据结构转换（ccoment to platform）
 *
 */

public class ConvertPlatformUtil {

    /**
     * 扩展参数键
     */
    public static final String DURATION = "duration";
    /**
     * STAR and SCORE, like DURATION, are keys into each converted resource's extension data,
     * holding the course resource's star and score values.
     */
    public static final String STAR = "star";
    public static final String SCORE = "score";

    public ConvertPlatformUtil() {
        // Boolean.FALSE unboxes to false, so this print never runs; every other member is static.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 转换根资源
     *
     * @param parentExtendData
     * @param rootResource
     * @return
     */
    public static PlatformResource convertRootResource(ExtendData parentExtendData, String lastStudyReource, CourseCatalog.ResourceListEntity rootResource) {
        // A top-level resource has no enclosing catalog, so it gets no catalog extension data and
        // no source trail is copied onto it. Its catalog id and parent title are empty strings.
        return convertResource(parentExtendData, null,lastStudyReource, rootResource, "", "");

    }

    /**
     * 转化根目录
     *
     * @param catalog
     * @return
     */
    public static PlatformCatalog convertRootCatalog(ExtendData parentExtendData, String lastStudyReource, CourseCatalog.ChildrenEntity catalog, int id_flag) {

        // Top-level catalogs start at level 1; id_flag becomes the catalog's index and the chapter
        // number in its children's section titles.
        return convertCatalog(parentExtendData,lastStudyReource, catalog, 1, id_flag);
    }

    /*
      转换一级目录，子目录标题按章节序号格式化
   */
    private static PlatformCatalog convertCatalog(ExtendData parentExtendData, String lastStudyReource, CourseCatalog.ChildrenEntity catalog, int level, int id_flag) {
        // Root-level converter: it reads the source trail from parentExtendData, which must be
        // non-null, and renumbers child titles. Deeper levels use the eight-argument overload,
        // which reads the trail from the parent catalog instead and leaves child titles as they
        // are.
        String catalogTitle = catalog.getTitle();
        //current catalog id
        String currentCatalogId = catalog.getId();
        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(catalogTitle);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(id_flag);

        //设置目录ID
        platformCatalog.setCatalogId(currentCatalogId);

        ExtendData extData = platformCatalog.getExtData();
        String source_value = parentExtendData.get("source_value", String.class);
        String source_title = parentExtendData.get("source_label", String.class);
        // An empty source_value also clears the label, so the trail restarts from this catalog
        // even when the caller supplied a label.
        if(TextUtils.isEmpty(source_value)) {
            source_value = "";
            source_title = "";
        }
        // Example: parent value X and label L, with catalog id c1 and title Ch1, give
        // X.cloud_chapter:c1 and L > Ch1. With an empty parent value they give .cloud_chapter:c1
        // and a label of ' > Ch1' with a leading space.
        source_value += ".cloud_chapter" + ":" + currentCatalogId;
        source_title += " > " + catalogTitle;
        extData.put("source_value", source_value,true);
        extData.put("source_label", source_title, true);

        //转换资源
        List<CourseCatalog.ResourceListEntity> resources = catalog.getResourceList();
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResources = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity courseStudyResource : resources) {
                // Resources here get this catalog's own id and title, plus extData so they inherit
                // the trail just built.
                platformResources.add(convertResource(parentExtendData, extData, lastStudyReource, courseStudyResource, String.valueOf(currentCatalogId), catalogTitle));
            }
            platformCatalog.setResources(platformResources);
        }

        //转换目录
        List<CourseCatalog.ChildrenEntity> children = catalog.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> childList = new ArrayList<>();
            int index = 0;
            for (CourseCatalog.ChildrenEntity childrenEntity : children) {
                // index++ passes the 0-based position as the child's index, then leaves index one
                // higher, so the title below uses a 1-based number and replaces the title the
                // overload set; with id_flag 3 the first child gets index 0 and a title formatted
                // from 3 and 1.
                PlatformCatalog child = convertCatalog(parentExtendData, extData, lastStudyReource, childrenEntity, level + 1, index++, String.valueOf(childrenEntity.getId()), catalogTitle);
                child.setTitle(getSectionTitle(id_flag, index, child.getTitle()));
                childList.add(child);
            }
            platformCatalog.setChildren(childList);
        }

        return platformCatalog;
    }

    private static String getSectionTitle(int id_flag, int i, String title) {
        // Passes chapter number, section number and title, in that order, as format arguments to
        // the course_section_title string resource; needs the application context from
        // AppContextUtil to be set.
        return String.format(AppContextUtil.getContext().getResources().getString(R.string.course_section_title), id_flag, i, title);
    }

    /*
             将课程资源转换为平台资源，subTitle 与 title 一致
     */
    private static PlatformResource convertResource(ExtendData parentExtendData, ExtendData extDataTemp, String lastStudyReource, CourseCatalog.ResourceListEntity courseStudyResource, String currentCatalogId, String catalogTitle) {
        //课程资源响应参数转化为平台资源接口属性
        String resId       = courseStudyResource.getResourceId();
        // Title and subtitle both take the resource name; duration and file size are copied raw,
        // while the extension data's duration key gets the derived length from getTotalLength.
        int resStatus      = courseStudyResource.getStatus();
        String title       = courseStudyResource.getName();
        int resType        = courseStudyResource.getResourceType();
        String headline    = courseStudyResource.getName();
        int duration       = courseStudyResource.getDuration();
        long filesize      = courseStudyResource.getFileSize();
        boolean isLocked   = courseStudyResource.getLocked();

        PlatformResource platformResource = new PlatformResource();
        platformResource.setResourceId(resId);
        platformResource.setUuid(courseStudyResource.getUuid());//获取资源管理系统资源uuid

        //perse isLock
        if (isLocked) {
            // A locked resource shows LOCK whatever its study status; only unlocked ones map
            // status through convertStatus.
            platformResource.setStatus(ResourceStatus.LOCK);
        } else {
            platformResource.setStatus(convertStatus(resStatus));
        }

        platformResource.setTitle(title);
        platformResource.setFileSize(filesize);
        //perse resType
        platformResource.setOriginalType(resType);
        // The raw type code is kept as the original type next to the mapped platform type, so
        // codes that became UNKNOWN remain readable.
        platformResource.setType(convertType(resType));

        //subTitle显示资源名称
        platformResource.setSubTitle(headline);

        platformResource.setCatalogId(currentCatalogId);//perse catalogId
        platformResource.setParentTitle(catalogTitle);
        platformResource.setDuration(duration);
        ExtendData extendData = platformResource.getExData();
        // Stored as a string holding either the duration or the file size, as getTotalLength
        // picks.
        extendData.put(DURATION, String.valueOf(getTotalLength(courseStudyResource)), true);
        extendData.put("courseResource_isallowed_download", courseStudyResource.isDownloadable(), true);
        extendData.put(STAR, courseStudyResource.getStar(), true);
        extendData.put(SCORE, courseStudyResource.getScore(), true);
        extendData.put("courseResource_experience_config",courseStudyResource.getExperienceConfig(),true);

        // Only resources inside a catalog receive the trail; the root-resource path passes null
        // and skips this.
        if(extDataTemp != null && extDataTemp.containsKey("source_value")){
            extendData.put("source_value", extDataTemp.get("source_value"), true);
            extendData.put("source_label", extDataTemp.get("source_label"), true);
        }

        // Runs after the resource id is set, so last-study matching compares against the final id.
        putLastStudy(parentExtendData,lastStudyReource, platformResource);
        return platformResource;
    }

    /**
     * Converter for level 2 and below. The trail comes from the parent's extData (extDataTemp,
     * must be non-null). currentCatalogId is the id the caller read from this child. catalogTitle
     * is the parent catalog's title, which this catalog's resources receive as parent title. Child
     * titles are not renumbered here, unlike at the root.
     */
    private static PlatformCatalog convertCatalog(ExtendData parentExtendData, ExtendData extDataTemp, String lastStudyReource, CourseCatalog.ChildrenEntity catalog, int level, int id_flag, String currentCatalogId, String catalogTitle) {
        String alogTite = catalog.getTitle();
        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(alogTite);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(id_flag);

        //设置目录ID
        platformCatalog.setCatalogId(String.valueOf(currentCatalogId));

        ExtendData extData = platformCatalog.getExtData();
        String source_value = extDataTemp.get("source_value", String.class);
        String source_title = extDataTemp.get("source_label", String.class);
        if(TextUtils.isEmpty(source_value)) {
            source_value = "";
            source_title = "";
        }
        // Uses the entity's own id for the trail, the same value the caller passed as
        // currentCatalogId.
        source_value += ".cloud_chapter" + ":" + catalog.getId();
        source_title += " > " + alogTite;
        extData.put("source_value", source_value,true);
        extData.put("source_label", source_title, true);
        //转化资源
        List<CourseCatalog.ResourceListEntity> resources = catalog.getResourceList();
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResource = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity courseStudyResourceEntity : resources) {
                platformResource.add(convertResource(parentExtendData, extData, lastStudyReource, courseStudyResourceEntity, currentCatalogId, catalogTitle));
            }
            platformCatalog.setResources(platformResource);
        }

        //转化目录
        List<CourseCatalog.ChildrenEntity> children = catalog.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> platformCatalogs = new ArrayList<>();
            int index = 0;
            for (CourseCatalog.ChildrenEntity childEntity : children) {
                // Children get 0-based indexes, one level deeper, with this catalog's title as
                // their catalogTitle.
                platformCatalogs.add(convertCatalog(parentExtendData, extData, lastStudyReource, childEntity, level + 1, index++, String.valueOf(childEntity.getId()), alogTite));
            }
            platformCatalog.setChildren(platformCatalogs);
        }
        return platformCatalog;
    }

    /**
     * extendData is the caller's shared parentExtendData, so both entries stay there after
     * conversion. Each later resource with a matching id overwrites the last-study entry. The
     * first-study entry is written only while absent, so it keeps the first resource converted
     * since that key was last empty.
     */
    private static void putLastStudy(ExtendData extendData, String lastStudyReource, PlatformResource platformResource) {
        // A null lastStudyReource never matches; only the last-study entry is skipped then.
        if(lastStudyReource!=null && lastStudyReource.equals(platformResource.getResourceId())) {
            extendData.put("courseCatalog_last_study_resource", platformResource, true);
        }
        Object value = extendData.get("courseCatalog_first_study_resource");
        if(value == null) {
            extendData.put("courseCatalog_first_study_resource", platformResource, true);
        }
    }


    /**
     * Example: type 2 maps to EXERCISE and type 99 to UNKNOWN, so both return the file size; a
     * code whose mapped type has a res level different from both returns its duration widened to
     * long.
     */
    public static long getTotalLength(CourseCatalog.ResourceListEntity courseStudyResourceEntity) {
        int resType = courseStudyResourceEntity.getResourceType();
        int duration = courseStudyResourceEntity.getDuration();
        long filesize = courseStudyResourceEntity.getFileSize();
        int id = convertType(resType).getResLevel();
        // Compares res levels rather than enum identity, so any type sharing a level with UNKNOWN
        // or EXERCISE also keeps the file size.
        if (id != com.nd.hy.android.platform.course.core.model.ResourceType.UNKNOWN.getResLevel() && id != com.nd.hy.android.platform.course.core.model.ResourceType.EXERCISE.getResLevel())
            filesize = duration;
        return filesize;
    }

    /**
     * Codes 0 to 4, 6 and 101 to 105 have matches; any other code, 5 included, stays UNKNOWN.
     */
    public static com.nd.hy.android.platform.course.core.model.ResourceType convertType(int type) {
        com.nd.hy.android.platform.course.core.model.ResourceType platformType = com.nd.hy.android.platform.course.core.model.ResourceType.UNKNOWN;
        switch (type) {
            case 0:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.VIDEO;
                break;
            case 1:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.DOCUMENT;
                break;
            case 2:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.EXERCISE;
                break;
            case 3:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.URL;
                break;
            case 4:
                platformType= com.nd.hy.android.platform.course.core.model.ResourceType.VR;
                break;
            case 101:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.NDR_VIDEO;
                break;
            case 102:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.NDR_DOCUMENT;
                break;
            case 103:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.NDR_EXERCISE;
                break;
            case 104:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.NDR_URL;
                break;
            case 105:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.NDR_VR;
                break;
            case 6:
                platformType = com.nd.hy.android.platform.course.core.model.ResourceType.PANORAMA;
                break;
        }
        return platformType;
    }

    /**
     * Maps 0, 1 and 2 to UNDO, STUDYING and FINISH; any other value, negatives included, falls
     * back to UNDO.
     */
    public static ResourceStatus convertStatus(int status) {
        ResourceStatus resourceStatus;
        switch (status) {
            case 0:
                resourceStatus = ResourceStatus.UNDO;
                break;
            case 1:
                resourceStatus = ResourceStatus.STUDYING;
                break;
            case 2:
                resourceStatus = ResourceStatus.FINISH;
                break;
            default:
                resourceStatus = ResourceStatus.UNDO;
                break;
        }
        return resourceStatus;
    }
}
