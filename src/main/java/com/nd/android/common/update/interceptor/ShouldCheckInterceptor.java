/*
 * Gates the start of a version check. The request moves on to the next interceptor only when the
 * last check is older than the expiry interval, or when shouldBeginCheck allows it because the
 * user asked or a file was downloaded recently; otherwise it stops here with only a log line.
 */
package com.nd.android.common.update.interceptor;

import com.nd.android.common.update.interfaces.internalInterceptors.IShouldCheck;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class ShouldCheckInterceptor implements UpdateInterceptor, IShouldCheck {
    private static final String TAG = ShouldCheckInterceptor.class.getSimpleName();

    public ShouldCheckInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(Chain chain) {
        Logger.d(TAG, "intercept: this is ShouldCheckInterceptor");
        if(chain == null){
            Logger.w(TAG, "chain is null");
            return ;
        }
        UpdateRequest request = chain.request();
        if (request == null) {
            Logger.w(TAG, "request is null");
            return;
        }

        boolean mUserTrigger = request.isUserTriggerd();
        long mLastDownTime = request.getLastDownFileTime();

        long mLastTick = request.getLastTick();
        long mExpireTick = request.getExpireTick();
        // isExpire is tested first; when it is true, shouldBeginCheck is not evaluated.
        if (isExpire(mLastTick, mExpireTick) || shouldBeginCheck(mUserTrigger, mLastDownTime, mExpireTick)) {
            Logger.d(TAG, "检查符合条件，触发线程去查询版本信息");
            chain.execute(request);
        } else {
            Logger.w(TAG, "不满足检查更新的条件");
        }
    }

    @Override
    public boolean shouldBeginCheck(boolean isUserTriggerd, long lastDownFileTime, long expireTime) {
        boolean result = false;
        if(lastDownFileTime < 0){
            lastDownFileTime = 0;
        }
        if(expireTime < 0){
            expireTime = 0;
        }
        long offSetTime = System.currentTimeMillis() - lastDownFileTime;
        if(offSetTime < 0){//时间设置小了
        	offSetTime = 0;
        }
        if (offSetTime < expireTime || isUserTriggerd) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isExpire(long lastTick, long expireTick) {
        long now = System.currentTimeMillis();
        return now - lastTick >= expireTick ? true : false;
    }
}
