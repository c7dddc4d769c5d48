/*
 * Carries the result of a third-party platform login: the user id, access token, invalid time and
 * refresh token. The constructor is private and there are no setters, so instances come only from
 * LoginInfoBuilder.build() and keep the values they were built with. Unset string fields stay null
 * and an unset invalid time is 0.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/**
 * 第三方登录信息实现类
 */
public final class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo, Serializable
{
	/**
	 * Fixed so serialized instances stay readable while the fields remain
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = -2731136783552100949L;
	//第三方ID
	private String mStrUserID;
	//令牌
	private String mStrAccessToken;
	//过期时间
	private long mlInvalidTime;
	//刷新令牌
	private String mStrRefreshToken;
	
	/**
	 * Private, so LoginInfoBuilder.build() is the only way to create an instance.
	 */
	private ThirdPlatformLoginInfo(final LoginInfoBuilder builder)
    {
		this.mStrUserID = builder.mStrUserID;
		this.mStrAccessToken = builder.mStrAccessToken;
		this.mlInvalidTime = builder.mlInvalidTime;
		this.mStrRefreshToken = builder.mStrRefreshToken;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
    }

	@Override
    public String getAccessToken ()
    {
        return mStrAccessToken;
    }

    @Override
    public long getInvalidTime ()
    {
        // Returns 0 when setInvalidTime was never called on the builder.
        return mlInvalidTime;
    }

    @Override
    public String getRefreshToken ()
    {
        return mStrRefreshToken;
    }

    @Override
    public String getUserID ()
    {
        return mStrUserID;
    }
    
    /**
     * 建造第三登录信息类
     */
	public final static class LoginInfoBuilder
	{
    	//第三方ID
    	private String mStrUserID;
    	//令牌
    	private String mStrAccessToken;
    	//过期时间
    	private long mlInvalidTime;
    	//刷新令牌
    	private String mStrRefreshToken;
    	
		public LoginInfoBuilder()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
		
		public LoginInfoBuilder setAccessToken(final String strAccessToken)
		{
			mStrAccessToken = strAccessToken;
			return this;
		}
		
		public LoginInfoBuilder setInvalidTime(final long lInvalidTime)
		{
			mlInvalidTime = lInvalidTime;
			return this;
		}
		
		public LoginInfoBuilder setRefreshToken(final String strRefreshToken)
		{
			mStrRefreshToken = strRefreshToken;
			return this;
		}
		
		public LoginInfoBuilder setUserID(final String strUid)
		{
			mStrUserID = strUid;
			return this;
		}
		
		/**
		 * Each call copies the builder's current values into a new object; later builder changes
		 * do not affect it.
		 */
		public ThirdPlatformLoginInfo build()
		{
		    return new ThirdPlatformLoginInfo(this);
		}
	}
}
