/*
 * Exposes the backpack SDK's flower features as static methods that report back through callbacks:
 * counting, sending, valid counts, ask and thanks messages, batch sends and locally stored rebate
 * records. Some calls build an AsyncTask subclass, run it on the shared cached thread pool and
 * hand its result to the callback from onPostExecute on the main thread. Other calls build an
 * RxJava Observable that does its work on the io scheduler and delivers to the listener on the
 * main thread. Several paths replace an item type of zero or below with ConstDefine's default
 * while in the background. Daily receive limits, their refresh time and the remaining flower count
 * are kept in one SharedPreferences file, and refreshConfigIfStale decides when the limits are
 * fetched again.
 */
package com.nd.android.flower.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.bean.FlowerSendStatus;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendRequest;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.ConfigsDao;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.backpacksystem.sdk.dao.SendFlowerDataDao;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.sendutil.BirthdayUtils;
import com.nd.android.flower.sendutil.TimeUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Flower服务工具类
 */
public final class FlowerService {

    /**
     * Shared cached pool used by every executeOnExecutor call in this class. It creates threads on
     * demand and reuses idle ones, so tasks launched here can run at the same time instead of
     * queueing behind one another. getExecutor hands the same pool to callers.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 回调接口：获取鲜花数量结果
     */
    public static interface FlowerCountCallback {
        /**
         * Called from onPostExecute on the main thread. count is -1 when the lookup threw or the
         * mode was not recognised. error is non-null only when a DaoException was caught, so other
         * failures arrive as -1 with a null error.
         */
        void onResult(int count, DaoException error);
    }

    /**
     * 回调接口：获取送鲜花结果
     */
    public static interface SendFlowerCallback {
        /**
         * From SendFlowerTask the result object is never null. On a DaoException its status is -1
         * and error holds the exception; otherwise error is null.
         */
        void onSendResult(SendFlowerResult result, DaoException error);
    }

    /**
     * 用户信息回调接口，用于返回获取到的用户信息
     */
    public static interface UserInfoCallback {
        /**
         * user is null when the lookup threw; the exception is only logged.
         */
        void result(UserInfo user);
    }

    /**
     * 鲜花留言回调函数
     */
    public static interface MsgCallback {
        /**
         * msgSet is null when the request type and argument count match no branch, when the
         * response is empty or not valid JSON, or when a DaoException was caught. Only the last
         * case also sets error.
         */
        void onResult(FlowerMsgSet msgSet, DaoException error);
    }

    /**
     * 回调接口：获取昵称结果
     */
    public static interface NickNameCallback {
        /**
         * nickName is an empty string, not null, when the user lookup threw.
         */
        void onNickName(String nickName);
    }

    /**
     * 回调接口：获取用户的可发鲜花数量
     */
    public static interface ValidCountCallback {
        /**
         * validCountInfo is null whenever error is set, because the DaoException is caught before
         * any value is assigned.
         */
        void onValidCount(FlowerValidCountInfo validCountInfo, DaoException error);
    }

    /**
     * 回调接口：获取回赠信息
     */
    public static interface FlowerDataCallback {
        /**
         * Receives the page of locally stored rebate records on the main thread. Only SQLException
         * is routed to onError.
         */
        void onSuccess(List<SendFlowerData> pSendFlowerDatas);

        void onError(Throwable pThrowable);
    }

    /**
     * 回调接口：获取统计信息
     */
    public static interface SendStatCallback {
        /**
         * The map holds two keys, "successSendFlowerAmount" and "hasFalseSend"; hasFalseSend is
         * stored as 1 or 0 instead of a boolean.
         */
        void onSuccess(Map<String, Integer> pDataCount);

        void onError(Throwable pThrowable);

    }

    /**
     * 回调接口：操作结果
     */
    public static interface ActionCallback {
        /**
         * pO is a new empty Object that only signals completion; it carries no data.
         */
        void onSuccess(Object pO);

        void onError(Throwable pThrowable);
    }

    /**
     * 回调函数：批量送鲜花结果
     */
    public interface SendResultCallback {
        /**
         * pO is the raw string returned by the SDK's mulSendFlower, passed through unparsed.
         */
        void onSuccess(String pO);

        void onError(Throwable pThrowable);
    }


    /**
     * Callback used by cleanGiveBackList2; onSuccess receives the SDK's raw response string and
     * onError any exception from the pipeline.
     */
    public interface TextCallback {
        void onSuccess(String pO);

        void onError(Throwable pThrowable);
    }


    /**
     * Private constructor: the class is used only through its static members.
     */
    private FlowerService() {
    }

    /**
     * 查询鲜花数量
     *
     * @param context  Context
     * @param itemType 鲜花类型
     * @param uid      需要查询的用户UID
     * @param listener 回调监听
     */
    public static void queryFlowerAmount(Context context, int itemType, long uid,
                                         FlowerCountCallback listener) {
        // The task keeps the application context rather than the caller's, so an activity passed
        // in is not held while the request runs.
        FlowerCountTask task =
                new FlowerCountTask(context.getApplicationContext(), itemType, listener);
        // Mode 1 makes FlowerCountTask call getFlowerAmount for this uid; the varargs layout is
        // [mode, uid].
        task.executeOnExecutor(executor, 1L, uid);
    }

