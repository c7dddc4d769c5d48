/*
 * Adapts the course data stores to the StudyClientApi platform models. Each method builds a store
 * from the course or resource ids, usually with the current user id from UCManagerUtil. It then
 * picks that store's network(), query() or bind() observable and converts each emitted item
 * through MapPlatformUtil or an inline mapper. The get and request methods read network(), and the
 * bind and query methods read query(), except bindCourseInfo, which uses bind(). The course-entity
 * and course-info methods chain two stores, keeping the first result for the second step. The
 * class has no fields, so what is parceled carries no state.
 */
package com.nd.hy.android.lesson.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.lesson.core.model.PlatformActionRule;
import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformCoursePk;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.model.resource.PanoramaResource;
import com.nd.hy.android.lesson.core.model.resource.UrlResource;
import com.nd.hy.android.lesson.core.model.resource.VRResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk;
import com.nd.hy.android.lesson.data.model.CourseActionRule;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo;
import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeResourceVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo;
import com.nd.hy.android.lesson.data.model.CourseResourceVo;
import com.nd.hy.android.lesson.data.model.CourseUrl;
import com.nd.hy.android.lesson.data.model.CourseVR;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.DocumentInfoVo;
import com.nd.hy.android.lesson.data.model.VideoInfoVo;
import com.nd.hy.android.lesson.data.store.BusinessCourseStore;
import com.nd.hy.android.lesson.data.store.CourseActionRuleStore;
import com.nd.hy.android.lesson.data.store.CourseCatalogStore;
import com.nd.hy.android.lesson.data.store.CourseInfoStore;
import com.nd.hy.android.lesson.data.store.CourseKnowledgeResourceStore;
import com.nd.hy.android.lesson.data.store.CourseKnowledgeStore;
import com.nd.hy.android.lesson.data.store.CoursePanoramaResourceStore;
import com.nd.hy.android.lesson.data.store.CoursePkStore;
import com.nd.hy.android.lesson.data.store.CourseResourceStore;
import com.nd.hy.android.lesson.data.store.CourseUrlStore;
import com.nd.hy.android.lesson.data.store.CourseVRStore;
import com.nd.hy.android.lesson.data.store.DocumentInfoVoStore;
import com.nd.hy.android.lesson.data.store.VideoInfoVoStore;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * @description 课程相关服务
 */
public class ECourseService implements StudyClientApi {

    /**
     * 获取课程权限
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformActionRule> requestActionRule(String courseId) {
        // The store and the user id are resolved when this method is called, not when the
        // observable is subscribed, so a later user switch does not change an already built
        // observable.
        return mapActionRule(CourseActionRuleStore.get(courseId, UCManagerUtil.getUserId()).network());
    }

    /**
     * 获取课程权限
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformActionRule> queryActionRule(String courseId) {
        // This is the query() counterpart of requestActionRule; both share mapActionRule, so a
        // null rule becomes a null item in either case.
        return mapActionRule(CourseActionRuleStore.get(courseId, UCManagerUtil.getUserId()).query());
    }

    /**
     * Copies the data-layer panorama resource into the core PanoramaResource one setter at a time,
     * covering id, title, description, language, priview, type, size, urls and create and update
     * times. Any field added to either type must be copied here by hand. The store is keyed by
     * course and panorama id only, with no user id.
     */
    @Override
    public Observable<PanoramaResource> getPanoramaResource(String courseId, String panoramaId) {
        return CoursePanoramaResourceStore.get(courseId, panoramaId).network()
                                          .map(new Func1<com.nd.hy.android.lesson.data.model.PanoramaResource, PanoramaResource>() {
                                              @Override
                                              public PanoramaResource call(com.nd.hy.android.lesson.data.model.PanoramaResource panoramaResource) {
                                                  // Starting from null means a null item from the
                                                  // store is passed on as a null PanoramaResource
                                                  // rather than as an error.
                                                  PanoramaResource newPanoramaResource = null;
                                                  if (panoramaResource != null) {
                                                      newPanoramaResource = new PanoramaResource();
                                                      newPanoramaResource.setId(panoramaResource.getId());
                                                      newPanoramaResource.setTitle(panoramaResource.getTitle());
                                                      newPanoramaResource.setDescription(panoramaResource
                                                              .getDescription());
                                                      newPanoramaResource.setLanguage(panoramaResource.getLanguage());
                                                      newPanoramaResource.setPriview(panoramaResource.getPriview());
                                                      newPanoramaResource.setType(panoramaResource.getType());
                                                      newPanoramaResource.setSize(panoramaResource.getSize());
                                                      newPanoramaResource.setUrls(panoramaResource.getUrls());
                                                      newPanoramaResource.setCreateTime(panoramaResource
                                                              .getCreateTime());
                                                      newPanoramaResource.setUpdateTime(panoramaResource
                                                              .getUpdateTime());

                                                  }

                                                  return newPanoramaResource;
                                              }
                                          });
    }

