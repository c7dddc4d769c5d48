/*
 * Answers key-value lookups keyed by a group ID string with the JSON of the role recorded on that
 * group, and serves no other lookup type. getString finds the group locally or through getGroup,
 * then asks GroupRoleManager for the role and blocks until it arrives. Every failure path returns
 * an empty string rather than throwing, so callers only need to check for "".
 */
package nd.sdp.android.im.sdk.group.roles.dataprovider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群角色数据源，以群ID为键返回该群中当前用户角色的JSON
 */
public class GroupRoleDataProvider extends KvDataProviderBase {
    /**
     * Holds the application context rather than the one passed in, so the provider does not keep a
     * shorter-lived context alive.
     */
    private Context appContext = null;

    public GroupRoleDataProvider(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("GroupRoleDataProvider construction Error");
        }
        this.appContext = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stays an empty list; getProviderFilter returns this same instance on every call.
     */
    private List<String> providerFilter = new ArrayList<>();
    public static final String ProviderName = "com.nd.sdp.im.group.RoleInfoTaker";


    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public void upDate(String s, String s1) {
    }

    @Override
    public List<String> getProviderFilter() {
        return providerFilter;
    }

    @Override
    public String getProviderName() {
        return ProviderName;
    }

    /**
     * Only string lookups are served; getFloat, getInt and getLong all return null.
     */
    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String gid) {
        String result ;
        try {
            if (TextUtils.isEmpty(gid)) {
                result = "";
            } else {
                long dgid = Long.parseLong(gid);
                // The local copy is tried first, and getGroup is only reached when no local group
                // exists for the ID.
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(dgid);
                if (group == null) {
                    group = _IMManager.instance.getMyGroups().getGroup(dgid);
                }

                // A role ID of zero or below counts as having no role, so it logs a warning and
                // returns "" just as a missing group does.
                if (group != null && group.getRoleID() > 0) {
                    // toBlocking().last() holds the calling thread until the observable completes
                    // and keeps only its final emission; an observable that completes empty
                    // throws, which the catch below turns into "".
                    RoleInfo roleInfo = GroupRoleManager.INSTANCE.getRoleByIdObservable(appContext, gid, group.getRoleID()).toBlocking().last();
                    result = ClientResourceUtils.turnObjectToJsonParams(roleInfo);
                } else {
                    Logger.w(ProviderName, "get Role data Error, group:" + group);
                    result = "";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

}
