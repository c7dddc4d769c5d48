/*
 * Holds the settings for one third-party login (platform type, app key and secret, redirect URL,
 * scope, extra info) as a serializable value. Values are normally collected on the nested
 * LoginParamBuilder and copied into a new ThirdLoginParam by build(); any field never set on the
 * builder stays null. After building, the interface setters can still change each of the six
 * fields on the instance itself, so code that holds the same object sees those changes.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**
 * 第三方登录参数实现
 */
public final class ThirdLoginParam implements IThirdLoginParam, Serializable
{

	/**
	 * Fixed so that serialized instances stay readable while the field set remains
	 * serialization-compatible; renaming or retyping a field breaks reading of data written
	 * before.
	 */
	private static final long serialVersionUID = -7466650965135996852L;
	//第三方登录平台
	private String mstrThirdPlatFormType;
	//第三登录方AppKey
	private String mstrAppKey;
	//第三登录方AppSecret
	private String mstrAppSecret;
	//重定向URL
	private String mstrRedirectURL;
	//授权范围列表
	private String mstrScope;
	//附加信息
	private String mExtraInfo;
	
	/**
	 * Copies the builder's current values; later calls on that builder do not reach this object.
	 */
	public ThirdLoginParam(final LoginParamBuilder builder)
    {
		this.mstrAppKey = builder.mstrAppKey;
		this.mstrRedirectURL = builder.mstrRedirectURL;
		this.mstrScope = builder.mstrScope;
		this.mstrThirdPlatFormType = builder.mstrThirdPlatFormType;
		this.mstrAppSecret = builder.mstrAppSecret;
		this.mExtraInfo = builder.mExtraInfo;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
    }
	
	
	@Override
    public String getAppKey ()
    {
        return mstrAppKey;
    }
	@Override
    public String getAppSecret ()
    {
        return mstrAppSecret;
    }
	
	@Override
    public String getExtraInfo ()
    {
        return mExtraInfo;
    }

    @Override
    public String getPlatformType ()
    {
        return mstrThirdPlatFormType;
    }

    @Override
    public String getRedirectURL ()
    {
        return mstrRedirectURL;
    }
    @Override
    public String getScope ()
    {
        return mstrScope;
    }
    /**
     * 建造跟第三方登录有关的参数类
     */
    public static final class LoginParamBuilder
    {
    	//第三登录方AppKey
    	private String mstrAppKey;
    	//第三登录方AppSecret
    	private String mstrAppSecret;
    	//第三方登录平台
    	private String mstrThirdPlatFormType;
    	//重定向URL
    	private String mstrRedirectURL;
    	//授权范围列表
    	private String mstrScope;
    	//附加信息
    	private String mExtraInfo;
    	
    	public LoginParamBuilder()
    	{
    		if (Boolean.FALSE)
    		{
    			System.out.println(Hack.class);
    		}
    	}
    	
    	/**
    	 * 设置第三方登录AppKey
    	 * @param strAppKey AppKey
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setAppKey(final String strAppKey)
    	{
    		mstrAppKey = strAppKey;
    		return this;
    	}
    	
    	/**
    	 * 设置第三方登录AppSecret
    	 * @param strAppSecret AppSecret
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setAppSecret(final String strAppSecret)
    	{
    		mstrAppSecret = strAppSecret;
    		return this;
    	}
    	
    	/**
    	 * 设置附加信息
    	 * @param strExtraInfo 附加信息
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setExtraInfo(final String strExtraInfo)
    	{
    		mExtraInfo = strExtraInfo;
    		return this;
    	}
    	
    	/**
    	 * 设置第三方登录平台
    	 * @param strPlatFormType 平台类型
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setPlatFormType(final String strPlatFormType)
    	{
    		mstrThirdPlatFormType = strPlatFormType;
    		return this;
    	}
    	
    	/**
    	 * 设置重定向URL
    	 * @param strRedriectURL 重定向URL
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setRedirectURL(final String strRedriectURL)
    	{
    		mstrRedirectURL = strRedriectURL;
    		return this;
    	}
    	
    	/**
    	 * 设置授权范围列表
    	 * @param strScope 授权范围
    	 * @return 当前构造器
    	 */
    	public LoginParamBuilder setScope(final String strScope)
    	{
    		mstrScope = strScope;
    		return this;
    	}
    	
        /**
         * Each call yields a new, independent object, so one builder can produce several variants
         * in turn.
         */
        public ThirdLoginParam build ()
        {
            return new ThirdLoginParam(this);
        }
    }


	/**
	 * The instance setters below mutate an already built object, for example one already attached
	 * to a UCOCurrentUser.
	 */
	@Override
	public void setAppKey(String strAppKey) {
		mstrAppKey = strAppKey;
	}


	@Override
	public void setAppSecret(String strAppSecret) {
		mstrAppSecret = strAppSecret;
	}


	@Override
	public void setExtraInfo(String strExtraInfo) {
		mExtraInfo = strExtraInfo;
	}


	@Override
	public void setRedirectURL(String strRedirectURL) {
		 mstrRedirectURL = strRedirectURL;
	}


	@Override
	public void setScope(String strScope) {
		 mstrScope = strScope;
	}


	/**
	 * Writes the same field that the builder's setPlatFormType fills and getPlatformType returns.
	 */
	@Override
	public void setThirdPlatFormType(String strThirdPlatFormType) {
		 mstrThirdPlatFormType = strThirdPlatFormType;
	}
}
