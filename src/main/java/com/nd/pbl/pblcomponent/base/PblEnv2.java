package com.nd.pbl.pblcomponent.base;

import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;

/**
 * The hosts of the daily tasks (dailyHost of the component's service entry) and of the daily
 * sign-out.
 */
public final class PblEnv2 {
    private static final PblEnv2 sInstance = new PblEnv2();

    private PblEnv2() {
    }

    public static PblEnv2 getInstance() {
        return sInstance;
    }

    public String getDailyHost() {
        return PblEnv.host("dailyHost", "https://sign-daily-completion.example");
    }

    public String getSignOutHost() {
        return PblEnv.host("signOutHost", "https://pbl4signout.example");
    }
}
