/*
 * Lazily created single instance of ServiceUrl. Its id and property key point the config lookup at
 * the effect-bless base URL, which EffectBlessApi uses as the prefix of each request.
 */
package com.nd.module_birthdaywishes.sdk.service;

import com.nd.module_birthdaywishes.sdk.rest.ServiceUrl;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 代表后台服务
 */
public class BirthdayWishesServiceUrl extends ServiceUrl {

    private static BirthdayWishesServiceUrl instance;

    /**
     * 禁止外部构造类实例
     */
    private BirthdayWishesServiceUrl() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BirthdayWishesServiceUrl getInstance(){
        if(instance == null){
            instance = new BirthdayWishesServiceUrl();
        }
        return instance;
    }



    /**
     * 服务Id
     */
    @Override
    public String getServiceId() {
        // Together with the property key below, this selects which config property getUrl reads
        // and caches.
        return "com.nd.social.birthdaywishes";
    }

    /**
     * 获取PropertyKey
     */
    @Override
    public String getPropertyKey() {
        return "EFFECTBLESS_BASE_URL";
    }


}
