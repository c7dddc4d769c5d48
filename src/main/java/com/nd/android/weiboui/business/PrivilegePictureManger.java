/*
 * Singleton enum with static state for the multi-picture privilege: it fetches the current
 * privilege item in the background, tracks its use count locally, and loads template layouts from
 * an asset JSON file. getPrivilegePictureConfig fetches on an IO thread and stores
 * mCurPrivilegeIdItem and MAX_PRIVILEGE_PIC_NUM on the main thread. usePrivilege and
 * handlePrivilegePictureError call it again when the local count reaches its limit or the server
 * reports a consume error. isPrivilegeMultiPicEnable depends on that item being loaded, and the
 * layout lookups depend on readPrivilegeLayoutPicJson having filled multiPicLayoutes.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.rewardcentersdk.bean.PrivilegeIdItem;
import com.nd.android.rewardcentersdk.helper.PrivilegeServiceHelper;
import com.nd.android.weiboui.activity.MicroblogPhotoPickerActivity;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum PrivilegePictureManger {
	INSTANCE;
	
	
	private static final String TAG = PrivilegePictureManger.class.getName();
	
	
	public static final String PRIVILEGE_FUNTION_ID = "MICROBLOG_IMAGES";
	/**
	 * Written on the main thread by the fetch callback; while it is null,
	 * isPrivilegeMultiPicEnable returns false.
	 */
	public static PrivilegeIdItem mCurPrivilegeIdItem;
	public static boolean SHOW_USER_PRIVILEGE_PERMISSION_HINT = true;
	public static boolean SHOW_USER_PRIVILEGE_TEMPLATE_HINT = true;
    /**
     * Replaced by the privilege's "limit" parameter when one is present; otherwise it keeps its
     * previous value.
     */
    public static int MAX_PRIVILEGE_PIC_NUM = 16;		//默认最大值为16
    
    private MicroblogPhotoPickerActivity mPhotoPickerActivityReference;
	
    public static void getPrivilegePictureConfig(final boolean forceUpdate){
    	// When the feature flag is off or the user is a guest, nothing is fetched and the current
    	// state is left as it is.
    	if(WeiboComponent.PROPERTY_WEIBO_PRIVILEGE_MULTI_PICTURE && !WeiboConfig.isGuestMode()){
    		Single.create(new Single.OnSubscribe<PrivilegeIdItem>() {

    			@Override
    			public void call(SingleSubscriber<? super PrivilegeIdItem> subscriber) {
    				try{
    					// The return value is not used; the call refreshes the data that
    					// findRewardPrivilege reads next, and forceUpdate is passed through so
    					// callers can force a reload.
    					PrivilegeServiceHelper.getInstance().getPrivileges(forceUpdate);
    					//返回图片组件对应的userFunctionId
    					PrivilegeIdItem item = RewardPrivilegeHelper.findRewardPrivilege(PRIVILEGE_FUNTION_ID, "");
    					subscriber.onSuccess(item);
    				}catch(DaoException daoException){
    					subscriber.onError(daoException);
    				}

    			}
    		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<PrivilegeIdItem>(){

    			@Override
    			public void onSuccess(PrivilegeIdItem value) {
    				// Assigned even when null, so a lookup that finds nothing clears the
    				// previously cached item.
    				mCurPrivilegeIdItem = value;
    				if(mCurPrivilegeIdItem != null){
    					Integer limit = (Integer)mCurPrivilegeIdItem.getParameters().get("limit");
    					if(limit != null){
    						MAX_PRIVILEGE_PIC_NUM = limit;
    					}
    				}
    			}

    			@Override
    			public void onError(Throwable error) {
    			}

    		});	
    	}
    }
    
    public static void usePrivilege(String userFunctionId){
		PrivilegeServiceHelper.getInstance().usePrivilege(PRIVILEGE_FUNTION_ID, userFunctionId);
		// The local counter only changes when the consumed id matches the cached item.
		if(mCurPrivilegeIdItem != null && mCurPrivilegeIdItem.getUserFunctionId().equals(userFunctionId) ){
			int privilegeUseTimes = mCurPrivilegeIdItem.getCountUsed();
			int maxUseTimes = mCurPrivilegeIdItem.getCountLimit();
			// Example: used 2 with limit 3 becomes 3, which reaches the limit, so the item is
			// cleared and a non-forced refresh looks for the next available privilege.
			if(privilegeUseTimes < maxUseTimes){
				mCurPrivilegeIdItem.setCountUsed(mCurPrivilegeIdItem.getCountUsed()+1);
				if(mCurPrivilegeIdItem.getCountUsed() >= mCurPrivilegeIdItem.getCountLimit()){
	    			mCurPrivilegeIdItem = null;
	    			getPrivilegePictureConfig(false);
				}
			}
		}
    }
    
	/**
	 * 处理多图权限错误，错误码"MBLOG/REWARD_CONSUME_ERROR"
	 * 强制更新一次权限
	 */
	public static void handlePrivilegePictureError(Throwable error){
		// Only a DaoException carrying this exact code triggers a forced refresh; any other error
		// does nothing here.
		if(error != null && error instanceof DaoException){
			DaoException daoException = (DaoException)error;
			ExtraErrorInfo extraErrorInfo = daoException.getExtraErrorInfo();
			if(extraErrorInfo != null && "MBLOG/REWARD_CONSUME_ERROR".equals(extraErrorInfo.getCode())){
				//多图权限错误,强制更新一次权限
				getPrivilegePictureConfig(true);
			}
		}
	}
	
    
    
    
    //========================= For Multi picture template ===============================
    
	/**
	 * 多图模板布局的配置
	 * 布局配置通过读取 /assets/weibo_res/pictureLayout.json 得到
	 */
	public static List<LayoutBean> multiPicLayoutes;
	private static final String MULTI_PIC_JSON_PATH = "weibo_res/pictureLayout.json";
	
	/**
	 * 从Assets目录读取多图模板的布局，赋值给multiPicLayoutes列表，只需要读取一次
	 */
	public static void readPrivilegeLayoutPicJson(){
		// The flag lives in PrivilegeManager, so a successful parse happens once per process,
		// while an empty parse leaves it false and a later call tries again.
		if(!PrivilegeManager.IsMultiPicLayoutGenerated){
			String resultJson = WeiboViewUtils.readAssetFile(MULTI_PIC_JSON_PATH);
			if(!TextUtils.isEmpty(resultJson.trim())){
				multiPicLayoutes = JsonUtils2.fromJson(resultJson, new TypeReference<List<LayoutBean>>() {});
				if(multiPicLayoutes != null && multiPicLayoutes.size() > 0){
					PrivilegeManager.IsMultiPicLayoutGenerated = true;
				}else{
					// Replaces a null or empty parse result with an empty list, so later loops see
					// no layouts instead of null.
					multiPicLayoutes = new ArrayList<LayoutBean>();
					WeiboLog.error(TAG,  "!!!!--Multi picture layout generate failed");
				}
			}
		}
	}
	
	/**
	 * 根据layoutId得到对应的布局
	 * @param layoutId 对应配置文件中的id
	 * @return 布局的对象，如果未能找到，则返回null
	 */
	public static LayoutBean getLayoutBeanUsingId(String layoutId){
		if(!TextUtils.isEmpty(layoutId) && multiPicLayoutes != null && multiPicLayoutes.size() != 0){
			LayoutBean lb = null;
			// Returns the first layout whose id matches, or null if none does.
			for(LayoutBean layoutBean : multiPicLayoutes){				
				if(layoutId.equals(layoutBean.getId())){
					lb = layoutBean;
					break;
				}
			}
			return lb;
		}else{
			return null;
		}
	}
	
	/**
	 * 判断多图模板权限是否打开
	 */
	public static boolean isPrivilegeMultiPicEnable(){
		if(mCurPrivilegeIdItem != null){
			return WeiboComponent.PROPERTY_WEIBO_PRIVILEGE_MULTI_PICTURE;
		}else{
			return false;
		}
	}
	
	/**
	 * 根据选中的图片数量，选出相应的布局，在列表中供用户选择
	 */
	public List<LayoutBean> getLayoutBeanConfigByCount(int selectPicsCount){
		List<LayoutBean> layoutConfigs = new ArrayList<>();
		// Example: with 4 selected pictures, every layout whose image count is 4 is returned in
		// file order, or an empty list if there is none.
		for(LayoutBean layoutConfig : multiPicLayoutes){
			if(layoutConfig.getImageCount() == selectPicsCount){
				layoutConfigs.add(layoutConfig);
			}
		}
		return layoutConfigs;
	}

	public MicroblogPhotoPickerActivity getPhotoPickerActivityReference() {
		return mPhotoPickerActivityReference;
	}

	/**
	 * The enum instance keeps this reference until another call replaces it.
	 */
	public void setPhotoPickerActivityReference(MicroblogPhotoPickerActivity photoPickerActivityReference) {
		this.mPhotoPickerActivityReference = photoPickerActivityReference;
	}
	
	/**
	 * Clears only the cached privilege item; the picture limit, hint flags and layouts are kept.
	 */
	public static void reset(){
		mCurPrivilegeIdItem = null;
	}

}
