/*
 * Converts lesson resources between PlatformResourceVo, which carries type and status as integer
 * codes, and PlatformResource, which carries them as ResourceType and ResourceStatus enums.
 * mapToResource and mapToResourceVo are the public pair, and each hands the code translation to
 * the private transform helpers. In both directions one duration field carries a type-specific
 * number: play length for type 0, page count for type 1 and question count for types 9 and 10.
 * Type 3 carries a URL instead. A null input gives a null result.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.model.ResourceType;

import java.util.Map;

public class ResTransformUtil {

    public static PlatformResource mapToResource(PlatformResourceVo data) {
        if (data == null) {
            return null;
        }
        PlatformResource resInfo = new PlatformResource();
        //todo: 为何platform没有uuid
        resInfo.setUuid(data.getResourceId());
        // The resource id fills both uuid and resourceId, so the result holds the same value in
        // both fields.
        resInfo.setResourceId(data.getResourceId());
        // The enum is derived from the whole object, not just the code, because type 17 needs the
        // live_status entry of exData to pick a live sub-state.
        resInfo.setType(transformResourceType(data));
        resInfo.setTitle(data.getName());
        // Codes 0, 1 and 2 become UNDO, STUDYING and FINISH, and any other code becomes LOCK.
        resInfo.setStatus(transformResourceStatus(data.getStatus()));
        resInfo.setLessonId(data.getLessonId());
        resInfo.setKnowledgeId(data.getKnowledgeId());

        // The raw integer type is kept next to the enum so mapToResourceVo can restore it, even
        // for codes the enum folds into LESSON_UNKNOWN.
        resInfo.setOriginalType(data.getType());
        resInfo.setCataType(data.getCataType());
        // catalogId is filled from the lesson id, and mapToResourceVo reads lessonId back from
        // catalogId.
        resInfo.setCatalogId(data.getLessonId());
        resInfo.setExData(data.getExData());
        resInfo.setFromKnowledge(data.isFromKnowledge());

        // Types without a case here, such as 17, leave both duration and urlLocation unset.
        switch (data.getType()) {
            case 0: {
                resInfo.setDuration(data.getDuration());
                break;
            }
            case 1: {
                resInfo.setDuration(data.getPageCount());
                break;
            }
            case 3: {
                resInfo.setUrlLocation(data.getUrlLocation());
                break;
            }

            case 9:
            case 10: {
                resInfo.setDuration(data.getQuestionCount());
                break;
            }
        }
        return resInfo;
    }

    public static PlatformResourceVo mapToResourceVo(PlatformResource resInfo) {
        if (resInfo == null) {
            return null;
        }
        PlatformResourceVo data = new PlatformResourceVo();
        //todo: 为何platform没有uuid
        data.setResourceId(resInfo.getUuid());
        data.setResourceId(resInfo.getResourceId());
        data.setType(transformResourceTypeInt(resInfo.getType()));
        data.setName(resInfo.getTitle());
        data.setStatus(transformResourceStatusInt(resInfo.getStatus()));
        data.setLessonId(resInfo.getLessonId());
        // The type that stays is the original integer code kept by mapToResource, and that code is
        // what the switch below reads.
        data.setType(resInfo.getOriginalType());
        data.setCataType(resInfo.getCataType());
        // lessonId ends up as catalogId, which mirrors mapToResource setting catalogId from the
        // lesson id.
        data.setLessonId(resInfo.getCatalogId());
        data.setKnowledgeId(resInfo.getKnowledgeId());
        data.setExData(resInfo.getExData());
        data.setFromKnowledge(resInfo.isFromKnowledge());


        switch (data.getType()) {
            case 0: {
                data.setDuration(resInfo.getDuration());
                break;
            }
            case 1: {
                // Duration is narrowed back to int for page and question counts. For example, a
                // duration of 12 with type 1 becomes pageCount 12.
                data.setPageCount((int) resInfo.getDuration());
                break;
            }
            case 3: {
                data.setUrlLocation(resInfo.getUrlLocation());
                break;
            }

            case 9:
            case 10: {
                data.setQuestionCount((int) resInfo.getDuration());
                break;
            }
        }
        return data;
    }

    private static ResourceType transformResourceType(PlatformResourceVo data) {
        if (data == null) {
            return ResourceType.LESSON_UNKNOWN;
        }
        switch (data.getType()) {
            case 0:
                return ResourceType.LESSON_VIDEO;
            case 1:
                return ResourceType.LESSON_DOCUMENT;
            case 3:
                return ResourceType.LESSON_URL;
            case 9:
                return ResourceType.LESSON_EXERCISE;
            case 10:
                return ResourceType.LESSON_QUIZ;
            case 17: {
                // For example, type 17 with exData live_status 6 gives LESSON_LIVE_RECORD_READY. A
                // missing map or key leaves liveStatus at -1, which falls to LESSON_UNKNOWN.
                int liveStatus = -1;
                Map extendData = data.getExData();
                if(extendData != null && extendData.containsKey("live_status")) {
                    // The value is unboxed from an Integer, so live_status must be stored in the
                    // map as an Integer.
                    liveStatus = (Integer) extendData.get("live_status");
                }
                switch (liveStatus) {
                    case 5: return ResourceType.LESSON_LIVE_IN_PREPARATION;
                    case 0: return ResourceType.LESSON_LIVE_NOT_STARTED;
                    case 1: return ResourceType.LESSON_LIVE;
                    case 6: return ResourceType.LESSON_LIVE_RECORD_READY;
                    case 2: return ResourceType.LESSON_LIVE_NO_RECORD;
                    default: return ResourceType.LESSON_UNKNOWN;
                }
            }
            default:
                return ResourceType.LESSON_UNKNOWN;
        }

    }

    /**
     * Every live sub-state collapses to code 17. Any other value, including null and
     * LESSON_UNKNOWN, yields -1.
     */
    private static int transformResourceTypeInt(ResourceType resourceType) {
        if (ResourceType.LESSON_VIDEO == resourceType) {
            return 0;
        } else if (ResourceType.LESSON_DOCUMENT == resourceType) {
            return 1;
        } else if (ResourceType.LESSON_URL == resourceType) {
            return 3;
        } else if (ResourceType.LESSON_EXERCISE == resourceType) {
            return 9;
        } else if (ResourceType.LESSON_QUIZ == resourceType) {
            return 10;
        } else if (ResourceType.LESSON_LIVE_NOT_STARTED == resourceType ||
                  ResourceType.LESSON_LIVE == resourceType ||
                  ResourceType.LESSON_LIVE_NO_RECORD == resourceType ||
                  ResourceType.LESSON_LIVE_IN_PREPARATION == resourceType ||
                  ResourceType.LESSON_LIVE_RECORD_READY == resourceType ) {
            return 17;
        }
        return -1;
    }

    private static ResourceStatus transformResourceStatus(int status) {
        ResourceStatus resourceStatus;
        if (status == 0) {
            resourceStatus = ResourceStatus.UNDO;
        } else if (1 == status) {
            resourceStatus = ResourceStatus.STUDYING;
        } else if (2 == status) {
            resourceStatus = ResourceStatus.FINISH;
        } else {
            resourceStatus = ResourceStatus.LOCK;
        }
        return resourceStatus;
    }

    /**
     * Anything other than UNDO, STUDYING and FINISH becomes 4, including LOCK and null. So a
     * status code of 3 read by transformResourceStatus comes back as 4.
     */
    private static int transformResourceStatusInt(ResourceStatus status) {
        int resourceStatus;
        if (ResourceStatus.UNDO == status) {
            resourceStatus = 0;
        } else if (ResourceStatus.STUDYING == status) {
            resourceStatus = 1;
        } else if (ResourceStatus.FINISH == status) {
            resourceStatus = 2;
        } else {
            resourceStatus = 4;
        }
        return resourceStatus;
    }
}
