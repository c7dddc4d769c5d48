/*
 * Maps business interfaces to implementation classes and hands out implementations on request. The
 * constructor registers two pairs. registerBusiness records each pair, and when the implementation
 * is itself SingleInstantiatable it also marks the pair as a singleton. For a singleton,
 * getBusiness returns the shared Instance.get object; for the others it builds a fresh object by
 * reflection.
 */
package com.nd.android.coresdk.business;

import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnlineStatus;
import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnlineStatusImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.service.BusinessService;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

public class CoreBusinessManager implements SingleInstantiatable, BusinessService {

    /**
     * Maps each interface to its implementation class; the first registration for an interface is
     * kept and later ones are ignored.
     */
    private ConcurrentHashMap<Class<? extends IBusiness>, Class<? extends IBusiness>> businessImpls
            = new ConcurrentHashMap<>();

    /**
     * Subset of registrations whose implementation is SingleInstantiatable; getBusiness checks
     * this map first.
     */
    private ConcurrentHashMap<Class<? extends IBusiness>, Class<? extends SingleInstantiatable>> singleInstanceBusinesses
            = new ConcurrentHashMap<>();

    private CoreBusinessManager(){
        registerBusiness(MultiLogin.class, MultiLoginImpl.class);
        registerBusiness(QueryOnlineStatus.class, QueryOnlineStatusImpl.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public <T extends IBusiness> T getBusiness(Class<T> clz) {
        T rtn = null;

        if (clz != null){

            Class<? extends IBusiness> impl = null;
            //从单例里面取
            Class<? extends SingleInstantiatable> singleInstanceClass = singleInstanceBusinesses.get(clz);
            if (singleInstanceClass != null){
                rtn = (T) Instance.get(singleInstanceClass);
            } else{
                //如果不是单例再从具体的实现类里面取
                impl = businessImpls.get(clz);
                // Non-singleton implementations are built anew on each call through their
                // no-argument constructor, so callers share no state between calls.
                rtn = (T) ReflectUtils.createNoArgumentInstanceFromClass(impl);
            }
        }

        return rtn;
    }

    public void registerBusiness(Class<? extends IBusiness> clz, Class<? extends IBusiness> impl){
        if (clz == null || impl == null){
            return;
        }

        if (!businessImpls.containsKey(clz)){
            businessImpls.put(clz, impl);
        }

        //判断是否是单例
        if (SingleInstantiatable.class.isAssignableFrom(impl)){
            singleInstanceBusinesses.put(clz, (Class<? extends SingleInstantiatable>) impl);
        }
    }

}
