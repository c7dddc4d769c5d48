package com.nd.social3.org.time;

import android.content.Context;
import android.os.SystemClock;

import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.http_dao.HttpDao;

/**
 * The gap between the organisation service's clock and this device's (elapsed realtime), read
 * once from the service; server time = gap + SystemClock.elapsedRealtime().
 */
public final class ServerTimeManager {
    private static volatile ServerTimeManager instance;

    private final Context context;
    private volatile Long gap;

    private ServerTimeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ServerTimeManager instance(Context context) {
        if (instance == null) {
            synchronized (ServerTimeManager.class) {
                if (instance == null) {
                    instance = new ServerTimeManager(context);
                }
            }
        }
        return instance;
    }

    /** @return the gap in ms; the device's wall clock stands in while the service can't be read */
    public long getGap() {
        if (gap == null) {
            try {
                ServiceTime time = HttpDao.instance(context).getServiceTime();
                gap = time.getServerTime() - SystemClock.elapsedRealtime();
            } catch (Exception e) {
                return System.currentTimeMillis() - SystemClock.elapsedRealtime();
            }
        }
        return gap;
    }
}
