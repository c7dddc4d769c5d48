/*
 * Loads the bundled area data from a JSON asset on a background thread and hands it to AreaInfoDao
 * for local caching only when its version is newer than the one recorded in
 * AreaInfoVersionWrapper.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfoResult;
import com.nd.hy.elearnig.certificate.sdk.request.common.SchedulerFactory;

import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public enum  AreaInfoManager {

    INSTANCE;

    public void loadAreaInfo(){
        // defer postpones readAreaDb until subscription, so the asset read runs on the IO
        // scheduler rather than on the calling thread; its result is observed on the main thread.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(readAreaDb());
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {}
        });
    }

    private boolean readAreaDb(){
        InputStreamReader inputStreamReader = null;
        AreaInfoResult areaInfoData;
        try {
            inputStreamReader = new InputStreamReader(AppContextUtil.getContext()
                    .getAssets().open("initctfdata/area_info.json"));
            // Calling excludeFieldsWithModifiers with no arguments clears Gson's default exclusion
            // of static and transient fields, so those are filled from the JSON too.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();
            areaInfoData = gson.fromJson(inputStreamReader, AreaInfoResult.class);
        } catch (IOException e) {
            Ln.e(e.getMessage());
            // An unreadable asset returns true and skips caching; the finally block still closes
            // the reader.
            return true;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ioException) {
                    Ln.e(ioException);
                }
            }
        }
        long mCurrentVersion = AreaInfoVersionWrapper.INSTANCE.getCurrentVersion();
        // E.g. stored version 2 and asset version 3 caches the data, while equal versions 3 and 3
        // skip it.
        if (areaInfoData != null && mCurrentVersion < areaInfoData.getVersion()) {
            AreaInfoDao.getInstance().doLocalCache(areaInfoData, areaInfoData.getVersion());
        }
        return false;
    }
}