    /**
     * 获取目录
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformCatalogVo> getChapterCatalog(String courseId) {
        // Passing the login flag as well as the user id keys the store on it, so logged-in and
        // anonymous requests for the same course build separate stores.
        return CourseCatalogStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                 .network()
                                 .map(new Func1<CourseCatalogVo, PlatformCatalogVo>() {
                                     @Override
                                     public PlatformCatalogVo call(CourseCatalogVo courseCatalog) {
                                         return MapPlatformUtil.mapPlatformCatalog(courseCatalog);
                                     }
                                 });
    }

    /**
     * 绑定目录
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformCatalogVo> bindChapterCatalog(String courseId) {
        // This has the same store key and mapper as getChapterCatalog, but it reads query()
        // instead of network().
        return CourseCatalogStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                 .query()
                                 .map(new Func1<CourseCatalogVo, PlatformCatalogVo>() {
                                     @Override
                                     public PlatformCatalogVo call(CourseCatalogVo courseCatalog) {
                                         return MapPlatformUtil.mapPlatformCatalog(courseCatalog);
                                     }
                                 });
    }

    /*===============================================================*/
    /*                                                               */
    /*                              课程实体                                                             */
    /*                                                               */
    /*===============================================================*/

    /**
     * 获取课程实体
     *
     * @param courseId 课程Id
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public Observable<List<PlatformCoursePk>> getCoursePks(String courseId) {
        // The one-slot array is a mutable holder that lets the later map step see the catalog
        // taken in flatMap. A new holder is made for each call, but every subscription to the
        // returned observable writes the same slot.
        final CourseCatalogVo[] catalogVo = new CourseCatalogVo[1];
        return CourseCatalogStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                 .network()
                                 .flatMap(new Func1<CourseCatalogVo, Observable<List<BusinessCoursePk>>>() {
                                     @Override
                                     public Observable<List<BusinessCoursePk>> call(CourseCatalogVo courseCatalogVo) {
                                         // The catalog must be stored before the course-entity
                                         // store is asked. The map below runs only after that
                                         // inner observable emits, so it reads the catalog from
                                         // this same pass. A catalog error ends the chain before
                                         // any course-entity request.
                                         catalogVo[0] = courseCatalogVo;
                                         return CoursePkStore.get(courseId, UCManagerUtil.getUserId()).network();
                                     }
                                 })
                                 .map(new Func1<List<BusinessCoursePk>, List<PlatformCoursePk>>() {
                                     @Override
                                     public List<PlatformCoursePk> call(List<BusinessCoursePk> businessCoursePks) {
                                         // Both the catalog and the entity list go to the mapper.
                                         // For example, a catalog followed by a list of three
                                         // BusinessCoursePk items produces the list that
                                         // mapPlatformCoursePks builds from that pair.
                                         return MapPlatformUtil.mapPlatformCoursePks(catalogVo[0], businessCoursePks);
                                     }
                                 });
    }

    /**
     * 绑定课程实体
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<List<PlatformCoursePk>> bindCoursePks(String courseId) {
        // This has the same holder pattern as getCoursePks. Both steps here read query(), so the
        // catalog and the entity list come from the same kind of source.
        final CourseCatalogVo[] catalogVo = new CourseCatalogVo[1];
        return CourseCatalogStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                 .query()
                                 .flatMap(new Func1<CourseCatalogVo, Observable<List<BusinessCoursePk>>>() {
                                     @Override
                                     public Observable<List<BusinessCoursePk>> call(CourseCatalogVo courseCatalogVo) {
                                         catalogVo[0] = courseCatalogVo;
                                         // The inner source is query(), matching the outer one;
                                         // mixing network() and query() here would pair data from
                                         // different sources in the mapper.
                                         return CoursePkStore.get(courseId, UCManagerUtil.getUserId()).query();
                                     }
                                 })
                                 .map(new Func1<List<BusinessCoursePk>, List<PlatformCoursePk>>() {
                                     @Override
                                     public List<PlatformCoursePk> call(List<BusinessCoursePk> businessCoursePks) {
                                         return MapPlatformUtil.mapPlatformCoursePks(catalogVo[0], businessCoursePks);
                                     }
                                 });
    }

    /**
     * 获取课程知识
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<List<PlatformKnowledgeVo>> bindKnowledge(String courseId) {
        // The knowledge store is keyed like the catalog store, on course, user and login flag.
        // This variant reads query().
        return CourseKnowledgeStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                   .query()
                                   .map(new Func1<List<CourseKnowledgeVo>, List<PlatformKnowledgeVo>>() {
                                       @Override
                                       public List<PlatformKnowledgeVo> call(List<CourseKnowledgeVo> list) {
                                           return MapPlatformUtil.mapToPlatformKnowledgeVoList(list);
                                       }
                                   });
    }

    /**
     * 获取课程知识
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<List<PlatformKnowledgeVo>> getKnowledge(String courseId) {
        // This is the network() twin of bindKnowledge and uses the same list mapper.
        return CourseKnowledgeStore.get(courseId, UCManagerUtil.getUserId(), UCManagerUtil.isUserLogin())
                                   .network()
                                   .map(new Func1<List<CourseKnowledgeVo>, List<PlatformKnowledgeVo>>() {
                                       @Override
                                       public List<PlatformKnowledgeVo> call(List<CourseKnowledgeVo> list) {
                                           return MapPlatformUtil.mapToPlatformKnowledgeVoList(list);
                                       }
                                   });
    }

    /*===============================================================*/
    /*                                                               */
    /*                              课程资源                                                             */
    /*                                                               */
    /*===============================================================*/

