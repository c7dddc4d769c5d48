/*
 * Copies completion status from progress lists onto course catalog and knowledge objects in place,
 * matching entries by id. mapLessonProgress sets the status of the catalog's own lessons and then
 * passes each child catalog to mapChildLessonProgress, which recurses through nested children, so
 * every level of the tree is updated from the same progress list. mapKnowledgeProgress does the
 * same flat matching for knowledge items by knowledge id. Each method returns early and changes
 * nothing when the progress list is null or empty or the target is null.
 */
package com.nd.hy.android.lesson.data.util;

import com.nd.hy.android.lesson.data.model.BusinessCourseKnowledgeProgress;
import com.nd.hy.android.lesson.data.model.BusinessCourseLessonProgress;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo;
import com.nd.hy.android.lesson.data.serializable.ChildCourseCatalogVo;
import com.nd.hy.android.lesson.data.serializable.CourseLessonVo;

import java.util.List;

public class CourseMapUtil {

    public static CourseCatalogVo mapLessonProgress(CourseCatalogVo courseCatalogVo,
                                                    List<BusinessCourseLessonProgress> lessonProgressList) {
        // The same object comes back, which may be null, so callers can chain the call; nothing is
        // copied, and only the lessons inside the catalog change.
        if (lessonProgressList == null || lessonProgressList.isEmpty() || courseCatalogVo == null) {
            return courseCatalogVo;
        }
        if (courseCatalogVo.getLessons() != null) {
            for (CourseLessonVo courseLessonVo : courseCatalogVo.getLessons()) {
                for (BusinessCourseLessonProgress progressLesson : lessonProgressList) {
                    // getId() is called on the lesson, so a lesson with a null id throws
                    // NullPointerException. The first matching progress entry wins because of the
                    // break, and lessons with no match keep their current status. For example,
                    // lessons A and B with progress [B] change only B. Cost is lessons times
                    // progress entries.
                    if (courseLessonVo.getId().equals(progressLesson.getId())) {
                        courseLessonVo.setStatus(progressLesson.getStandardStatus());
                        break;
                    }
                }
            }
        }
        if (courseCatalogVo.getChildren() != null) {
            for (ChildCourseCatalogVo childCourseCatalogVo : courseCatalogVo.getChildren()) {
                mapChildLessonProgress(childCourseCatalogVo, lessonProgressList);
            }
        }
        return courseCatalogVo;
    }

    public static void mapChildLessonProgress(ChildCourseCatalogVo childCourseCatalogVo,
                                              List<BusinessCourseLessonProgress> lessonProgressList) {
        if (lessonProgressList == null || lessonProgressList.isEmpty() || childCourseCatalogVo == null) {
            return;
        }
        if (childCourseCatalogVo.getLessons() != null) {
            for (CourseLessonVo courseLessonVo : childCourseCatalogVo.getLessons()) {
                for (BusinessCourseLessonProgress progressLesson : lessonProgressList) {
                    if (courseLessonVo.getId().equals(progressLesson.getId())) {
                        courseLessonVo.setStatus(progressLesson.getStandardStatus());
                        break;
                    }
                }
            }
        }
        // The recursion goes as deep as the catalogs are nested, and each child level uses the
        // same progress list.
        if (childCourseCatalogVo.getChildren() != null) {
            for (ChildCourseCatalogVo children : childCourseCatalogVo.getChildren()) {
                mapChildLessonProgress(children, lessonProgressList);
            }
        }
    }

    public static void mapKnowledgeProgress(List<CourseKnowledgeVo> courseKnowledgeVoList,
                                            List<BusinessCourseKnowledgeProgress> knowledgeProgressList) {
        if (knowledgeProgressList == null || knowledgeProgressList.isEmpty() || courseKnowledgeVoList == null) {
            return;
        }
        for (CourseKnowledgeVo courseKnowledgeVo : courseKnowledgeVoList) {
            for (BusinessCourseKnowledgeProgress progressKnowledge : knowledgeProgressList) {
                // As with lessons, the first match sets the status, unmatched items keep theirs,
                // and a null knowledge id on the item throws.
                if (courseKnowledgeVo.getKnowledgeId().equals(progressKnowledge.getKnowledgeId())) {
                    courseKnowledgeVo.setStatus(progressKnowledge.getStandardStatus());
                    break;
                }
            }
        }
    }
}
