/*
 * Stores structured log messages in a database instead of a text file. Each message is parsed from
 * JSON into a CacheDataBean, copied into a DbDataBean row and saved, and a running row count in
 * logItemSize is kept. Once that count exceeds reportCondition while the device is on Wi-Fi, all
 * stored rows are written to logcat, then deleted in one transaction on the "CacheLog" database,
 * and the count is read again. Activation seeds the count from the table on the io scheduler. Both
 * that work and append lock on the appender.
 */
package com.nd.hy.androd.cache.log.appender;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.androd.cache.log.model.CacheDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean;
import com.nd.hy.androd.cache.log.utils.CommonUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.impl.SqliteAppender;
import com.nd.log.logreport.model.NetworkType;
import com.nd.log.logreport.util.NetworkUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Package: com.nd.hy.androd.cache.log.appender
 * Description: 自定义日志追加方式
 *
 */
public class CustomSQLiteAppender extends SqliteAppender {
    private int keepDay = 2;
    /**
     * The count must exceed this value, not just reach it: with 50, the 51st stored row triggers a
     * report on Wi-Fi.
     */
    private int reportCondition = 50;
    /**
     * Seeded from the table by cleanOldLog, incremented per saved row, and re-read after reported
     * rows are deleted.
     */
    private int logItemSize = 0;
    private static final String TAG = CustomSQLiteAppender.class.getSimpleName();

    @Override
    public boolean activateHandler() {
        // The count is seeded asynchronously, so activation returns true at once. Appends that
        // arrive first count up from 0 until the query replaces the count with the table size.
        cleanOldLog();
        return true;
    }

    @Override
    public void append(LogMessage message, String formatedLog) throws Exception {
        if ( message != null && ! TextUtils.isEmpty(message.getMessage()) ) {
            String logMessage = message.getMessage();
            // Each message must be a JSON CacheDataBean. A message that does not parse is skipped.
            CacheDataBean cacheDataBean = CommonUtil.jsonStrToObject(logMessage, CacheDataBean.class);
            if ( cacheDataBean == null ) {
                return;
            }
            DbDataBean dbDataBean = new DbDataBean();
            dbDataBean.setUid(cacheDataBean.getUid());
            dbDataBean.setLogType(cacheDataBean.getLogType());
            dbDataBean.setLogTime(cacheDataBean.getLogTime());
            dbDataBean.setDeviceStateMessage(cacheDataBean.getDeviceStateMessage());
            dbDataBean.setLogContent(cacheDataBean.getLogContent());
            // Saving, counting and reporting run under the appender lock, so concurrent appends
            // cannot both report and delete the same rows.
            synchronized (this) {
                dbDataBean.save();
                logItemSize ++;
                reportLog();
            }
        }
    }

    private void cleanOldLog() {
        // defer runs the count query only on subscription, on Schedulers.io(); the empty handlers
        // ignore both the result and any error.
        Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // TODO: 清理两日以前的日志

                synchronized (CustomSQLiteAppender.this) {
                    logItemSize = new Select().from(DbDataBean.class).queryList().size();
                }
                return Observable.just(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void reportLog() {
        // Example: with reportCondition 50 and 51 rows on Wi-Fi, all 51 are logged and deleted; on
        // any other connection rows keep accumulating.
        if ( NetworkUtil.getConnectivityStatus(AppContextUtil.getContext()) == NetworkType.TypeWifi && logItemSize > reportCondition ) {

            List<DbDataBean> list = new Select().from(DbDataBean.class).queryList();
            if ( list != null && list.size() > 0 ) {

                for ( DbDataBean dbDataBean : list ) {

                    Log.i(TAG, dbDataBean.toString());
                }
            }

            // Deletes exactly the list that was logged.
            delHasReport( list );
        }
    }

    private void delHasReport( final List<DbDataBean> dbDataBeanList ) {
        if ( dbDataBeanList != null && dbDataBeanList.size() > 0 ) {
            // Deleting inside one transaction makes the batch commit together; endTransaction
            // commits because setTransactionSuccessful was called first.
            DatabaseWrapper writableDatabase = FlowManager.getDatabase("CacheLog").getWritableDatabase();
            writableDatabase.beginTransaction();

            for ( final DbDataBean cDbDataBean : dbDataBeanList ) {

                cDbDataBean.delete();
            }

            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();

            // The count is re-read from the table rather than set to 0.
            logItemSize = new Select().from(DbDataBean.class).queryList().size();
        }
    }

    public int getKeepDay() {
        return keepDay;
    }

    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    public int getReportCondition() {
        return reportCondition;
    }

    public void setReportCondition(int reportCondition) {
        this.reportCondition = reportCondition;
    }
}