    /**
     * 通过课节ID获取资源
     *
     * @param courseId 课程Id
     * @param lessonId 课节Id
     */
    @Override
    public Observable<List<PlatformResourceVo>> getResourcesByLesson(String courseId, String lessonId) {
        // The lesson resource store is keyed on course, lesson and user, with no login flag. Each
        // emitted list is converted as a whole.
        return CourseResourceStore.get(courseId, lessonId, UCManagerUtil.getUserId())
                                  .network()
                                  .map(new Func1<List<CourseResourceVo>, List<PlatformResourceVo>>() {
                                      @Override
                                      public List<PlatformResourceVo> call(List<CourseResourceVo> list) {
                                          return MapPlatformUtil.mapPlatformResourceVoList(list);
                                      }
                                  });
    }

    /**
     * 通过课节ID获取资源
     *
     * @param courseId 课程Id
     * @param lessonId 课节Id
     */
    @Override
    public Observable<List<PlatformResourceVo>> queryResourcesByLesson(String courseId, String lessonId) {
        // This is the query() twin of getResourcesByLesson.
        return CourseResourceStore.get(courseId, lessonId, UCManagerUtil.getUserId())
                                  .query()
                                  .map(new Func1<List<CourseResourceVo>, List<PlatformResourceVo>>() {
                                      @Override
                                      public List<PlatformResourceVo> call(List<CourseResourceVo> list) {
                                          return MapPlatformUtil.mapPlatformResourceVoList(list);
                                      }
                                  });
    }

    /**
     * 通过知识ID获取资源
     *
     * @param courseId    课程Id
     * @param lessonId    课节Id
     * @param knowledgeId 知识Id
     */
    @Override
    public Observable<List<PlatformResourceVo>> getResourceByKnowledge(String courseId, String lessonId, String knowledgeId) {
        // The user id here comes from com.nd.sdp.android.uc.client.util.UCManagerUtil, not from
        // the UCManagerUtil imported at the top. Changing either class can make this store's key
        // differ from the other stores' keys.
        return CourseKnowledgeResourceStore.get(courseId, lessonId, com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserId(), knowledgeId)
                                           .network()
                                           .map(new Func1<List<CourseKnowledgeResourceVo>, List<PlatformResourceVo>>() {
                                               @Override
                                               public List<PlatformResourceVo> call(List<CourseKnowledgeResourceVo> list) {
                                                   return MapPlatformUtil.mapPlatformResourceVoList(list);
                                               }
                                           });
    }

    /**
     * 通过知识ID获取资源
     *
     * @param courseId    课程Id
     * @param lessonId    课节Id
     * @param knowledgeId 知识Id
     */
    @Override
    public Observable<List<PlatformResourceVo>> queryResourceByKnowledge(String courseId, String lessonId, String knowledgeId) {
        // This is the query() twin of getResourceByKnowledge, and it uses the same fully qualified
        // user-id source.
        return CourseKnowledgeResourceStore.get(courseId, lessonId, com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserId(), knowledgeId)
                                           .query()
                                           .map(new Func1<List<CourseKnowledgeResourceVo>, List<PlatformResourceVo>>() {
                                               @Override
                                               public List<PlatformResourceVo> call(List<CourseKnowledgeResourceVo> list) {
                                                   return MapPlatformUtil.mapPlatformResourceVoList(list);
                                               }
                                           });
    }

