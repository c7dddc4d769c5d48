/*
 * Decides whether text contains sensitive words by matching it against a word list loaded once
 * from the censor.txt asset and against server-side forbid settings. A single shared instance is
 * obtained through getInstance. The observables it returns do their work on an IO thread and
 * deliver on the Android main thread. Forbid settings are cached in memory, persisted through
 * CommonUtils, and refreshed by a Timer task scheduled for the settings' client expiry time.
 * clearData drops the cached settings so that later calls reload them.
 */
package com.nd.android.censorsdk;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.android.censorsdk.bean.ForbidDetailBean;
import com.nd.android.censorsdk.bean.ForbidSettingBean;
import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.android.censorsdk.common.CensorSdkConfig;
import com.nd.android.censorsdk.service.ForbidSetService;
import com.nd.android.censorsdk.service.imp.ForbidSetServiceImp;
import com.nd.android.censorsdk.utils.CommonUtils;
import com.nd.android.censorsdk.utils.KeywordFilter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 敏感词判断入口类
 *
 */
public class CensorFilter {
    /**
     * Built once by the constructor. Every check in this class goes through it, so it only ever
     * holds the words read from censor.txt.
     */
    private KeywordFilter keywordFilter;
    private static final String LOCAL_CENSOR_ADDRESS = "censor";
    /**
     * Caches the forbid mode per component code for the deprecated observable. clearData sets it
     * to null, and it is rebuilt lazily.
     */
    private HashMap<String, String> mBizMethod = new HashMap<>();
    private static final String TAG = CensorFilter.class.getName();
    /**
     * Version passed when fetching forbid details; nothing in this class changes it from 0.
     */
    private long mVerision=0L;
    /**
     * Static and overwritten by every getInstance call, so local storage reads and writes use the
     * context of the most recent caller.
     */
    private static Context mCtx;

    private static class CensorFilterHolder {
        /**
         * Created on first access to the holder, which happens inside getInstance after mCtx is
         * assigned; the constructor needs that context to open the asset.
         */
        private static final CensorFilter sInstance = new CensorFilter();

