/*
 * Process-wide store of BirthdayWishesUsers keyed by uid, plus an environment name and two static
 * flags. getInstance creates the single instance lazily under the class lock. The uid map is a
 * synchronized map, so single put, get and clear calls may come from any thread. The flags are
 * written through synchronized setters and read unlocked, with volatile making writes visible.
 */
package com.nd.module_birthdaywishes.cache;

import android.text.TextUtils;

import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserCache2 {

	private volatile String env;

	private Map<String, BirthdayWishesUsers> users = Collections.synchronizedMap(new HashMap<String, BirthdayWishesUsers>());

	private static volatile boolean loaded = false;

	private static volatile boolean synced = false;

	private static UserCache2 instance = null;

	public static synchronized UserCache2 getInstance() {
		if(instance == null) {
			instance = new UserCache2();
		}
		return instance;
	}

	public static synchronized void setLoaded(boolean isLoaded) {
		UserCache2.loaded = isLoaded;
	}

	public static synchronized void setSynced(boolean isSynced) {
		UserCache2.synced = isSynced;
	}
	
	public static boolean isLoaded() {
		return loaded;
	}

	public static boolean isSynced() {
		return synced;
	}

	/**
	 * Returns null both for an unknown uid and for a uid stored with a null value.
	 */
	public BirthdayWishesUsers getUser(String uid) {

		if(users != null) {

			if(users.containsKey(uid)) {
				return users.get(uid);
			}
		}

		return null;
	}

	/**
	 * Keeps the enum constant's name rather than the constant; a null env clears it, so getEnv
	 * returns that name or null.
	 */
	public void setEnv(ProtocolConstant.ENV_TYPE env) {
		if (env == null || TextUtils.isEmpty(env.name())) {
			this.env = null;
		} else {
			this.env = env.name();
		}
	}

	public void putUser(String uid, BirthdayWishesUsers user) {

		if(users != null) {
			users.put(uid, user);
		}
	}

	public String getEnv() {
		return env;
	}

	/**
	 * Empties only the uid map; env and the static flags keep their values.
	 */
	public void clear() {
		users.clear();
	}
}
