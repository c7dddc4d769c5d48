/*
 * Answers which resource codes a component page or component may use, combining codes that
 * components register per page with the resource list fetched by RbacResourcesManager. When the
 * "enable" property is off or the user is a guest, page queries return every registered code and
 * component queries return a result code instead of data. Page queries deliver through
 * RabcGetResourceListener on the UI handler, while component and role queries return RxJava
 * observables. filterResource does the tenant and component matching used by both paths.
 */
package com.nd.social.rbac.manager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.inner.RbacResourceUpdateListener;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.bean.ResourceInfo;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RbacGetResourceManagerImpl implements IRbacGetResourceManager {

    private final String    TAG     = "RbacGetResourceManagerImpl";
    /**
     * Maps a page name to the resource codes that page needs; every access synchronizes on the map
     * itself, and readers take copies so later registrations don't change sets already handed out.
     */
    private Map<String, Set<String>>    mResourcesMap   = new ArrayMap<String, Set<String>>();
    private RbacResourcesManager        mResourcesManager;
    
    public RbacGetResourceManagerImpl(RbacResourcesManager resourcesManager) {
        mResourcesManager = resourcesManager;
    }
    @Override
    public void registerCmpPageResources(Map<String, Set<String>> pageResources) {
        if (pageResources == null) {
            Logger.d(TAG, "registerCmpPageResources resourceList is null");
        } else {
	        synchronized(mResourcesMap) {
	            // putAll replaces the set of a page that is registered again instead of merging
	            // its codes.
	            mResourcesMap.putAll(pageResources);
	        }
        }
    }
    
    @Override
    public void getResourcesWithCmpPageAsync(final String tid, final String pageName, final RabcGetResourceListener listener) {
        // An empty page name or a null listener fails at once with an unchecked exception instead
        // of dropping the request.
        if (TextUtils.isEmpty(pageName) || listener == null) {
            Logger.d(TAG, "getResourcesWithCmpPageAsync pageName or listener is empty");
            throw new RuntimeException("pageName or listener is empty");
        }
        if (RBACComponent.getProperty("enable", false) && !UCManager.getInstance().isGuest()) {
	        // Not forced, so memory or unexpired data may answer without a server call;
	        // RBACListener intersects the fetched items with the page's registered codes.
	        mResourcesManager.getMyResourceList(false, new RBACListener(tid, pageName, listener));
        } else {
            // With RBAC disabled or a guest user, every registered code for the page is granted,
            // or an empty set if the page was never registered.
            Set<String>  resourceSet;
        	synchronized(mResourcesMap) {
        		Set<String> registered = mResourcesMap.get(pageName);
        		resourceSet = registered == null ? new HashSet<String>() : new HashSet<>(registered);
        	}
            notifySuccess(listener, resourceSet);
        }
    }
    
    
    

    @Override
    public void getResourcesWithCmpPageAsync(String pageName,
            RabcGetResourceListener listener) {
        // An empty tid turns off the tenant check in filterResource, so items of every tenant
        // count.
        getResourcesWithCmpPageAsync("", pageName, listener); 
    }
    
    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(final String tid, @NonNull final String cmpName) {
        if (TextUtils.isEmpty(cmpName)) {
            Logger.d(TAG, "getResourcesWithCmpNameObservable cmpName is empty");
            throw new RuntimeException("cmpName  is empty");
        }
        
        if (RBACComponent.getProperty("enable", false) && !UCManager.getInstance().isGuest()) {
            // Whole ResourceList emissions are diverted into the manager's memory copy and
            // dropped, so only item lists reach map.
            return mResourcesManager.getResourceObservable(0, false)
                        .observeOn(Schedulers.io())
                        .filter(new Func1<Object, Boolean>() {

                            @Override
                            public Boolean call(Object value) {
                                if (value instanceof List) {
                                    return true;
                                } else {
                                    if (value instanceof ResourceList) {
                                        mResourcesManager.updateResourceList((ResourceList)value);
                                    }
                                    return false;
                                }
                            }
                        
                        })
                        .map(new Func1<Object, RbacResult>() {
                            @Override
                            public RbacResult call(Object source) {
                                RbacResult result =  new RbacResult();
                                result.setResultCode(0);
                                // Keeps codes whose component name equals cmpName; example: items
                                // for components a and b with cmpName b yield only b's codes.
                                result.setResultResources(filterResource(tid, new IRbacFilter(){

									@Override
									public String getFilter(ResourceInfo mode) {
										return mode.getComponentName();
									}

									@Override
									public String getCompareValue() {
										return cmpName;
									}
                        			
                        		}, (List<ResourceListItem>)source));
                                return result;
                            }
                        })
                        .subscribeOn(Schedulers.io());
        } else {
            // Result code 2 means guest and 1 means RBAC disabled, and no resource set is
            // attached.
            RbacResult result =  new RbacResult();
            if (UCManager.getInstance().isGuest()) {
                result.setResultCode(2);
            } else {
                result.setResultCode(1);
            }
            return Observable.just(result);
        }
    }
    
    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(@NonNull final String cmpName) {
    	return getResourcesWithCmpNameObservable("", cmpName);
    }
    
    /*
     * 
     * 获取当前用户在制定角色下的权限情况
     * 
     * 参数：
     * 
     * withPermission：是否携带权限编号信息
     * withResource：是否携带功能编码信息
     * withAction：是否携带动作编码信息
     * serviceTenantId：服务租户编号
     * 
     */
    @Override
    public Observable<RbacRoleList> getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction, String serviceTenantId, long cmpId) {
        return Observable.create(new Observable.OnSubscribe<RbacRoleList>() {

            @Override
            public void call(Subscriber<? super RbacRoleList> subscriber) {
                // The checks run at subscribe time, so a change to guest state or the enable
                // property between building and subscribing is seen.
                if (!RBACComponent.getProperty("enable", false)) {
                    subscriber.onError(new DaoException(0, "rbac is not enable"));
                } else if (UCManager.getInstance().isGuest()) {
                	subscriber.onError(new DaoException(0, "now is guest"));
                } else {
    				try {
    					// The service returns its result directly and no scheduler is set here, so
    					// the call runs on the subscribing thread unless the caller adds
    					// subscribeOn.
    					subscriber.onNext(RBACServiceFactory.INSTANCE.getRbacRoleService().getMyRbacRoleList(withPermission, withResource, withAction, serviceTenantId, cmpId));
    					subscriber.onCompleted();
    				} catch (DaoException e) {
    					subscriber.onError(e);
    				}
                }
            }
        });
    }
    
	/**
	 * Collects resource codes from list, skipping items of another tenant when tid is non-empty;
	 * example: tid t1 with items for t1 (codes x, y) and t2 (code z) and a null filter gives {x,
	 * y}, and an empty tid gives {x, y, z}. A non-null filter whose compare value is empty matches
	 * nothing, and a null or empty list gives an empty set.
	 */
	@NonNull
    public static Set<String> filterResource(final String tid, IRbacFilter filter, List<ResourceListItem> list) {
        Set<String> availResourcesSet = new HashSet<String>();
        // 如果返回为空，表示授权服务端没有授权相关信息，直接返回空集合
        if (list == null || list.size() == 0) {
            return availResourcesSet;
        }
    	
        for (ResourceListItem resourceListItem : list) {
            List<ResourceInfo> infoList = resourceListItem.getResourceInfoList();
            if (!TextUtils.isEmpty(tid) && !tid.equals(resourceListItem.getServiceTenantId()))
            	continue;
            for (ResourceInfo resourceInfo : infoList) {
				if (filter == null) {
					availResourcesSet.add(resourceInfo.getCode());
				} else if (!TextUtils.isEmpty(filter.getCompareValue())) {
					if (filter.getCompareValue().equals(filter.getFilter(resourceInfo))) {
						availResourcesSet.add(resourceInfo.getCode());
					}
				}
            }
        }
        return availResourcesSet;
    }
    
    /**
     * Intersects the page's registered codes with every code granted in list (tenant-checked, no
     * component filter); example: registered {a, b, c} and granted {b, c, d} give {b, c}, and an
     * unregistered page gives an empty set.
     */
    @NonNull
    public Set<String> filterResourceUserCanUse(String tid, String pageName, List<ResourceListItem> list) {
        Set<String> authRes = new HashSet<String>();
        Set<String>  resources;
        synchronized(mResourcesMap) {
	        if (mResourcesMap.get(pageName) == null) {
	            return authRes;
	        }
	        resources = new HashSet<>(mResourcesMap.get(pageName));
        }
        Set<String>  availResourcesSet = filterResource(tid, null, list);
        
        
        
        for (String code : resources) {
        	// 如果该页面所需要的资源编号在可用资源编号集合中，添加到返回的authRes 集合
            if (availResourcesSet.contains(code)) {
                authRes.add(code);
            }
        }
        return authRes;
    }
    
    
    /**
     * Adapts the manager's item-list callback to the page listener, carrying the tenant and page
     * to filter with.
     */
    private class RBACListener implements RbacResourceUpdateListener {
        private RabcGetResourceListener mListener;
        private String                  mPageName;
        private String					mTid;
    
        public RBACListener(final String tid, final String pageName, RabcGetResourceListener listener) {
            mListener = listener;
            mPageName = pageName;
            mTid = tid;
        }
        
        @Override
        public void onUpdate(List<ResourceListItem> list) {
            Logger.d(TAG, "onUpdate");
            // 如果未注册相关页面，直接返回空集合
            if (mListener != null) {
                notifySuccess(mListener, filterResourceUserCanUse(mTid, mPageName, list));
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.d(TAG, "onError");
            if (mListener != null) {
                notifyError(mListener, e);
            }
        }
    }
    
    /**
     * Posting to the UI handler makes success delivery asynchronous and on the main thread, even
     * in the disabled path where the set is already known.
     */
    private void notifySuccess(final RabcGetResourceListener listener,final Set<String> list) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetResourceSuccess(list);
                }
            }
        });
    }
    
    /**
     * Failures are posted the same way, so both callbacks arrive on the main thread.
     */
    private void notifyError(final RabcGetResourceListener listener,final Throwable e) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetResourceFailed(e);
                }
            }
        });
    }

}
