/*
 * Stands in for the request interfaces of the learning module. One class implements ClientApi,
 * ServiceClientApi, EnrollClientApi, CollectClientApi and TaskClientApi, so a single instance can
 * be handed to any code that expects one of them. Every method body returns null, whether its
 * declared type is an Observable or, for getCourseInfo, a plain result object, so no request is
 * made and no data is produced. The Context is only passed on to BaseMockData. The string
 * constants repeat the path and query names that the parameter annotations use.
 */
package com.nd.hy.android.elearning.mystudy.request.mock;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.module.CollectionList;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleExamListInfo;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyQaCourseInfo;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListInfo;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserEnroll;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserEnrollQueryParam;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EnrollClientApi;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.request.TaskClientApi;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 用于UI模拟的数据模块
 */
public class MockClientApi extends BaseMockData implements ClientApi, ServiceClientApi, EnrollClientApi, CollectClientApi, TaskClientApi {

    private static final String USER_ID = "user_id";

    private static final String STATUS = "status";

    private static final String UNIT_TYPE = "unit_type";

    private static final String SIZE = "size";

    private static final String PAGE = "page";

    private static final String GROUP_NAME = "group_name";

    private static final String BUSINESS_TYPE = "business_type";

    /**
     * The Context is handed to BaseMockData, and this class keeps no fields of its own.
     */
    public MockClientApi(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The paging arguments come in as page size first, then page number, then the registration
     * status filter. This is the order in which PagerResultRegistrationsStore.getRegistrations
     * passes them.
     */
    @Override
    public Observable<PagerResultRegistrations> getRegistrations(@Query(value = "page_size") int pageSize,
                                                                 @Query(value = "page_no") int pageNo,
                                                                 @Query(value = "status") int status) {
        return null;
    }

    @Override
    public Observable<String> cancelRegister(@Query(value = "unit_id") String unitId) {
        return null;
    }

    @Override
    public Observable<EleStudyListInfo> getStudyList(@Query("page_size") Integer page_size, @Query("page_no") Integer page_no, @Query("query_status") Integer status) {
        return null;
    }

    @Override
    public Observable<EleExamListInfo> getMyExamList(@Query("page_size") Integer page_size, @Query("page_no") Integer page_no, @Query("exam_status") Integer exam_status) {
        return null;
    }

    /**
     * Unlike the other methods, this one returns the result object directly and not an Observable,
     * so a real implementation would have to answer synchronously.
     */
    @Override
    public EleMyQaCourseInfo getCourseInfo(@Query("page_size") Integer page_size, @Query("page_no") Integer page_no) {
        return null;
    }

    @Override
    public Observable<EleMyStudyData> getStudyData() {
        return null;
    }

    @Override
    public Observable<EleModuleSettings> getProjectSetting() {
        return null;
    }

    /**
     * This overload also sends a status. The two-argument version below omits it, and
     * MyStudyStore.requestCancleRegister has a matching overload for each.
     */
    @Override
    public Observable<String> cancleRegister(@Query("object_id") String object_id, @Query("type") Integer type, @Query("status") Integer status) {
        return null;
    }

    @Override
    public Observable<String> cancleRegister(@Query("object_id") String object_id, @Query("type") Integer type) {
        return null;
    }

    @Override
    public Observable<EleChannelSetting> getChannelSetting(@Query("type") String type) {
        return null;
    }

    /**
     * encodeValue = false on the key parameter tells Retrofit to put the value into the URL
     * without encoding it, so a caller has to pass an already encoded key.
     */
    @Override
    public Observable<List<EleSearchResult>> getSearchResult(@Query(value = "key", encodeValue = false) String key, @Query("custom_types") String customTypes, @Query("page_no") int page_no, @Query("page_size") int page_size) {
        return null;
    }

    @Override
    public Observable<EleContinueStudyInfo> getContinueStudyInfo(@Query("query_status") int queryStatus) {
        return null;
    }

    /**
     * The parameters here carry no annotations, unlike the other list queries in this class.
     */
    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyList(String userId, int status, String groupName, String businessType, int size, int page) {
        return null;
    }

    /**
     * status and unitType are arrays, so a single call can filter by several statuses or unit
     * types at once.
     */
    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam(@Path(USER_ID) String userId,
                                                        @Query(STATUS) int[] status,
                                                        @Query(UNIT_TYPE) String[] unitType,
                                                        @Query(SIZE) int size,
                                                        @Query(PAGE) int page) {
        return null;
    }

    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExam(@Path(USER_ID) String userId,
                                                      @Query(UNIT_TYPE) String[] unitType,
                                                      @Query(GROUP_NAME) String groupName,
                                                      @Query(SIZE) int size,
                                                      @Query(PAGE) int page) {
        return null;
    }

    /**
     * The whole query is sent as a request body object rather than as separate query parameters.
     */
    @Override
    public Observable<PagerResultUserEnroll> getUserEnrollList(@Body UserEnrollQueryParam userEnrollQueryParam) {
        return null;
    }

    /**
     * Same as getUserStudyUnitVoListWithoutExam, except that a group name takes the place of the
     * unit type filter.
     */
    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExamByGroupName( @Path(USER_ID) String userId,
                                                                                                @Query(STATUS) int[] status,
                                                                                               @Query(GROUP_NAME) String groupName,
                                                                                                @Query(SIZE) int size,
                                                                                                @Query(PAGE) int page) {
        return null;
    }

    /**
     * Filters by group name only, with no status or unit type arrays.
     */
    @Override
    public Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExamByGroupName(@Path(USER_ID) String userId,
                                                                                            @Query(GROUP_NAME) String groupName,
                                                                                            @Query(SIZE) int size,
                                                                                            @Query(PAGE) int page) {
        return null;
    }

    @Override
    public Observable<MyStudyStatusCountVo> getMyStudyStatusCountVo(@Query(GROUP_NAME)String groupName) {
        return null;
    }

    /**
     * Size comes before page in this signature, and MyStudyStore.requestRequiredCourse passes its
     * arguments in that order.
     */
    @Override
    public Observable<PagerResultUserStudyUnitVo> getRequiredCourse(@Path("user_id") String user_id, @Query("size") int size, @Query("page") int page, @Query("order") String order, @Query("status") String status) {
        return null;
    }

    /**
     * keyword is a list, so several keywords can be sent in one request.
     */
    @Override
    public Observable<CollectionList> getMyCollectionList(@Query("keyword") List<String> keyword, @Query("page") int page, @Query("size") int size) {
        return null;
    }

    /**
     * MyStudyStore.requestTaskData passes its offset and limit into pageNo and pageSize.
     */
    @Override
    public Observable<UserTaskResult> getTaskList(int status, int pageNo, int pageSize) {
        return null;
    }
}
