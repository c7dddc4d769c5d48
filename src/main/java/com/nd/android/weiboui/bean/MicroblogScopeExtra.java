/*
 * Settings for where a post may be published, given as plain fields plus overridable hooks with
 * fixed defaults: guest mode on, no forced refresh of the compose page's circle, and public posts
 * hidden. A host app changes these by subclassing, and getScopeExtraByObject recovers such a
 * subclass from an untyped object.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布范围的扩展信息，接入方可通过子类调整微博的相关行为
 */
public class MicroblogScopeExtra extends MicroblogBaseType {

    @JsonProperty("is_virtual_org")
    public boolean isVirtualOrg = false; // 判断是否为虚拟圈

    @JsonProperty("is_local_create")
    public boolean isLocalCreate = false; // 是否为本地创建 true-本地
                                          // false-非本地

    @JsonProperty("is_need_get_cur_login_user_org_id")
    private boolean mIsNeedGetCurLoginUserOrgID = false; // 是否需要查询当前登录用户所属组织圈id

    @JsonProperty("v_org_id")
    public long vorgId;  //数字类型

    @JsonProperty("publish_scopes")
    protected ArrayList<MicroblogScope> mScopes = new ArrayList<MicroblogScope>();  //可发布到的范围

    /**
	 * 是否支持微博游客模式
	 */
	public boolean isSupportGuestMode() {
		return true;
	}
		


    public MicroblogScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isNeedGetCurLoginUserOrgID(){
    	return mIsNeedGetCurLoginUserOrgID;
    }
    
    public void setNeedGetCurLoginUserOrgID(boolean isNeedOrgId){
    	mIsNeedGetCurLoginUserOrgID = isNeedOrgId;
    } 
    
    /**
     * 是否根据当前microblogScope作强制刷新显示最新圈子
     */
    public boolean isForceChangeComposePageCricleShowAction() {
    	return false;
    }
    
    /**
     * 选择切换的PublishScope
     * 注意：选择范围不要超过mScopes的范围
     */
    public List<MicroblogScope> selectChangePublishScopes() {
        // Returns the mScopes list itself rather than a copy, so a caller that edits the result
        // changes this object's scopes.
        return mScopes;
    }

    /**
     * Returns null for null or any other type, so callers must check before use.
     */
    @JsonIgnore
    public static MicroblogScopeExtra getScopeExtraByObject(Object obj){
    	if(obj instanceof MicroblogScopeExtra){
    		return (MicroblogScopeExtra)obj;
    	}else{
    		return null;
    	}
    }

	public boolean isShowPulicWeiboWhenExist() {
		//是否展示公开微博
		return false;
	}

}
