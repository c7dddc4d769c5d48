/*
 * Converts a course catalog tree from the data model into the platform model of nested
 * PlatformCatalog and PlatformResource objects. Callers enter through convertRootCatalog for
 * top-level chapters and convertRootResource for resources directly under the course. Both reach
 * the private convertResource, which also maps type and status codes. Every resource converted
 * passes one shared ExtendData to putLastStudy, which records the last-studied resource when its
 * id matches and keeps the first resource converted. Conversion order therefore decides which
 * resource counts as first: a catalog's own resources come before its children, depth first.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.data.model.CourseCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换Bean相关的数据处理类
 */
public class ConvertPlatformUtil {

    /**
     * Keys under which convertResource stores values in each resource's extended data; DURATION
     * holds the result of getTotalLength as a string.
     */
    public static final String DURATION = "duration";
    public static final String STAR = "star";
    public static final String SCORE = "score";

    /**
     * Resources that hang directly under the course have no catalog, so they get an empty catalog
     * id and an empty parent title.
     */
    public static PlatformResource convertRootResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity) {
        return convertResource(PlatformCatalogExtend, lastStudyReource, resourceListEntity, "", "");
    }


    public static PlatformCatalog convertRootCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int index) {

        // Top-level chapters are level 1, and each nested step adds one to the level.
        return convertCatalog(PlatformCatalogExtend, lastStudyReource, childrenEntity, 1, index);
    }


    /**
     * Builds one top-level catalog. Its resources take its own id and title, and its direct
     * children are built by the seven-argument overload and then retitled with the chapter and
     * section numbers.
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index) {

        String title = childrenEntity.getTitle();
        String catalogId = childrenEntity.getId();
        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        platformCatalog.setCatalogId(catalogId);

        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        // A null or empty resource list leaves the catalog's resources unset rather than setting
        // an empty list; children are handled the same way below.
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResources = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity courseStudyResource : resources) {
                // String.valueOf turns a null id into the text "null", so resources never get a
                // null catalog id here.
                platformResources.add(convertResource(PlatformCatalogExtend, lastStudyReource,
                        courseStudyResource, String.valueOf(catalogId), title));
            }

            platformCatalog.setResources(platformResources);
        }
        List<CourseCatalog.ChildrenEntity> childrens = childrenEntity.getChildren();
        if (childrens != null && !childrens.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();

            // childIndex starts at 0 and is increased before use. The section number is therefore
            // 1, 2, 3 for the first, second and third child.
            int childIndex = 0;
            for (CourseCatalog.ChildrenEntity child : childrens) {
                childIndex++;
                // the child's index is zero-based, while the section title counts from one
                PlatformCatalog childCatalog = convertCatalog(PlatformCatalogExtend, lastStudyReource,
                        child, level + 1, childIndex - 1, String.valueOf(child.getId()), title);
                // Only direct children of a top-level chapter get this numbered title. For
                // example, chapter index 2 and the first child produce the string resource
                // formatted with (2, 1, original title). Deeper levels keep their raw titles.
                childCatalog.setTitle(getSectionTitle(index, childIndex, childCatalog.getTitle()));
                catalogs.add(childCatalog);
            }
            platformCatalog.setChildren(catalogs);

        }
        return platformCatalog;
    }

    /**
     * 课时标题
     *
     * @param catalogIndex 第几章
     * @param sectionIndex 第几课时
     * @param title        标题
     * @return 课时标题
     */
    private static String getSectionTitle(int catalogIndex, int sectionIndex, String title) {
        // Formats the e_lesson_section_title resource with the chapter index, section number and
        // title in that order, so the resource's placeholders must accept two integers and a
        // string.
        return String.format(AppContextUtil.getContext().getResources().getString(
                R.string.e_lesson_section_title), catalogIndex, sectionIndex, title);
    }


    /**
     * Copies one resource entity into a PlatformResource. It fills the extended data, then
     * registers the resource with the shared ExtendData, so every converted resource is a
     * candidate for first and last study.
     */
    private static PlatformResource convertResource(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ResourceListEntity resourceListEntity, String catalogId, String parentTitle) {
        String id = resourceListEntity.getResourceId();
        int status = resourceListEntity.getStatus();
        String title = resourceListEntity.getName();
        int type = resourceListEntity.getResourceType();
        String subTitle = resourceListEntity.getName();
        int duration = resourceListEntity.getDuration();
        long size = resourceListEntity.getFileSize();
        boolean isLocked = resourceListEntity.getLocked();
        PlatformResource platformResource = new PlatformResource();
        platformResource.setResourceId(id);
        platformResource.setUuid(resourceListEntity.getUuid());
        // A locked resource always shows as LOCK, and the server status is ignored; only unlocked
        // resources go through convertStatus.
        if (isLocked) {
            platformResource.setStatus(ResourceStatus.LOCK);
        } else {
            platformResource.setStatus(convertStatus(status));
        }
        platformResource.setTitle(title);
        platformResource.setFileSize(size);
        platformResource.setOriginalType(type);
        platformResource.setType(convertType(type));
        // Title and subtitle are both taken from the entity's name, so they are always equal.
        platformResource.setSubTitle(subTitle);
        platformResource.setCatalogId(catalogId);
        platformResource.setParentTitle(parentTitle);
        platformResource.setDuration(duration);
        // The extended data is fetched from the new resource and filled in place. The keys are
        // DURATION, the download flag, STAR, SCORE and the experience config.
        final ExtendData extendData = platformResource.getExData();
        extendData.put(DURATION, String.valueOf(getTotalLength(resourceListEntity)), true);
        extendData.put("courseResource_isallowed_download", resourceListEntity.isDownloadable(), true);
        extendData.put(STAR, resourceListEntity.getStar(), true);
        extendData.put(SCORE, resourceListEntity.getScore(), true);
        extendData.put("exp_config", resourceListEntity.getExperienceConfig(), true);

        putLastStudy(PlatformCatalogExtend, lastStudyReource, platformResource);

        return platformResource;

    }


    /**
     * Builds a catalog below the top level and recurses into itself for every further level.
     * Resources here get the passed catalog id but the parent catalog's title as parentTitle, not
     * this catalog's own title.
     */
    private static PlatformCatalog convertCatalog(ExtendData PlatformCatalogExtend, String lastStudyReource, CourseCatalog.ChildrenEntity childrenEntity, int level, int index, String catalogId, String parentTitle) {

        String title = childrenEntity.getTitle();
        PlatformCatalog platformCatalog = new PlatformCatalog();
        platformCatalog.setTitle(title);
        platformCatalog.setLevel(level);
        platformCatalog.setIndex(index);
        platformCatalog.setCatalogId(String.valueOf(catalogId));

        List<CourseCatalog.ResourceListEntity> resources = childrenEntity.getResourceList();
        if (resources != null && !resources.isEmpty()) {
            List<PlatformResource> platformResource = new ArrayList<>();
            for (CourseCatalog.ResourceListEntity resource : resources) {
                platformResource.add(convertResource(PlatformCatalogExtend, lastStudyReource, resource, catalogId, parentTitle));
            }
            platformCatalog.setResources(platformResource);
        }

        List<CourseCatalog.ChildrenEntity> children = childrenEntity.getChildren();
        if (children != null && !children.isEmpty()) {
            List<PlatformCatalog> catalogs = new ArrayList<>();
            int childIndex = 0;
            for (CourseCatalog.ChildrenEntity child : children) {
                childIndex++;
                // Grandchildren get this catalog's raw title as their parent title and are not
                // renumbered, unlike the first level of children.
                catalogs.add(convertCatalog(PlatformCatalogExtend, lastStudyReource, child,
                        level + 1, childIndex - 1, String.valueOf(child.getId()), title));
            }
            platformCatalog.setChildren(catalogs);
        }

        return platformCatalog;
    }

    /**
     * 设置最后一次学习的资源，并在尚未设置时记录首个资源
     */
    private static void putLastStudy(ExtendData extendData, String lastStudyReource, PlatformResource platformResource) {
        // The resource is stored as last studied only when the given id is non-null and equals
        // this resource's id. If several resources share that id, the one converted last wins.
        if (lastStudyReource != null && lastStudyReource.equals(platformResource.getResourceId())) {
            extendData.put("courseCatalog_last_study_resource", platformResource, true);
        }

        // The first-study entry is written once, on the first resource converted with this
        // ExtendData, and later calls leave it alone. Reusing the same ExtendData for a second
        // tree keeps the old first resource.
        Object firstStudy = extendData.get("courseCatalog_first_study_resource");
        if (firstStudy == null) {
            extendData.put("courseCatalog_first_study_resource", platformResource, true);
        }
    }

    /**
     * Returns the file size for unknown, exercise and quiz types and the duration for all others.
     * For example, code 2 maps to exercise and returns the size, while code 0 maps to video and
     * returns the duration.
     */
    public static long getTotalLength(CourseCatalog.ResourceListEntity resourceListEntity) {
        int resourceType = resourceListEntity.getResourceType();
        int duration = resourceListEntity.getDuration();
        long size = resourceListEntity.getFileSize();
        // The comparison uses each type's resource level, not enum identity, so any type sharing
        // one of those three levels also takes the size branch.
        int type = convertType(resourceType).getResLevel();
        if (type == ResourceType.LESSON_UNKNOWN.getResLevel() ||
                type == ResourceType.LESSON_EXERCISE.getResLevel() ||
                type == ResourceType.LESSON_QUIZ.getResLevel()) {
            return size;
        }
        return duration;
    }


    public static ResourceType convertType(int type) {
        ResourceType resourceType;
        switch (type) {
            case 0:
                resourceType = ResourceType.LESSON_VIDEO;
                break;
            case 1:
                resourceType = ResourceType.LESSON_DOCUMENT;
                break;
            // Codes 2 and 9 both map to LESSON_EXERCISE. Any code not listed here, such as 5 or 7,
            // falls to LESSON_UNKNOWN.
            case 2:
                resourceType = ResourceType.LESSON_EXERCISE;
                break;
            case 3:
                resourceType = ResourceType.LESSON_URL;
                break;
            case 4:
                resourceType = ResourceType.LESSON_VR;
                break;
            case 6:
                resourceType = ResourceType.LESSON_PANORAMA;
                break;
            case 9:
                resourceType = ResourceType.LESSON_EXERCISE;
                break;
            case 10:
                resourceType = ResourceType.LESSON_QUIZ;
                break;
            case 17:
                resourceType = ResourceType.LESSON_LIVE;
                break;
            case 101:
                resourceType = ResourceType.LESSON_NDR_VIDEO;
                break;
            case 102:
                resourceType = ResourceType.LESSON_NDR_DOCUMENT;
                break;
            case 103:
                resourceType = ResourceType.LESSON_NDR_EXERCISE;
                break;
            case 104:
                resourceType = ResourceType.LESSON_NDR_URL;
                break;
            case 105:
                resourceType = ResourceType.LESSON_NDR_VR;
                break;
            default:
                resourceType = ResourceType.LESSON_UNKNOWN;
                break;
        }

        return resourceType;

    }

    /**
     * Maps server status codes to ResourceStatus, where 1 is STUDYING and 2 is FINISH.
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
            // Unlisted codes, negative ones included, are treated the same as 0 and become UNDO.
            default:
                resourceStatus = ResourceStatus.UNDO;
                break;
        }
        return resourceStatus;
    }

}
