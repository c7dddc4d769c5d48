/*
 * Keeps per-user group sync state in a SharedPreferences file whose name carries the current user
 * id: revisions of the group list and of each group's members, last sync times, and a group-level
 * switch. One shared instance caches the preferences handle, and logout drops it so the next
 * access opens the file of whichever user is current then. Longs are saved asynchronously with
 * apply, booleans synchronously with commit.
 */
package nd.sdp.android.im.contact.group.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

public class GroupConfig {

    private static GroupConfig instance = null;


    private SharedPreferences sp;

    public GroupConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Created lazily on the first call and then shared by all callers.
     */
    public static GroupConfig getInstance(){

        if(instance == null){
            instance = new GroupConfig();
        }

        return instance;
    }

    public SharedPreferences getSp() {
        if (sp == null) {
            sp = IMSDKGlobalVariable.getContext().getSharedPreferences("SP_GROUP_CONFIG_" + IMSDKGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE);
        }
        return sp;
    }


    public void clear() {
        // Empties the current user's file with a synchronous commit, so the removal is on disk
        // when the call returns.
        if (null != getSp()) {//TODO 这个到底有没有必要
            getSp().edit().clear().commit();
        }
    }

    public void logout() {
        sp = null;
    }

    private void putLong(String spKey, long value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(spKey, value);
        editor.apply();
    }

    private void putBoolean(String spKey, boolean value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(spKey, value);
        editor.commit();
    }

    private Boolean getBoolean(String key) {
        // An unset flag reads as false, so group level counts as off until enableGroupLevel runs.
        return getSp().getBoolean(key, false);
    }

    /**
     * A key that was never saved reads as -1, e.g. before the first sync has stored a revision or
     * time.
     */
    private long getLong(String spKey) {
        return getSp().getLong(spKey, -1);
    }


    public long getGroupSynRev() {
        return getLong("KEY_SYN_GROUP_REV");
    }

    public void saveGroupSynRev(long synGroupRev) {
        putLong("KEY_SYN_GROUP_REV", synGroupRev);
    }


    public long getGroupMemberSynRev(String gid) {
        // One key per group, e.g. gid "123" is stored under KEY_SYN_GROUP_MEMBER_REV_123.
        return getLong("KEY_SYN_GROUP_MEMBER_REV_" + gid);
    }

    public void saveGroupMemberSynRev(String gid, long rev) {
        putLong("KEY_SYN_GROUP_MEMBER_REV_" + gid, rev);
    }

    public void saveSynGroupTime(long time) {
        putLong("KEY_SYN_GROUP_TIME", time);
    }
    
    public long getSynGroupTime() {
        return getLong("KEY_SYN_GROUP_TIME");
    }
    
    public void saveGroupLevelSynTime(long time) {
        putLong("KEY_SYN_GROUP_LEVEL_TIME", time);
    }
    
    public long getGroupLevelSynTime() {
        return getLong("KEY_SYN_GROUP_LEVEL_TIME");
    }
    
    public boolean isGroupLevelEnable(){
        return getBoolean("KEY_GROUP_LEVEL_ENABLE");
    }
    
    public void enableGroupLevel(){
        putBoolean("KEY_GROUP_LEVEL_ENABLE", true);
    }
    
    public void disableGroupLevel(){
        putBoolean("KEY_GROUP_LEVEL_ENABLE", false);
    }
}