    /**
     * 获取课程信息
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformCourseInfo> getCourseInfo(final String courseId) {
        // courseId is handed to the mapper as well as the store, so the result carries the
        // requested id. The course server's course (the state the course's plugins read) is asked
        // first and kept, so that the bound course info finds it too; none where that server does
        // not answer.
        return CourseInfoStore.get(courseId, UCManagerUtil.getUserId())
                              .network()
                              .onErrorReturn(new Func1<Throwable, CourseInfo>() {
                                  // Any error from the course info request is turned into a single
                                  // null item. A failed lookup therefore still lets the business
                                  // course step below run, and only skips the merge.
                                  @Override
                                  public CourseInfo call(Throwable throwable) {
                                      return null;
                                  }
                              })
                              .flatMap(new Func1<CourseInfo, Observable<PlatformCourseInfo>>() {
                                  @Override
                                  public Observable<PlatformCourseInfo> call(final CourseInfo courseInfo) {
                                      // A fresh business course store is built for each course
                                      // info item. If the first observable emits several items,
                                      // flatMap starts several requests and merges their results.
                                      return BusinessCourseStore.get(courseId, UCManagerUtil.getUserId())
                                                                .network()
                                                                .map(new Func1<CourseVo, PlatformCourseInfo>() {
                                                                    @Override
                                                                    public PlatformCourseInfo call(CourseVo courseVo) {
                                                                        // The requested courseId is passed to the mapper.
                                                                        // The final PlatformCourseInfo then has the course
                                                                        // info item captured above merged in when both are
                                                                        // present.
                                                                        return mapCourseState(MapPlatformUtil.mapPlatformCourseVo(courseVo, courseId), courseInfo);
                                                                    }
                                                                });
                                  }
                              });
    }

    /** The course info with the course server's course state in its extra data, when there is one. */
    private static PlatformCourseInfo mapCourseState(PlatformCourseInfo platformCourseInfo, CourseInfo courseInfo) {
        // If either value is null, the mapped info is returned untouched. For example, after a
        // failed course info request courseInfo is null, and the caller gets the plain mapped
        // course.
        if (platformCourseInfo != null && courseInfo != null) {
            // This is the MapPlatformUtil from the com.nd.hy.android.course.utils package, not the
            // lesson utils imported above. It changes platformCourseInfo in place, and the same
            // object is returned.
            com.nd.hy.android.course.utils.MapPlatformUtil.mapCourseInfo(platformCourseInfo, courseInfo);
        }
        return platformCourseInfo;
    }

    /**
     * 课程视频资源获取
     *
     * @param courseId 课程Id
     * @param videoId  视频Id
     */
    @Override
    public Observable<VideoResource> getVideo(String courseId, String videoId, boolean needProgress, ResourceType resourceType, String lessonId) {
        // Only ResourceType.LESSON_VIDEO reaches the video store, which is keyed on course, video,
        // user and lesson. Every other type gets a single null item at once, with no store call.
        return resourceType == ResourceType.LESSON_VIDEO
                ? getObservableVideoResource(VideoInfoVoStore.get(courseId, videoId, UCManagerUtil.getUserId(), lessonId)
                                                             .network(), courseId, videoId)
                : Observable.just((VideoResource) null);
    }

    /**
     * Shared by getVideo to turn each VideoInfoVo into a VideoResource. It passes the requested
     * course and video ids to the mapper.
     */
    private Observable<VideoResource> getObservableVideoResource(Observable<VideoInfoVo> observableCourseVideo, final String courseId, final String videoId) {
        return observableCourseVideo.map(new Func1<VideoInfoVo, VideoResource>() {
            @Override
            public VideoResource call(VideoInfoVo courseVideo) {
                // A null item is passed on as null rather than handed to the mapper.
                return courseVideo != null ? MapPlatformUtil.mapVideoResource(courseVideo, courseId, videoId) : null;
            }
        });
    }

    /**
     * 转换课程权限
     *
     * @param observableRule 课程权限
     */
    private Observable<PlatformActionRule> mapActionRule(Observable<CourseActionRule> observableRule) {
        // Used by both requestActionRule and queryActionRule, so the null check below covers both
        // the network() and query() paths.
        return observableRule.map(new Func1<CourseActionRule, PlatformActionRule>() {
            @Override
            public PlatformActionRule call(CourseActionRule courseActionRule) {
                return courseActionRule != null ? MapPlatformUtil.mapPlatformActionRule(courseActionRule) : null;
            }
        });
    }

