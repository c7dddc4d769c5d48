package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.MapAddressVo;

import rx.Observable;

/**
 * 学习地图地址
 */
public class GetMapUrlStore extends BaseSpecialtyStore {

    public static GetMapUrlStore get() {
        return new GetMapUrlStore();
    }

    public Observable<MapAddressVo> getMapUrlStore() {
        return getClientApi().getMapUrl();
    }

    /** The full-screen map's address (the map's second version). */
    public Observable<MapAddressVo> getMap2UrlStore() {
        return getClientApi().getMap2Url();
    }
}
