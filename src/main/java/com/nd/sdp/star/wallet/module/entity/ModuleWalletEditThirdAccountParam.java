/*
 * Gathers the fields for editing a third-party account into one public map, mParams, under fixed
 * snake_case keys, so the map itself can be passed on as request parameters. Each setter puts a
 * value under its key, and each getter reads it back and casts it to String. Nothing is validated.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

public class ModuleWalletEditThirdAccountParam {

	public ModuleWalletEditThirdAccountParam(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * This map is public so callers can pass it on directly. It holds only the keys set so far,
     * and a second set of the same key replaces the value. A getter for a key that was never set
     * returns null, and setting null stores a null value under the key.
     */
    public HashMap<String, Object> mParams = new HashMap<String, Object>();
	private static final String KEY_ACCOUNT_ID = "third_account_id";
	private static final String KEY_ACCOUNT_CHANNEL = "third_account_channel";
	private static final String KEY_ACCOUNT = "third_account";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_ACCOUNT_NAME = "third_account_name";

	public String getAccountId(){
		// The cast relies on only String values going under this key. A non-String put straight
		// into mParams would throw ClassCastException here, and the same holds for every getter.
		return (String)mParams.get(KEY_ACCOUNT_ID);
	}

	public void setAccountId(String idp){
		mParams.put(KEY_ACCOUNT_ID, idp);
	}

	public String getChannel(){
		return (String)mParams.get(KEY_ACCOUNT_CHANNEL);
	}

	public void setChannel(String channelp){
		mParams.put(KEY_ACCOUNT_CHANNEL, channelp);
	}

	public String getAccount(){
		return (String)mParams.get(KEY_ACCOUNT);
	}

	public void setAccount(String accountp){
		mParams.put(KEY_ACCOUNT, accountp);
	}

	public String getPassword(){
		return (String)mParams.get(KEY_PASSWORD);
	}

	public void setPassword(String pwdp){
		mParams.put(KEY_PASSWORD, pwdp);
	}
	
	public String getName(){
		return (String)mParams.get(KEY_ACCOUNT_NAME);
	}

	public void setName(String namep){
		mParams.put(KEY_ACCOUNT_NAME, namep);
	}
}