        private CensorFilterHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public CensorFilter() {
        initHarmonyWordList();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Must assign mCtx before touching the holder, because the first construction reads it. Only
     * the context passed on that first call is used to load the word list.
     */
    public static CensorFilter getInstance(Context context) {
        mCtx=context;
        return CensorFilterHolder.sInstance;
    }

    private void initHarmonyWordList() {
        if (keywordFilter == null) {
            keywordFilter = new KeywordFilter();
            // getLocalCensor returns null when the asset cannot be read, and the filter is then
            // left without any words.
            List<String> words = getLocalCensor(mCtx);
            if (words == null) {
                Logger.d(CensorFilter.class.getName(), "解析敏感词库失败");
            } else {
                keywordFilter.addKeywords(words);
            }
        }
    }



    /**
     * @param text  文本
     * @param ComponentCode   scope
     */
    @Deprecated
    public Observable<HashMap<String, String>> getCensorWordObservable(final String text, final String ComponentCode,final String speChar) {
        // Snapshot of the cache. When it already holds a non-empty mode for this component, the
        // server lookup is skipped.
        final HashMap<String, String> bizMethod = mBizMethod;
        if (bizMethod == null || bizMethod.get(ComponentCode) == null || bizMethod.get(ComponentCode).equals("")) {
            return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                    try {
                        ForbidSetService forbidSetService = new ForbidSetServiceImp();
                        // Only the first setting's mode is used. An empty list leaves mode empty,
                        // which getNewFilterWords reports as an ERROR entry.
                        List<ForbidSettingBean> forbidSettingBeanList = forbidSetService.getForbidSetting(ComponentCode).getForbidSettingBeanList();
                        String mode = "";
                        if (forbidSettingBeanList.size() != 0) {
                            mode = forbidSettingBeanList.get(0).getMode();
                        }

                        // Re-reads the field because clearData may have set it to null after the
                        // snapshot above was taken.
                        HashMap<String, String> cache = mBizMethod;
                        if (cache == null) {
                            cache = new HashMap<>();
                            mBizMethod = cache;
                        }
                        // An empty mode is cached too, but the emptiness check above makes the
                        // next call fetch it again.
                        cache.put(ComponentCode, mode);
                        HashMap<String, String> result = getNewFilterWords(text, mode,speChar);

                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                    catch (DaoException e) {
                        // A DaoException from the service ends the stream with onError and no
                        // result map.
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }


            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        } else {
            return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                    // Uses the cached mode without any network call.
                    HashMap<String, String> result = getNewFilterWords(text, bizMethod.get(ComponentCode),speChar);

                    subscriber.onNext(result);
                    subscriber.onCompleted();

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }


    }

    /**
     *
     * @param content  文本
     * @param scope  业务ID
     * @param filter    敏感词替换方式
     * @param level    过滤等级
     * @param joCondition  模糊匹配词字段
     */
    public Observable<SensitiveWordBean> getCensorWordObservable(final String content, final String scope, final int filter,final String level,@Nullable final String joCondition) {
        // Settings are taken from memory first, then from local storage, then from the server. The
        // two paths that load settings from outside memory call updateTimer, so a refresh runs at
        // the expiry time.
        return Observable.create(new Observable.OnSubscribe<SensitiveWordBean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SensitiveWordBean> subscriber) {
                SensitiveWordBean result = new SensitiveWordBean();
                if (mForbidDetailBean == null) {
                    mForbidDetailBean = CommonUtils.getLocalData(mCtx);
                    if (mForbidDetailBean == null) {
                        ForbidSetService forbidSetService = new ForbidSetServiceImp();
                        try {
                            // The fetched bean is saved locally but not kept in mForbidDetailBean,
                            // so the next call loads it back from local storage.
                            ForbidDetailBean forbidDetailBeanNet = forbidSetService.getForbidDetailList(mVerision);
                            CommonUtils.saveLocalData(mCtx, forbidDetailBeanNet);
                            result = CommonUtils.getResult(keywordFilter, content, level, filter, CommonUtils.getForbidList(forbidDetailBeanNet.getForbidSettingBeanList(), scope));
                            updateTimer();
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (DaoException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    } else {
                        result = CommonUtils.getResult(keywordFilter, content, level, filter, CommonUtils.getForbidList(mForbidDetailBean.getForbidSettingBeanList(), scope));
                        updateTimer();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } else {
                    // On a memory hit the timer is not restarted, because the load or UpdateTask
                    // run that filled this field already scheduled it.
                    result = CommonUtils.getResult(keywordFilter, content, level, filter, CommonUtils.getForbidList(mForbidDetailBean.getForbidSettingBeanList(), scope));
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }









    /**
     * Returns a one-entry map keyed by the mode. FORBID_PROMPT maps to "true" or "false";
     * FORBID_UNPROMPT maps to "true" or the original text; REPLACE maps to the filtered or
     * original text; NONE maps to "NONE"; an empty mode gives an ERROR entry. An unknown mode
     * yields an empty map. style must not be null, since equals is called on it.
     */
    private HashMap<String, String> getNewFilterWords(String text, String style,String speChar) {
        HashMap<String, String> censorResult = new HashMap<>();
        if (style.equals("")) {
            censorResult.put(CensorSdkConfig.ERROR, "style empty");
        } else if (style.equals(CensorSdkConfig.FORBID_PROMPT)) {
            if (isContainHarmony(text)) {
                censorResult.put(CensorSdkConfig.FORBID_PROMPT, "true");
            }
            else {
                censorResult.put(CensorSdkConfig.FORBID_PROMPT, "false");
            }

        } else if (style.equals(CensorSdkConfig.FORBID_UNPROMPT)) {
            if (isContainHarmony(text)) {
                censorResult.put(CensorSdkConfig.FORBID_UNPROMPT, "true");
            }
            else {
                censorResult.put(CensorSdkConfig.FORBID_UNPROMPT, text);
            }

        } else if (style.equals(CensorSdkConfig.NONE)) {
            censorResult.put(CensorSdkConfig.NONE, "NONE");
            Logger.d(TAG, "未配置敏感词屏蔽方式");
        } else if (style.equals(CensorSdkConfig.REPLACE)) {
            if (isContainHarmony(text)) {
                // speChar is handed to the keyword filter as the replacement for matched words.
                censorResult.put(CensorSdkConfig.REPLACE, keywordFilter.getFilterText(text,speChar));
            } else {
                censorResult.put(CensorSdkConfig.REPLACE, text);
            }
        }
        return censorResult;
    }






    public boolean isContainHarmony(String txt) {

        // Delegates to the keyword filter loaded from censor.txt.
        return keywordFilter.isContentKeywords(txt);
    }

    /**
     * Reads the whole censor.txt asset as UTF-8 and splits it on \n, \r\n or \r, one word per
     * line, returning null on any IOException. Trailing empty lines are dropped by split, but
     * blank lines in the middle stay as empty strings. The list from Arrays.asList is fixed-size.
     */
    private List<String> getLocalCensor(Context context) {
        try {
            List<String> list = new ArrayList<>();
            InputStream is = context.getAssets().open("censor.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String[] txt = new String(buffer, "utf-8").split("\n|\r\n|\r");
            list = Arrays.asList(txt);
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //注销后释放数据
    public void clearData() {
        // The timer keeps running, and its next run refills mForbidDetailBean.
        mBizMethod = null;
        mForbidDetailBean = null;
    }

    /**
     * One Timer thread is shared by every UpdateTask; tasks are replaced, but the Timer itself is
     * kept.
     */
    Timer timer = new Timer();
    private UpdateTask mUpdateTask;
    private ForbidDetailBean mForbidDetailBean;

    /**
     * Runs on the Timer thread. It fetches fresh forbid details, replaces the memory copy,
     * persists them and calls updateTimer, which schedules the next run from the newly saved
     * expiry.
     */
    class UpdateTask extends TimerTask {
        UpdateTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            ForbidSetService forbidSetService = new ForbidSetServiceImp();
            try {
                Logger.d(TAG, "UpdateTask");
                ForbidDetailBean forbidDetailBeanNet = forbidSetService.getForbidDetailList(mVerision);
                mForbidDetailBean=forbidDetailBeanNet;
                CommonUtils.saveLocalData(mCtx, forbidDetailBeanNet);
                updateTimer();
            }
            catch (DaoException e) {
                // Drops the memory copy so the next filter call reloads the data and restarts the timer.
                mForbidDetailBean = null;
                e.printStackTrace();
            }


        }
    }

    /**
     * Synchronized because it is called from IO threads and from the Timer thread. A TimerTask can
     * be scheduled only once, so each call cancels the previous task and creates a new one. The
     * delay is clientExpireAtL minus now: an expiry 60000 ms ahead runs the refresh in 60 s, while
     * missing or already expired local data runs it at once.
     */
    private synchronized void updateTimer() {
        long currentTime = System.currentTimeMillis();
        // Reads the persisted copy, so the delay follows whatever was last saved rather than the
        // in-memory bean.
        ForbidDetailBean forbidDetailBean = CommonUtils.getLocalData(mCtx);


        if (timer != null && mUpdateTask != null) {
            mUpdateTask.cancel();
        }
        mUpdateTask = new UpdateTask();
        if (forbidDetailBean == null) {
            timer.schedule(mUpdateTask, 0);
            Logger.d(TAG, "update date and forbidDetailBean == null");
        }
        else {

            long expireTime = forbidDetailBean.getClientExpireAtL();
            long intervalTime = expireTime - currentTime;
            Logger.d(TAG, "update date and intervalTime" + intervalTime);

            if (currentTime>expireTime) {
                timer.schedule(mUpdateTask, 0);
            }
            else {
                timer.schedule(mUpdateTask, intervalTime);
            }
        }
    }


}