    /**
     * Mirrors getVideo. Only ResourceType.LESSON_DOCUMENT goes to the document store, which is
     * keyed on course, document and user. Any other type gets one null item, and needProgress is
     * not passed on.
     */
    @Override
    public Observable<DocumentResource> getDocument(String courseId, String documentId, boolean needProgress, final ResourceType resourceType) {
        return resourceType == ResourceType.LESSON_DOCUMENT
               ? getObservableDocumentResource(DocumentInfoVoStore.get(courseId, documentId, UCManagerUtil
                       .getUserId())
                                                                  .network(), documentId) : Observable.just((DocumentResource) null);
    }

    /**
     * The URL store is keyed on course and URL id only.
     */
    @Override
    public Observable<UrlResource> getUrl(String courseId, String urlId) {
        return CourseUrlStore.get(courseId, urlId).network().map(new Func1<CourseUrl, UrlResource>() {
            @Override
            public UrlResource call(CourseUrl courseUrl) {
                // Unlike the video and document paths, there is no null check before the mapper
                // here.
                return MapPlatformUtil.mapUrlResource(courseUrl);
            }
        });
    }

    /**
     * The VR store is keyed on course and VR id only, and each CourseVR is mapped with no null
     * check of its own.
     */
    @Override
    public Observable<VRResource> getVR(String courseId, String vrId) {
        return CourseVRStore.get(courseId, vrId).network().map(new Func1<CourseVR, VRResource>() {
            @Override
            public VRResource call(CourseVR courseVR) {
                return MapPlatformUtil.mapVRResource(courseVR);
            }
        });
    }

    /**
     * Serves getDocument. A null item stays null, and a non-null one is mapped with the requested
     * document id.
     */
    private Observable<DocumentResource> getObservableDocumentResource(Observable<DocumentInfoVo> observableCourseDoc, final String documentId) {
        return observableCourseDoc.map(new Func1<DocumentInfoVo, DocumentResource>() {
            @Override
            public DocumentResource call(DocumentInfoVo courseDoc) {
                return courseDoc != null ? MapPlatformUtil.mapDocumentResource(courseDoc, documentId) : null;
            }
        });
    }

    /**
     * 绑定课程实体
     *
     * @param courseId 课程Id
     */
    @Override
    public Observable<PlatformCourseInfo> bindCourseInfo(String courseId) {
        // The user id is read once, when the observable is built. It is compared again inside map,
        // so results arriving after a user change are dropped.
        final String bindUserId = UCManagerUtil.getUserId();
        // defer postpones building the business course store and calling bind() until each
        // subscription. Each subscriber therefore gets its own bind() observable.
        return Observable.defer(new Func0<Observable<CourseVo>>() {
            @Override
            public Observable<CourseVo> call() {
                return BusinessCourseStore.get(courseId, bindUserId).bind();
            }
        }).map(new Func1<CourseVo, PlatformCourseInfo>() {
            @Override
            public PlatformCourseInfo call(CourseVo courseVo) {
                // A null CourseVo, or one failing the checks below, becomes a null item instead of
                // ending the stream.
                if (courseVo != null) {
                    // Reading the user id again for every emitted item is what detects a logout or
                    // a user switch while the bind() observable is still emitting.
                    String currentUserId = UCManagerUtil.getUserId();
                    String currentBusinessCourseId = courseVo.getBusinessCourseId();
                    // 仅在用户和课程都未变化时返回结果
                    if (bindUserId.equals(currentUserId) && courseId.equals(currentBusinessCourseId)) {
                        // The course info is read synchronously with toBlocking().first() on the
                        // thread that runs this map. first() raises an error if query() completes
                        // without an item, and that error then ends this observable.
                        return mapCourseState(MapPlatformUtil.mapPlatformCourseVo(courseVo, courseId),
                                CourseInfoStore.get(courseId, bindUserId).query().toBlocking().first());
                    }
                }
                // Null is emitted both for a null CourseVo and when the user or the business
                // course id no longer matches.
                return null;
            }
        });
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole service goes in as one Serializable. That compiles only because ECourseService
        // is Serializable through its interface. With no fields, only the class itself is
        // recorded.
        dest.writeSerializable(this);
    }

    /**
     * Android uses this creator to rebuild the service from a parcel written by writeToParcel. The
     * two must stay in step.
     */
    public static final Parcelable.Creator<ECourseService> CREATOR = new Parcelable.Creator<ECourseService>() {
        @Override
        public ECourseService createFromParcel(Parcel source) {
            // The cast assumes the parcel holds a serializable object written by writeToParcel at
            // this position.
            return (ECourseService) source.readSerializable();
        }

        @Override
        public ECourseService[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills in.
            return new ECourseService[size];
        }
    };

}
