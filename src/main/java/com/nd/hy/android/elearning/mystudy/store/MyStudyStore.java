/*
 * Caches the data behind the learning home page in MyStudyDatabase and hands it back as
 * Observables. Each kind of data has a request method and a bind method. The request method
 * fetches from a client API and, in doOnNext, stamps the result with a key and saves it. The bind
 * method queries the same table by that key, so both must build the key the same way or the cached
 * row is never found. Study data and module settings are keyed by user id, task results by user id
 * plus status, required courses by the did column, and channel settings by type alone. Only some
 * request methods choose threads.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting_Table;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings_Table;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData_Table;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo_Table;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult_Table;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 学习首页存储到数据库
 */
public class MyStudyStore extends BaseMyStudyStore {

    public MyStudyStore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a new store on every call. The store keeps no instance fields, so separate instances
     * behave alike.
     */
    public static MyStudyStore get() {
        return new MyStudyStore();
    }

    /**
     * The user id is read each time the query is built, so after a user switch the query matches
     * the new user's row.
     */
    private BaseModelQueriable<EleMyStudyData> createQuery() {
        return new Select()
                .from(EleMyStudyData.class)
                .where(EleMyStudyData_Table.user_id.eq(UCManagerUtil.getUserId()));
    }

    /**
     * 读取任务数据缓存
     */
    public Observable<UserTaskResult> bindTaskData(int status) {
        // The SQL comes from createTaskQuery, so this reads the row that requestTaskData saved for
        // the same status.
        return DbflowBrite.Query
                .from("MyStudyDatabase", "user_task_result", UserTaskResult.class)
                .sql(createTaskQuery(status).getQuery()).querySingle();
    }

    /**
     * subscribeOn puts the API call and the doOnNext save on the IO scheduler, and observeOn
     * delivers results on the Android main thread. Because of this, the database write never runs
     * on the main thread.
     */
    public Observable<UserTaskResult> requestTaskData(final int status, int offset, int limit) {
        return getTaskClientApi().getTaskList(status, offset, limit)
                .doOnNext(new Action1<UserTaskResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserTaskResult userTaskResult) {
                        if (userTaskResult != null) {
                            // The key is the user id with the status appended as text. For
                            // example, user id "123" and status 2 give "1232", and createTaskQuery
                            // builds the same string to read it back.
                            userTaskResult.setUserId(UCManagerUtil.getUserId() + status);
                            userTaskResult.save();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerFactory.getIoScheduler());
    }

    private BaseModelQueriable<UserTaskResult> createTaskQuery(int status) {
        return new Select()
                .from(UserTaskResult.class)
                .where(UserTaskResult_Table.user_id.eq(UCManagerUtil.getUserId() + status));
    }


    /**
     * 读取学习数据缓存
     */
    public Observable<EleMyStudyData> bindStudyData() {
        // Reads the row that saveStudyData stored for the current user.
        return DbflowBrite.Query
                .from("MyStudyDatabase", "ele_study_data", EleMyStudyData.class)
                .sql(createQuery().getQuery()).querySingle();
    }

    /**
     * 请求首页数据
     */
    public Observable<EleMyStudyData> requestStudyData() {
        return getClientApi()
                .getStudyData()
                .doOnNext(new Action1<EleMyStudyData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EleMyStudyData eleMyStudyData) {
                        if (eleMyStudyData != null) {
                            // The save happens inside doOnNext, so it runs on the IO thread before
                            // the item is passed to observeOn.
                            saveStudyData(eleMyStudyData);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerFactory.getIoScheduler());
    }

    /**
     * 请求到的数据保存到数据库中
     */
    public void saveStudyData(EleMyStudyData data) {
        // The user id has to be set before saving because createQuery, and so bindStudyData,
        // matches rows on this column.
        data.setUserId(UCManagerUtil.getUserId());
        DbflowBrite.save(data, new EleMyStudyData[0]);
    }

    //--------------------------首页专题设置------------------------------------------
    public Observable<EleModuleSettings> requestModuleSetting() {
        // No subscribeOn or observeOn is applied, so the thread used for the call and the save
        // depends on the API object and on the caller.
        return getClientApi()
                .getProjectSetting()
                .doOnNext(new Action1<EleModuleSettings>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EleModuleSettings info) {
                        if (info != null) {
                            // The user id is stamped on the settings so the no-argument
                            // createModuleQuery can find them.
                            info.setUserId(UCManagerUtil.getUserId());
                            DbflowBrite.save(info, new EleModuleSettings[0]);
                        }
                    }
                });
    }

