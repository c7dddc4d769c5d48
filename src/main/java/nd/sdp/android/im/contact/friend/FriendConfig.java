/*
 * Persists the current user's friend settings and sync revisions in a private SharedPreferences
 * file whose name includes the user id. Every accessor goes through the lazily opened preferences.
 * Writes use apply, so they reach disk asynchronously while later reads in the process already see
 * the new values.
 */
package nd.sdp.android.im.contact.friend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

public class FriendConfig {

	private SharedPreferences sp;
	
	public FriendConfig() {
	}
	
	public SharedPreferences getSp() {
		// The file is opened once and cached. If the current user id changes later, this instance
		// keeps using the first user's file.
		if (sp == null) {
			sp = IMSDKGlobalVariable.getContext()
					.getSharedPreferences("SP_FRIEND_CONFIG_" + IMSDKGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE);
		}
		return sp;
	}
	
	public void saveAddFriendPolicy(int policy) {
		SharedPreferences sp = getSp();
		Editor edit = sp.edit();
		edit.putInt("KEY_ADD_FRIEND_POLICY", policy);
		// The save time is stored next to the policy, but nothing in this class reads it back.
		edit.putLong("KEY_TIME_ADD_FRIEND_POLICY", System.currentTimeMillis());
		edit.apply();
	}
	
	public int getAddFriendPolicy() {
		SharedPreferences sp = getSp();
		// Defaults to 1 when no policy has been saved.
		return sp.getInt("KEY_ADD_FRIEND_POLICY", 1);
	}

	/**
	 * 此方法已废弃，不要使用。
	 * @param orgId 组织ID
	 */
	@Deprecated
	public void saveOrgId(long orgId) {
		SharedPreferences sp = getSp();
		Editor edit = sp.edit();
		edit.putLong("KEY_ORG_ID", orgId);
		edit.apply();
	}

	/**
	 * 此方法已废弃，不要使用。
	 */
	@Deprecated
	public long getOrgId() {
		// Returns 0 when no org id has been stored.
		return getSp().getLong("KEY_ORG_ID", 0L);
	}

	private void saveLong(String key, long rev) {
		SharedPreferences sp = getSp();
		Editor edit = sp.edit();
		edit.putLong(key, rev);
		edit.apply();
	}
	
	/**
	 * Each sync revision reads back as -1 until one is saved, so -1 marks that no revision has
	 * been stored yet, as distinct from a stored revision of 0.
	 */
	private long getLong2(String key) {
		SharedPreferences sp = getSp();
		return sp.getLong(key, -1L);
	}

	public void saveSynTagRev(long rev) {
		saveLong("KEY_SYN_TAG_REV", rev);
	}

	public long getSynTagRev() {
		return  getLong2("KEY_SYN_TAG_REV");
	}
	
	public void saveSynFriendRev(long rev) {
		// The friend revision is stored under a key ending in 0, unlike the other revision keys.
		// Renaming the key would leave revisions stored earlier unread.
		saveLong("KEY_SYN_FRIEND_REV0", rev);
	}

	public long getSynFriendRev() {
		return  getLong2("KEY_SYN_FRIEND_REV0");
	}

	public void saveSynFriendRequestRev(long rev) {
		saveLong("KEY_SYN_FRIENDREQUEST_REV", rev);
	}

	public long getSynFriendRequestRev() {
		return  getLong2("KEY_SYN_FRIENDREQUEST_REV");
	}	
	
	public void saveSynBlackListRev(long rev) {
		saveLong("KEY_SYN_BLACKLIST_REV", rev);
	}

	public long getSynBlackListRev() {
		return  getLong2("KEY_SYN_BLACKLIST_REV");
	}	
	
	public void saveSynConcernRev(long rev) {
		saveLong("KEY_SYN_CONCERN", rev);
	}

	public long getSynConcernRev() {
		return  getLong2("KEY_SYN_CONCERN");
	}	
}