    /**
     * 查询背包鲜花数量
     *
     * @param context  Context
     * @param itemType 鲜花类型
     * @param listener 回调监听
     */
    public static void queryBackpackFlowerCount(Context context, int itemType,
                                                FlowerCountCallback listener) {
        long uid;
        try {
            uid = UserAdapterHelper.getCurrentUserUid();
            FlowerCountTask task =
                    new FlowerCountTask(context.getApplicationContext(), itemType, listener);
            // Mode 2 ignores the uid passed here; the count comes from the current user's item
            // list. If fetching the current uid throws, the task never starts and the listener
            // receives -1.
            task.executeOnExecutor(executor, 2L, uid);
        } catch (Exception e) {
            Logger.e("FlowerService", e.getMessage());
            if (listener != null) {
                // Unlike the task path, this failure is reported synchronously on the caller's
                // thread. Exceptions that are not a DaoException reach the listener as a null
                // error with count -1.
                listener.onResult(-1, e instanceof DaoException ? (DaoException) e : null);
            }
        }
    }

    /**
     * 查询用户的可发鲜花数量
     *
     * @param context  Context
     * @param itemType 鲜花类型
     * @param uid      查询有效数量用户的UID
     * @param listener 回调接口
     */
    public static void queryFlowerValidCount(Context context, int itemType, long uid,
                                             ValidCountCallback listener) {
        // uid and itemType travel in the constructor, so the task is started with no varargs.
        ValidCountTask task = new ValidCountTask(context.getApplicationContext(), itemType, uid, listener);
        task.executeOnExecutor(executor);
    }

    /**
     * 查询昵称
     *
     * @param uid      需要查询的用户UID
     * @param callBack 回调接口
     */
    public static void queryNickName(long uid, NickNameCallback callBack) {
        NickNameTask task = new NickNameTask(callBack);
        // The uid becomes longs[0] inside NickNameTask.
        task.executeOnExecutor(executor, uid);
    }

    /**
     * 送鲜花
     *
     * @param context  Context
     * @param itemType 鲜花类型
     * @param uid      送鲜花用户UID
     * @param num      送鲜花数量
     * @param listener 回调监听
     */
    public static void sendFlower2(Context context, int itemType, long uid, int num,
                                   SendFlowerCallback listener) {
        // An empty extend value is passed on and ends up as the request's award field.
        sendFlower3(context, itemType, uid, num, "", listener);
    }

    /**
     * 送鲜花
     *
     * @param context  Context
     * @param itemType 鲜花类型
     * @param uid      送鲜花用户UID
     * @param num      送鲜花数量
     * @param extend   送鲜花操作的排它值
     * @param listener 回调监听
     */
    public static void sendFlower3(Context context, int itemType, long uid, int num,
                                   String extend, SendFlowerCallback listener) {
        // flowerRebate and flowerLimit are passed as null, so the request is built with both left
        // as null.
        sendFlower4(context, itemType, uid, num, extend, null, null, listener);
    }

    /**
     * 送鲜花
     *
     * @param context     Context
     * @param itemType    鲜花类型
     * @param uid         送鲜花用户UID
     * @param num         送鲜花数量
     * @param extend      送鲜花操作的排它值
     * @param flowerLimit 是否限制鲜花数量(true：后台做数量限制；false：后台不需要做限制)
     * @param listener    回调监听
     */
    public static void sendFlower4(Context context, int itemType, long uid, int num,
                                   String extend, Boolean flowerRebate, Boolean flowerLimit, SendFlowerCallback listener) {
        // flowerRebate and flowerLimit are nullable Booleans copied into the request unchanged.
        SendFlowerTask task = new SendFlowerTask(context.getApplicationContext(), itemType,
                extend, flowerRebate, flowerLimit, listener);
        // num is widened to long so it can share the Long varargs with uid; the task reads
        // params[0] as uid and narrows params[1] back with intValue, so the order of the two
        // values matters.
        task.executeOnExecutor(executor, uid, (long) num);
    }

    /**
     * 保存留言消息
     *
     * @param context  Context
     * @param type     消息类型
     * @param textMsg  文本消息
     * @param voiceMsg 语音消息
     * @param callBack 回调接口，返回保存结果
     */
    public static void sendMessage(Context context, String type, String textMsg,
                                   String voiceMsg, MsgCallback callBack) {
        // The three strings become [type, text, voice]. A call is made only when type is
        // "ask_set_type" or "thank_set_type"; any other type falls through and the callback gets a
        // null result with a null error.
        FlowerMsgTask task = new FlowerMsgTask(context.getApplicationContext(), callBack);
        task.executeOnExecutor(executor, type, textMsg, voiceMsg);
    }

    /**
     * 获取求花留言
     *
     * @param context  Context
     * @param uid      求花队员的user id
     * @param callBack 回调接口，返回结果
     */
    public static void getAskMessage2(Context context, long uid, MsgCallback callBack) {
        FlowerMsgTask task = new FlowerMsgTask(context.getApplicationContext(), callBack);
        // The uid is sent as text and parsed back with parseUid. An unparsable value or one of
        // zero or below makes the task use the current user's uid.
        task.executeOnExecutor(executor, "ask_get_type", String.valueOf(uid));
    }

    /**
     * 获取感谢信息
     *
     * @param context  Context
     * @param callBack 回调接口，返回结果
     */
    public static void getThanksMessage2(Context context, MsgCallback callBack) {
        FlowerMsgTask task = new FlowerMsgTask(context.getApplicationContext(), callBack);
        // A single argument is enough here; the "thank_get_type" branch does not check the
        // argument count.
        task.executeOnExecutor(executor, "thank_get_type");
    }

