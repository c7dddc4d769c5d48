/*
 * Caches each user's VIP grade in a synchronized LRU map backed by a local database table, and
 * refreshes the grade from the server. getVip runs getVipRequest as an exception-translating HTTP
 * command; the request fetches the grade, and putVip stores it in memory and in the database with
 * a one-hour expiry. getVipFromDb copies a database row into memory only when memory lacks that
 * user. clearVipCache removes the user from both stores, and isExpired lets callers decide whether
 * an entry needs a refetch.
 */
package com.nd.pbl.vipcomponent.command;

import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;

import com.nd.pbl.vipcomponent.command.domain.VipCacheInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;

import java.util.Collections;
import java.util.Map;

/**
 * 对会员缓存的操作
 *
 * <p>
 *  会员缓存保存在 内存 和 本地数据库 中,其中内存是LinkedHashMap的LRU实现
 */
public class VipCacheCmd extends BaseCmd{

    // LRU缓存策略, 最多缓存96个有效账号
    private static Map<Long, VipCacheInfo> vipCacheMap = Collections.synchronizedMap(
            new VipLRUMap<Long, VipCacheInfo>(12, 96));

    public VipCacheCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Its onFail is empty, so code using getVip or getVipFromDb does not have to handle failures.
     */
    public abstract static class QuietCallback<T> extends StarCallBack<T>{
        public QuietCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onFail(Exception e) {
            // do nothing
        }
    }

    @AnyThread
    public static VipCacheInfo getVipFromCache(long userId){
        return vipCacheMap.get(userId);
    }

    @WorkerThread
    static VipCacheInfo getVipFromDb(long userId){
        VipCacheInfo info = VipCacheDb.getInstance().queryForId(String.valueOf(userId));
        // The map takes precedence: an entry already in memory is not replaced by the stored row,
        // though the row is still returned.
        if(info != null && !vipCacheMap.containsKey(userId)){
            vipCacheMap.put(userId, info);
        }
        return info;
    }

    @AnyThread
    public static void getVipFromDb(QuietCallback<VipCacheInfo> callback, final long userId){
        // Runs through doCommand rather than doHttpCommand, so failures are not translated, and
        // QuietCallback ignores them anyway.
        doCommand(new StarRequest<VipCacheInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public VipCacheInfo execute() throws Exception {
                return getVipFromDb(userId);
            }
        }, callback);
    }

    @AnyThread
    public static void clearVipCache(final long userId){
        // With a null callback the caller gets no completion signal; the database row is deleted
        // before the memory entry.
        doCommand(new StarRequest<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                VipCacheDb.getInstance().deleteById(String.valueOf(userId));
                vipCacheMap.remove(userId);
                return null;
            }
        }, null);
    }

    @WorkerThread
    static void putVip(long userId, int v){
        VipCacheInfo info = new VipCacheInfo();
        info.setUser_id(String.valueOf(userId));
        info.setGrade(v);
        info.setUpdate_time(System.currentTimeMillis());
        // Expiry is the update time plus 60*60*1000 = 3,600,000 ms, that is, one hour.
        info.setExpire_time(info.getUpdate_time() + 60 * 60 * 1000L);

        vipCacheMap.put(userId, info);
        VipCacheDb.getInstance().createOrUpdate(info);
    }

    @AnyThread
    public static boolean isExpired(VipCacheInfo info){
        // Age is measured from update_time, and Math.abs means a timestamp more than an hour in
        // the future also counts as expired. Example: update_time 0 and now 3,600,001 gives
        // expired; now 3,600,000 gives not expired.
        return info == null || // 过期或者为空
                Math.abs(System.currentTimeMillis() - info.getUpdate_time()) > 60 * 60 * 1000; // 超过一小时就算过期
    }

    public static StarRequest<Integer> getVipRequest(final long userId){
        return new BaseRequest<Integer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Integer execute() throws Exception {
                // The global params name the current user; overwriting USER_ID points ${_userId}
                // in GET_VIP at the requested user instead.
                URLParam param = URLParam.getGlobalParam();
                param.put(URLParam.USER_ID, userId);
                VipCacheInfo it = getDao().doGet(URLConstant.GET_VIP, param, VipCacheInfo.class);
                int v = it.getGrade();
                // The grade is written to both caches before it is returned to the callback.
                putVip(userId, v);
                return v;
            }
        };
    }

    public static void getVip(QuietCallback<Integer> callback, long userId){
        doHttpCommand(getVipRequest(userId), callback);
    }
}
