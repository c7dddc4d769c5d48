/*
 * Loads the user's registration list page by page from ClientApi and tags each page and its items
 * with the requested status. The first page for each status is cached in MyStudyDatabase so
 * bindList can show it again. Cached rows are keyed by user id plus status, the status is also
 * stored in its own column, and bindList filters on both. cancelRegister forwards a cancellation
 * and is the only method here that chooses threads.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations_Table;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的报名
 */
public class PagerResultRegistrationsStore extends BaseMyStudyStore {

    public PagerResultRegistrationsStore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PagerResultRegistrationsStore get(){
        return new PagerResultRegistrationsStore();
    }

    /**
     * The status is written onto every Registration and onto the page itself. Items are left alone
     * when the list is null or empty, but the page is still tagged.
     */
    public Observable<PagerResultRegistrations> getRegistrations(final int pageSize, final int pageNo, final int status){
        return getClientApi().getRegistrations(pageSize,pageNo,status)
                .doOnNext(new Action1<PagerResultRegistrations>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PagerResultRegistrations pagerResultRegistrations) {
                        if (pagerResultRegistrations != null){
                            List<Registration> registrationList = pagerResultRegistrations.getItems();
                            if (registrationList != null && registrationList.size() != 0){
                                for (Registration registration : registrationList){
                                    registration.setActiveStatus(status);
                                }
                            }
                            pagerResultRegistrations.setStatus(status);
                            // For example, user id "1001" and status 1 give the key "10011".
                            // createQuery builds the same string, so a page saved here can be read
                            // back.
                            pagerResultRegistrations.setUserId(UCManagerUtil.getUserId()+status);

                            // Only pageNo 0 is saved, so later pages pass through to the
                            // subscriber without being stored.
                            if (pageNo == 0){
                                save(pagerResultRegistrations);
                            }
                        }
                    }
                });

    }

    private void save(PagerResultRegistrations pagerResultRegistrations){
        DbflowBrite.save(pagerResultRegistrations,new PagerResultRegistrations[0]);
    }

    private BaseModelQueriable<PagerResultRegistrations> createQuery(int status) {

        // Both conditions have to match, so a page cached under one status is not returned for
        // another.
        return new Select()
                .from(PagerResultRegistrations.class)
                .where(PagerResultRegistrations_Table.user_id.eq(UCManagerUtil.getUserId()+status),PagerResultRegistrations_Table.status.eq(status));
    }

    /**
     * 返回我的报名列表
     */
    public Observable<PagerResultRegistrations> bindList(int status) {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "pager_result_registrations", PagerResultRegistrations.class)
                .sql(createQuery(status).getQuery()).querySingle();
    }

    /**
     * 取消报名
     */
    public Observable<String> cancelRegister(String unitId){
        // The request runs on the IO scheduler, and the response is delivered on the Android main
        // thread.
        return getClientApi().cancelRegister(unitId)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