    /**
     * 发送批量鲜花送礼接口
     *
     * @param pItemType  鲜花类型ID
     * @param pPostData  送礼列表
     * @param pListener  回调接口
     */
    public static void sendMulFlower(final Context pContext, final int pItemType, final SendFlowerPostData pPostData,
                                     final SendResultCallback pListener) {
        // The body runs on Schedulers.io and both actions run on the main thread, so the listener
        // is always called on the UI thread.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> pSubscriber) {
                try {
                    int itemType = pItemType;
                    // An item type of zero or below means "use the default"; it is resolved
                    // through ConstDefine inside the background call, not on the caller's thread.
                    if (pItemType <= 0) {
                        itemType = ConstDefine.getFlowerItemType(pContext);
                    }
                    // The SDK takes the item type as a decimal string, for example 5 becomes "5".
                    String result = BackpackManager.getInstance().getFlowerService().mulSendFlower(String.valueOf(itemType), pPostData);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    Logger.e("mulSendFlower fail", pE.getMessage());
                    // Only DaoException is caught here; it goes to the second Action1, which
                    // forwards it to pListener.onError.
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object pO) {
                // The actions are raw Action1 types, so the emitted value arrives as Object and is
                // cast back to String.
                onResult((String) pO);
            }

            private void onResult(final String pResult) {
                if (null != pListener) {
                    pListener.onSuccess(pResult);
                }
            }
        }, new Action1() {

            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(final Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }


    /**
     * 清空回赠鲜花列表
     *
     * @param pContext Context
     * @param pItemType 鲜花类型ID
     * @param pListener 回调接口
     */
    public static void cleanGiveBackList2(final Context pContext, final int pItemType, final TextCallback pListener) {
        // Same pattern as sendMulFlower, but calls cleanGiveBackList and reports through
        // TextCallback.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> pSubscriber) {
                try {
                    int itemType = pItemType;
                    if (pItemType <= 0) {
                        itemType = ConstDefine.getFlowerItemType(pContext);
                    }
                    // On success the SDK's raw response string is emitted to the listener
                    // unchanged.
                    String result = BackpackManager.getInstance().getFlowerService().cleanGiveBackList(String.valueOf(itemType));
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    Logger.e("FlowerService", "清空回赠鲜花列表失败:" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {

            @Override
            public void call(Object pO) {
                onResult((String) pO);
            }

            private void onResult(String pO) {
                if (null != pListener) {
                    pListener.onSuccess(pO);
                }
            }
        }, new Action1() {

            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(final Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }




    /**
     * @param pOffset  数据起点
     * @param pLimit   返回数据量
     * @param pFlowerLevel  鲜花回赠级别
     * @param pListener 回调接口
     * 获取本地存储的回赠鲜花数据
     */
    public static void queryRebateFlowerData(final long pOffset, final long pLimit,final int pFlowerLevel,
                                             final FlowerDataCallback pListener) {
        rx.Observable.create(new rx.Observable.OnSubscribe<List<SendFlowerData>>() {
            @Override
            public void call(Subscriber<? super List<SendFlowerData>> pSubscriber) {
                // The current uid is read inside the subscription, that is on the io thread when
                // the query starts, not when this method is called.
                String userId = String.valueOf(UserAdapterHelper.getCurrentUserUid());
                try {
                    // pOffset and pLimit page through the stored records and pFlowerLevel filters
                    // them; all three are passed straight to the DAO.
                    List<SendFlowerData> result = SendFlowerDataDao.getInstance().getRebateFlowerData(userId, pOffset, pLimit,pFlowerLevel);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", "查询数据失败:" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object pO) {
                onResult((List<SendFlowerData>) pO);
            }

            private void onResult(List<SendFlowerData> pO) {
                if (null != pListener) {
                    pListener.onSuccess(pO);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }


    /**
     * 更新本地数据，然后统计所需要信息
     *
     * @param pList
     * @param pListener
     */
    public static void updateLocalRebateData(final List<SendFlowerData> pList, final SendStatCallback pListener) {
        // Computes the statistics from the incoming list, then saves that list locally, all on the
        // io thread.
        rx.Observable.create(new rx.Observable.OnSubscribe<Map<String, Integer>>() {
            @Override
            public void call(Subscriber<? super Map<String, Integer>> pSubscriber) {
                try {
                    // Fresh map per call; both keys are always written before it is emitted.
                    Map<String, Integer> map = new ConcurrentHashMap<String, Integer>();
                    int successSendFlowerAmount = 0;
                    // Starts true and becomes false once any counted record has a non-zero status
                    // and failed equal to 1. It is emitted as 1 for true and 0 for false.
                    boolean hasFalseSend = true;
                    String userId = String.valueOf(UserAdapterHelper.getCurrentUserUid());
                    for (SendFlowerData sendFlowerData : pList) {
                        // Null entries and records sent by other users are skipped. The comparison
                        // is between decimal strings, so the current uid 42 matches only a fromUid
                        // of "42".
                        if (null != sendFlowerData && userId.equals(sendFlowerData.getFromUid())) {
                            // Example: two own records with status 0, failed 0 and mounts 3 and 2
                            // give successSendFlowerAmount 5. A third own record with status 1 and
                            // failed 1 adds nothing and sets hasFalseSend to 0.
                            if (sendFlowerData.getStatus() == 0 && sendFlowerData.getFailed() == 0) {
                                successSendFlowerAmount += sendFlowerData.getMount();
                            } else if (sendFlowerData.getStatus() != 0 && 1 == sendFlowerData.getFailed()) {
                                hasFalseSend = false;
                            }
                        }
                    }
                    map.put("successSendFlowerAmount", successSendFlowerAmount);
                    map.put("hasFalseSend", hasFalseSend ? 1 : 0);
                    // The full input list is handed to the DAO after the statistics are computed,
                    // so the numbers describe the input rather than the stored table. If the save
                    // throws SQLException, the map is never emitted and only onError fires.
                    SendFlowerDataDao.getInstance().insertOrUpdateList(pList);
                    pSubscriber.onNext(map);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", "更新本地回赠鲜花数据失败:" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object pO) {
                onResult((Map<String, Integer>) pO);
            }

            private void onResult(Map<String, Integer> pMap) {
                if (null != pListener) {
                    pListener.onSuccess(pMap);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }


    /**
     * 将本地回赠鲜花数据删除
     *
     * @param pListener
     */
    public static void deleteLocalFlowerData(final ActionCallback pListener) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    String userId = String.valueOf(UserAdapterHelper.getCurrentUserUid());
                    // Removes the stored records for the current user only; the uid is read on the
                    // io thread.
                    SendFlowerDataDao.getInstance().deleteOneUserFlowerData(userId);
                    // Placeholder value so the success action has something to emit; the listener
                    // receives this empty Object.
                    Object object = new Object();
                    pSubscriber.onNext(object);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", "删除数据失败" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object pO) {
                if (null != pListener) {
                    pListener.onSuccess(pO);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }


    /**
     * 更新回赠鲜花的状态
     * @param pList
     */
    public static void updateRebateStatus2(final List<SendFlowerPostData> pList) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    // Both outcomes are only logged; the method takes no callback, so the caller
                    // cannot observe success or failure.
                    SendFlowerDataDao.getInstance().updateRebateStatus(pList);
                    Object object = new Object();
                    pSubscriber.onNext(object);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", "更新本地回赠数据状态失败" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object pO) {
                Logger.v("FlowerService", "更新本地回赠数据状态成功");
            }
        }, new Action1() {
            @Override
            public void call(Object pO) {
                Logger.e("FlowerService", ((Throwable) pO).getMessage());
            }
        });
    }


    /**
     * 恢复回赠数据的状态
     * @param pSendFlowerPostData
     */
    public static void revertRebateData2(final SendFlowerPostData pSendFlowerPostData) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                try {
                    // Reverts the rebate state stored for this one record. As in
                    // updateRebateStatus2, the result is only logged.
                    SendFlowerDataDao.getInstance().revertRebateData(pSendFlowerPostData);
                    Object object = new Object();
                    pSubscriber.onNext(object);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", "恢复回赠数据失败" + pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object pO) {
                Logger.v("FlowerService", "恢复回赠数据成功");
            }
        }, new Action1() {
            @Override
            public void call(Object pO) {
                Logger.e("FlowerService", ((Throwable) pO).getMessage());
            }
        });
    }


    //region private inner classes for tasks.

    /**
     * 获取昵称
     */
    static class NickNameTask extends AsyncTask<Long, Integer, String> {

        /**
         * Set to null after the first delivery, so the callback runs at most once and is not held
         * after the task finishes.
         */
        private NickNameCallback callback;

        public NickNameTask(NickNameCallback callBack) {
            callback = callBack;
        }

        @Override
        protected String doInBackground(Long... longs) {
            // Runs on the pool thread; the lookup and any exception stay inside fetchNickName.
            return fetchNickName(longs);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverNickName(s);
        }

        protected String fetchNickName(Long... longs) {
            // Starts as an empty string, so a failed lookup delivers "" rather than null.
            String nickName = "";
            try {
                UserInfo user = UserAdapterHelper.getUser(longs[0]);
                // BirthdayUtils builds the display name from the user record and the uid, which is
                // also passed in case the record is missing or incomplete.
                nickName = BirthdayUtils.getUserDisplayName(user, longs[0]);
            } catch (Exception e) {
                Logger.e("FlowerService", e.getMessage());
            }
            return nickName;
        }

        protected void deliverNickName(String s) {
            if (callback != null) {
                callback.onNickName(s);
            }
            // Cleared after delivery, so a second onPostExecute would not call the callback again.
            callback = null;
            super.onPostExecute(s);
        }
    }

    /**
     * 获取用户的可发鲜花数量
     */
    static class ValidCountTask extends AsyncTask<Long, Integer, FlowerValidCountInfo> {

        /**
         * Weak reference: the task does not keep the context alive while the request runs.
         */
        private final WeakReference<Context> weakContext;
        private final ValidCountCallback listener;
        /**
         * Not final because an item type of zero or below is replaced with the default inside
         * fetchValidCount.
         */
        private int itemType;
        private final long uid;
        private DaoException exception;

        public ValidCountTask(Context context, int itemType, long uid, ValidCountCallback listener) {
            weakContext = new WeakReference<Context>(context);
            this.listener = listener;
            this.itemType = itemType;
            this.uid = uid;
        }

        @Override
        protected FlowerValidCountInfo doInBackground(Long... params) {
            // The varargs are not read; uid and itemType come from the constructor.
            return fetchValidCount(params);
        }


        @Override
        protected void onPostExecute(FlowerValidCountInfo validCountInfo) {
            deliverResult(validCountInfo);
        }

        protected FlowerValidCountInfo fetchValidCount(Long... params) {
            FlowerValidCountInfo validCountInfo = null;
            try {
                // The default item type is looked up only while the context is still reachable. If
                // it has been collected, the original value of zero or below is sent unchanged.
                if (itemType <= 0 && weakContext.get() != null) {
                    itemType = ConstDefine.getFlowerItemType(weakContext.get());
                }
                // Any DaoException leaves validCountInfo null and is kept in exception for
                // deliverResult.
                validCountInfo = BackpackManager.getInstance().getFlowerService().getFlowerValidCount(itemType, uid);
            } catch (DaoException e) {
                exception = e;
            }
            return validCountInfo;
        }

        protected void deliverResult(FlowerValidCountInfo validCountInfo) {
            if (listener != null) {
                listener.onValidCount(validCountInfo, exception);
            }
            super.onPostExecute(validCountInfo);
        }
    }

    /**
     * 获取用户信息
     */
    static class UserInfoTask extends AsyncTask<Long, Integer, UserInfo> {

        /**
         * Released after delivery so the callback runs at most once.
         */
        private UserInfoCallback callback;

        public UserInfoTask(UserInfoCallback callBack) {
            callback = callBack;
        }

        @Override
        protected UserInfo doInBackground(Long... params) {
            return fetchUser(params);
        }

        @Override
        protected void onPostExecute(UserInfo user) {
            deliverResult(user);
        }

        protected UserInfo fetchUser(Long... params) {
            UserInfo user = null;
            try {
                // params[0] is the uid given to queryUserInfo; any exception yields a null user.
                user = UserAdapterHelper.getUser(params[0]);
            } catch (Exception e) {
                Logger.e("FlowerService", e.getMessage());
            }
            return user;
        }

        protected void deliverResult(UserInfo user) {
            // super.onPostExecute runs before the callback here, while NickNameTask calls it
            // afterwards.
            super.onPostExecute(user);
            if (callback != null) {
                callback.result(user);
            }
            callback = null;
        }
    }

    /**
     * 获取鲜花数量任务
     */
    static class FlowerCountTask extends AsyncTask<Long, Integer, Integer> {

        /**
         * Strong reference; queryFlowerAmount and queryBackpackFlowerCount pass the application
         * context.
         */
        private final Context context;
        /**
         * Replaced with the default item type on the background thread when it is zero or below.
         */
        private int itemType;
        private FlowerCountCallback listener;
        private DaoException exception;


        public FlowerCountTask(Context context, int itemType, FlowerCountCallback listener) {
            this.context = context;
            this.itemType = itemType;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Long... params) {
            return fetchFlowerCount(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            deliverResult(integer);
        }


        protected Integer fetchFlowerCount(Long... params) {
            // Starts at -1, so a caught DaoException or an unrecognised mode leaves -1 as the
            // reported count.
            int result = -1;
            try {
                if (itemType <= 0) {
                    itemType = ConstDefine.getFlowerItemType(context);
                }
                // params layout: [mode, uid, num]. Mode 1 reads the uid, mode 2 reads neither uid
                // nor num, and mode 3 reads both.
                long type = params[0];
                if (type == 1) {
                    result = BackpackManager.getInstance().getFlowerService().getFlowerAmount(itemType, params[1]);
                } else if (type == 2) {
                    // Offset 0 with Integer.MAX_VALUE as the limit asks for every item of this
                    // type in one request.
                    List<Item> list = BackpackManager.getInstance().getItemService().
                            getItemList(itemType, 0, Integer.MAX_VALUE);
                    int count = 0;
                    if (list != null && !list.isEmpty()) {
                        for (Item item : list) {
                            // Sums the per-item amounts. Example: items with amounts 3 and 5 give
                            // 8; a null or empty list gives 0.
                            count += item.getAmount();
                        }
                    }

                    result = count;
                } else if (type == 3) {
                    // Mode 3 needs a third varargs value; with only two, params[2] throws
                    // ArrayIndexOutOfBoundsException, which the DaoException catch does not
                    // handle.
                    int num = params[2].intValue();
                    // The SDK's sendFlower return value becomes the count reported to the
                    // callback.
                    result = BackpackManager.getInstance().getFlowerService().sendFlower(itemType, params[1], num);
                }
            } catch (DaoException e) {
                Logger.e("FlowerService", e.getMessage());
                // Kept so deliverResult can pass it alongside the -1 result.
                exception = e;
            }
            return result;
        }

        protected void deliverResult(Integer integer) {
            if (listener != null) {
                listener.onResult(integer, exception);
            }
            // Cleared after the first delivery so the listener runs at most once.
            listener = null;
            super.onPostExecute(integer);
        }

    }

    /**
     * 送鲜花结果
     */
    public static class SendFlowerResult {
        /**
         * Copied from the SDK's FlowerSendResult; null when the send failed or the SDK returned no
         * result.
         */
        public String message;
        /**
         * Copied from res.isBirth(); false when the SDK returned no result.
         */
        public boolean birth;
        /**
         * Daily receive limit reported by the server; 0 when the SDK returned no result.
         */
        public int dayReceiveLimit;
        /**
         * Gamification status on success. It is -1 after a DaoException, and stays 0 when the SDK
         * result or its gamification part is missing.
         */
        public int status;
    }

    /**
     * 送鲜花任务
     */
    static class SendFlowerTask extends AsyncTask<Long, Integer, SendFlowerResult> {

        private final Context context;
        /**
         * Resolved to the default item type on the background thread when it is zero or below.
         */
        private int itemType;
        /**
         * Sent as the request's award value; sendFlower2 passes an empty string.
         */
        private final String extend;
        private Boolean flowerRebate;
        private Boolean flowerLimit;
        /**
         * Set only by a caught DaoException and handed to the listener with the result.
         */
        private DaoException exception;
        private SendFlowerCallback listener;

        public SendFlowerTask(Context context, int itemType, String extend, Boolean flowerRebate, Boolean flowerLimit, SendFlowerCallback listener) {
            this.context = context;
            this.itemType = itemType;
            this.extend = extend;
            this.flowerRebate = flowerRebate;
            this.flowerLimit = flowerLimit;
            this.listener = listener;
        }

        @Override
        protected SendFlowerResult doInBackground(Long... params) {
            return sendFlowerRequest(params);
        }

        @Override
        protected void onPostExecute(SendFlowerResult sendFlowerResult) {
            deliverResult(sendFlowerResult);
        }

        protected SendFlowerResult sendFlowerRequest(Long... params) {
            FlowerSendRequest req = new FlowerSendRequest();
            // Created before the try so a result object is returned even when the request throws.
            SendFlowerResult result = new SendFlowerResult();
            try {
                if (itemType <= 0) {
                    itemType = ConstDefine.getFlowerItemType(context);
                }
                req.setUid(params[0]);
                // Narrows the amount that sendFlower4 widened to long.
                req.setAmount(params[1].intValue());
                req.setItemTypeId(itemType);
                // The addition field is always sent empty; the caller's extend value goes into
                // award instead.
                req.setAddition("");
                req.setAward(extend);
                req.setFlowerLimit(flowerLimit);
                req.setFlowerRebate(flowerRebate);

                FlowerSendResult res = BackpackManager.getInstance().getFlowerService().sendFlower2NoGami(req);
                // A null SDK result leaves every field at its default: message null, birth false,
                // dayReceiveLimit 0, status 0.
                if (res != null) {
                    result.message = res.getMessage();
                    result.birth = res.isBirth();
                    result.dayReceiveLimit = res.getDayReceiveLimit();
                    // status is set only when gamification data is present; otherwise it stays 0.
                    if (res.getGamification() != null) {
                        result.status = res.getGamification().getStatus();
                    }
                }
            } catch (DaoException e) {
                Logger.e("FlowerService", e.getMessage());
                // -1 marks failure so callers can check status as well as the error argument.
                result.status = -1;
                exception = e;
            }
            return result;
        }

        protected void deliverResult(SendFlowerResult sendFlowerResult) {
            // super.onPostExecute runs before the listener, and the listener is cleared afterwards
            // so it is called at most once.
            super.onPostExecute(sendFlowerResult);
            if (listener != null) {
                listener.onSendResult(sendFlowerResult, exception);
            }
            listener = null;
        }
    }

    /**
     * 留言任务
     */
    static class FlowerMsgTask extends AsyncTask<String, Integer, FlowerMsgSet> {

        private final Context context;
        /**
         * Cleared after delivery so the callback runs at most once.
         */
        private MsgCallback callback;
        private DaoException exception;

        public FlowerMsgTask(Context context, MsgCallback callBack) {
            this.context = context;
            callback = callBack;
        }

        @Override
        protected FlowerMsgSet doInBackground(String... strs) {
            return fetchMessage(strs);
        }

        @Override
        protected void onPostExecute(FlowerMsgSet flowerMsgSet) {
            deliverResult(flowerMsgSet);
        }

        protected FlowerMsgSet fetchMessage(String... strs) {
            FlowerMsgSet msg = null;
            try {
                // Null or empty arguments, or an empty type, return null with no error.
                if (strs != null && strs.length > 0) {
                    String type = strs[0];
                    if (!TextUtils.isEmpty(type)) {
                        String res = "";
                        // Each type is matched together with its expected argument count: [type,
                        // text, voice] for the two set types, [type, uid] for ask_get_type. A type
                        // whose count does not match falls through with res still empty.
                        if (type.equals("ask_set_type") && strs.length == 3) {
                            res = BackpackManager.getInstance().getFlowerService().setAskMessage(ConstDefine.getFlowerItemType(context),
                                    strs[1], strs[2]);
                        } else if (type.equals("ask_get_type") && strs.length == 2) {
                            // A non-numeric or non-positive uid falls back to the current user,
                            // for example "abc" parses to 0 and the current uid is used.
                            long uid = parseUid(strs[1]);
                            if (uid <= 0) {
                                uid = UserAdapterHelper.getCurrentUserUid();
                            }
                            res = BackpackManager.getInstance().getFlowerService().getAskMessage(ConstDefine.getFlowerItemType(context),
                                    uid);
                        } else if (type.equals("thank_set_type") && strs.length == 3) {
                            res = BackpackManager.getInstance().getFlowerService().setThanksMessage(ConstDefine.getFlowerItemType(context),
                                    strs[1], strs[2]);
                        } else if (type.equals("thank_get_type")) {
                            res = BackpackManager.getInstance().getFlowerService().getThanksMessage(ConstDefine.getFlowerItemType(context));
                        }
                        // When no branch matched, res is still "" and parseMsgSet returns null.
                        msg = parseMsgSet(res);
                    }
                }
            } catch (DaoException pE) {
                // The exception is kept so the callback receives it alongside a null message set.
                exception = pE;
                Logger.e("FlowerService", pE.getMessage());
            }
            return msg;
        }

        protected void deliverResult(FlowerMsgSet flowerMsgSet) {
            super.onPostExecute(flowerMsgSet);
            if (callback != null) {
                callback.onResult(flowerMsgSet, exception);
            }
            callback = null;
        }
    }


    /**
     * 解析uid字符串，如果解析失败，则返回0
     *
     * @param value
     * @return
     */
    public static long parseUid(String value) {
        // Returned unchanged when parsing fails, so a result of 0 can mean unparsable input.
        long result = 0;
        try {
            // Null, empty and non-numeric strings all throw here and give 0; for example "12a"
            // gives 0 and "15" gives 15.
            result = Long.parseLong(value);
        } catch (Exception e) {
            Logger.e("FlowerService", e.getMessage());
        }
        return result;
    }

    /**
     * 解析留言消息
     */
    public static FlowerMsgSet parseMsgSet(String value) {
        // Null or empty input returns null without attempting to parse.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        FlowerMsgSet result = null;
        JSONObject obj;

        try {
            obj = new JSONObject(value);
            // optString with an empty default turns a missing key into "", which the isEmpty
            // checks below treat as absent.
            String msg = obj.optString("message", "");
            String voiceMsg = obj.optString("voice_message", "");
            // A text message takes precedence: when both fields are present only "message" is
            // used, as type 0.
            if (!TextUtils.isEmpty(msg)) {
                result = new FlowerMsgSet();
                result.setMsgType(0);
                result.setMsgText(msg);
            } else if (!TextUtils.isEmpty(voiceMsg)) {
                // Voice messages use type 1 and store the file identifier in msgText.
                result = new FlowerMsgSet();
                result.setMsgType(1);
                // The "voice_message" value is parsed again as its own JSON object holding
                // dentryId, md5, size and duration.
                JSONObject voiceMsgObj = new JSONObject(voiceMsg);
                // dentryId goes into msgText, so callers must check msgType to tell text from a
                // voice file reference.
                result.setMsgText(voiceMsgObj.optString("dentryId"));
                result.setMd5(voiceMsgObj.optString("md5"));
                result.setSize(voiceMsgObj.optLong("size"));
                result.setDuration(voiceMsgObj.optLong("duration"));
            }
        } catch (JSONException e) {
            // Malformed JSON, in either the outer or the nested voice object, gives null instead
            // of a partly filled result.
            Logger.e("FlowerService", e.getMessage());
            result = null;
        }

        return result;
    }

    //endregion.

    public static Executor getExecutor() {
        // Returns the same pool the tasks here run on, so work submitted by callers shares its
        // threads.
        return executor;
    }

    /**
     * 用户是否赠送过给指定用户uid
     *
     * @return true 赠送过，false 没有赠送过
     */
    public static boolean isSent(long uid) {
        // Defaults to false, which is also returned when no record exists or the lookup fails.
        boolean isSend = false;
        try {
            // A new DAO is created on every call; nothing is cached between calls.
            FlowerSendStatusDao dao = new FlowerSendStatusDao();
            // Looked up by the pair (current user, target uid), so it reports only sends from the
            // current user.
            FlowerSendStatus status = dao.getData(UserAdapterHelper.getCurrentUserUid(), uid);
            if (status != null) {
                isSend = status.isSend();
            }
        } catch (Exception e) {
            // Any exception is logged and treated as "not sent".
            Logger.e("FlowerService", e.getMessage());
        }
        return isSend;
    }

    /**
     * 查询用户信息
     *
     * @param uid      需要查询的用户UID
     * @param callBack 回调接口
     */
    public static void queryUserInfo(long uid, UserInfoCallback callBack) {
        // The uid becomes params[0] of UserInfoTask, and the result arrives on the main thread.
        UserInfoTask task = new UserInfoTask(callBack);
        task.executeOnExecutor(executor, uid);
    }


    /**
     * Private Rx helper: fetches one config value by key on the io thread and delivers it to
     * pListener on the main thread. Within this class refreshConfig is its only caller.
     */
    private static void loadConfig(final String pConfigKey, final ConfigCallback pListener) {
        rx.Observable.create(new rx.Observable.OnSubscribe<ConfigsDao.ConfigResult>() {
            @Override
            public void call(Subscriber<? super ConfigsDao.ConfigResult> pSubscriber) {
                try {
                    // Only DaoException is routed to onError; the ConfigResult itself is passed on
                    // without checks.
                    ConfigsDao.ConfigResult result = BackpackManager.getInstance().getConfigsService().getConfig(pConfigKey);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    Logger.e("FlowerService", pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object pO) {
                onConfigResult((ConfigsDao.ConfigResult) pO);
            }

            private void onConfigResult(final ConfigsDao.ConfigResult pConfigResult) {
                if (null != pListener) {
                    pListener.onConfigResult(pConfigResult);
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(final Throwable pThrowable) {
                if (null != pListener) {
                    pListener.onError(pThrowable);
                }
            }
        });
    }


    /**
     * Saves the birthday data of one record locally on the io thread; neither outcome is reported
     * to a caller.
     */
    public static void updateBirthData(final SendFlowerData pSendFlowerData) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> pSubscriber) {
                try {
                    // The DAO returns the number of rows updated, which is emitted and logged.
                    int result = SendFlowerDataDao.getInstance().updateBirth(pSendFlowerData);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (SQLException pE) {
                    Logger.e("FlowerService", pE.getMessage());
                    pSubscriber.onError(pE);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object pO) {
                onResult((Integer) pO);
            }

            private void onResult(Integer pResult) {
                // Only logs the updated row count; no callback exists for this method.
                Logger.e("FlowerService", "更新" + pResult + "条数据成功");
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object pO) {
                onError((Throwable) pO);
            }

            public void onError(Throwable pThrowable) {
                Logger.e(FlowerService.class, pThrowable.getMessage());
            }
        });
    }


    /**
     * 刷新每日鲜花可接收数量配置
     */
    public static void refreshConfig(final Context pContext) {
        // Starts two independent fetches; they may finish in any order, and one can fail while the
        // other is saved.
        loadConfig("DAY_PER_RECEIVE_FLOWER_COUNT_BIRTH", new ConfigCallback() {
            @Override
            public void onConfigResult(ConfigsDao.ConfigResult pResult) {
                // A value of -1 is not stored, because getConfigInt uses -1 to mean "not loaded",
                // which makes refreshConfigIfStale fetch again.
                if (-1 != pResult.getValue()) {
                    saveConfigInt(pContext, "day_per_receive_count_birth", pResult.getValue());
                }
            }


            @Override
            public void onError(Throwable pThrowable) {
                Logger.e("FlowerService", pThrowable.getMessage());
            }
        });
        // Same flow as the birthday limit, saved under "day_per_receive_count".
        loadConfig("DAY_PER_RECEIVE_FLOWER_COUNT", new ConfigCallback() {
            @Override
            public void onConfigResult(ConfigsDao.ConfigResult pResult) {
                if (-1 != pResult.getValue()) {
                    saveConfigInt(pContext, "day_per_receive_count", pResult.getValue());
                }
            }


            @Override
            public void onError(Throwable pThrowable) {
                Logger.e("FlowerService", pThrowable.getMessage());
            }
        });
    }

    /**
     * 尝试获取剩余可赠送鲜花数量
     *
     * @param context
     * @return
     */
    public static int getFlowerLeft(Context context) {
        // GlobalSetting.flowerLeft is an in-memory cache. A value of zero or below is treated as
        // not loaded, so a real count of 0 makes every call read SharedPreferences again.
        if (GlobalSetting.flowerLeft <= 0) {
            // The key joins a prefix, the current uid and the local item type without separators;
            // for example uid 1001 and item type 5 give "flower_left10015".
            String key = "flower_left" + GlobalSetting.getCurrentUserUid() + ConstDefine.getFlowerItemTypeFromLocal(context);
            GlobalSetting.flowerLeft = new SharedPreferencesUtil(context, "flower_shareperfercens").getInt(key, 0);
        }
        return GlobalSetting.flowerLeft;
    }

    public static void setFlowerLeft(Context context, int flowerLeft) {
        // Negative counts are clamped, so -3 is stored as 0.
        if (flowerLeft < 0) {
            flowerLeft = 0;
        }
        // The in-memory cache is updated before the stored value, so getFlowerLeft sees the new
        // count at once.
        GlobalSetting.flowerLeft = flowerLeft;

        String key = "flower_left" + GlobalSetting.getCurrentUserUid() + ConstDefine.getFlowerItemTypeFromLocal(context);
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, "flower_shareperfercens");
        sharedPreferencesUtil.putInt(key, flowerLeft);
    }



    /**
     * Writes into the same preferences file used for the remaining-flower count and the refresh
     * time.
     */
    private static void saveConfigInt(Context pContext,final String pConfigKey, final int pFlowerMount) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(pContext, "flower_shareperfercens");
        sharedPreferencesUtil.putInt(pConfigKey, pFlowerMount);
    }

    public static int getConfigInt(Context pContext,final String pConfigKey) {
        // Returns -1 when the key has never been stored, which refreshConfigIfStale treats as
        // missing.
        return new SharedPreferencesUtil(pContext, "flower_shareperfercens").getInt(pConfigKey, -1);
    }

    private static void saveConfigTime(Context pContext,final long pTime) {
        // Unix time of the last refresh attempt, read back by getConfigTime.
        new SharedPreferencesUtil(pContext, "flower_shareperfercens").putLong("update_config_time", pTime);
    }

    private static long getConfigTime(Context pContext) {
        // Returns 0 when no refresh has been recorded, which forces a refresh.
        return new SharedPreferencesUtil(pContext, "flower_shareperfercens").getLong("update_config_time", 0);
    }


    /**
     * 根据配置的更新时间和当前时间判断是否需要重新下载配置
     */
    public static void refreshConfigIfStale(Context pContext) {
        int dayReceiveFlowerBirth = getConfigInt(pContext,"day_per_receive_count_birth");
        int dayReceiveFlower = getConfigInt(pContext,"day_per_receive_count");
        long lastUpdateUnixTime = FlowerService.getConfigTime(pContext);
        long currentUnixTime = TimeUtils.getCurrentUnixTime();

        // Refreshes when either limit is still -1, when no refresh time was saved, or when
        // TimeUtils.getDayDiff reports a difference of one or more days.
        if (-1 == dayReceiveFlowerBirth || -1 == dayReceiveFlower || 0L == lastUpdateUnixTime
                || TimeUtils.getDayDiff(lastUpdateUnixTime, currentUnixTime) >= 1) {
            // The time is saved before the asynchronous fetch starts and whatever its outcome. A
            // failed fetch still leaves the limits at -1, so the next call tries again.
            FlowerService.saveConfigTime(pContext,currentUnixTime);
            refreshConfig(pContext);
        }
    }


    /**
     * 重置配置
     */
    public static void resetConfigCounts(Context pContext) {
        // Writes the -1 sentinel to both limits so the next refreshConfigIfStale fetches them
        // again regardless of the saved time.
        saveConfigInt(pContext,"day_per_receive_count_birth", -1);
        saveConfigInt(pContext,"day_per_receive_count", -1);
    }


    /**
     * Callback for loadConfig; both methods run on the main thread.
     */
    public interface ConfigCallback {
        void onConfigResult(ConfigsDao.ConfigResult pConfigResult);

        void onError(Throwable pThrowable);
    }
}