    public Observable<EleModuleSettings> bindModuleSetting() {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "ele_module_setting", EleModuleSettings.class)
                .sql(createModuleQuery().getQuery()).querySingle();
    }

    private BaseModelQueriable<EleModuleSettings> createModuleQuery() {
        return new Select()
                .from(EleModuleSettings.class)
                .where(EleModuleSettings_Table.user_id.eq(UCManagerUtil.getUserId()));
    }

    /**
     * The return type is the raw Observable, so subscribers receive the String response as an
     * untyped item. Of the two overloads, only this one moves delivery to the main thread.
     */
    public Observable requestCancleRegister(String objectId, int type, int status) {
        return getClientApi().cancleRegister(objectId, type, status)
                .doOnNext(new Action1<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(String s) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same cancellation without a status, and with no scheduler applied.
     */
    public Observable requestCancleRegister(String objectId, int type) {
        return getClientApi().cancleRegister(objectId, type)
                .doOnNext(new Action1<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(String s) {

                    }
                });
    }

    //--------------------我的学习频道主页设置-------------------------------------------
    public Observable<EleChannelSetting> requestChannelSetting(String type) {
        return getClientApi().getChannelSetting(type)
                .doOnNext(new Action1<EleChannelSetting>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EleChannelSetting info) {
                        if (info != null) {
                            // The settings are saved without a user id, and bindChannelSetting
                            // looks them up by type only.
                            DbflowBrite.save(info, new EleChannelSetting[0]);
                        }
                    }
                });
    }

    /**
     * The query is keyed on type alone, so it returns whatever setting was last saved for that
     * type on this device.
     */
    public Observable<EleChannelSetting> bindChannelSetting(String type) {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "ele_channel_setting", EleChannelSetting.class)
                .sql(createModuleQuery(type).getQuery()).querySingle();
    }

    /**
     * This overload takes a type and queries EleChannelSetting. The no-argument version queries
     * EleModuleSettings by user id.
     */
    private BaseModelQueriable<EleChannelSetting> createModuleQuery(String type) {
        return new Select()
                .from(EleChannelSetting.class)
                .where(EleChannelSetting_Table.type.eq(type));
    }


    //------------------------------我的学习必修课---------------------------------------------
    public Observable<PagerResultUserStudyUnitVo> requestRequiredCourse(final int page, final int size, String order, String stauts) {
        // size is passed before page to match the getRequiredCourse signature.
        return getServiceClientApi().getRequiredCourse(UCManagerUtil.getUserId(), size, page,
                order, stauts)
                .doOnNext(new Action1<PagerResultUserStudyUnitVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        // Only the first page with a non-zero total is cached. Later pages, and an
                        // empty first page, leave the cached row as it was.
                        if (page == 0 && pagerResultUserStudyUnitVo != null && pagerResultUserStudyUnitVo.getTotalCount() != 0) {
                            saveRequiredCourse(pagerResultUserStudyUnitVo);
                        }
                    }
                });
    }

    private void saveRequiredCourse(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
        if (pagerResultUserStudyUnitVo != null) {
            // did carries the user id, and createRequiredCourseQuery matches on it when
            // bindRequiredCourse reads the row back.
            pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId());
            DbflowBrite.save(pagerResultUserStudyUnitVo, new PagerResultUserStudyUnitVo[0]);
        }
    }

    public Observable<PagerResultUserStudyUnitVo> bindRequiredCourse() {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createRequiredCourseQuery().getQuery()).querySingle();
    }

    private BaseModelQueriable<PagerResultUserStudyUnitVo> createRequiredCourseQuery() {
        return new Select()
                .from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId()));
    }

}
