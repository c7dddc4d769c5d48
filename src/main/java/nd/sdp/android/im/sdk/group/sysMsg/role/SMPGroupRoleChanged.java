/*
 * Handles the system message sent when a group's role hierarchy, such as role names or
 * permissions, changes. procSelfBusiness passes the message to parseRoleHierarchy, which
 * deserializes it, fires the H5 role event and calls onGroupRoleHierarchyChanged. That method
 * saves the role list to the role database, stamps and saves the in-memory group, and then
 * notifyMemberRoleChange tells member-change listeners on the main thread, but only about the role
 * the current user holds.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.RoleEventHelper;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRoleHierarchy;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SMPGroupRoleChanged extends BaseSysMsgProcessor {
    //当群角色名称，权限等变化后触发该消息
    public static final String Command = "GRP_ROLE_CHANGED";

    public SMPGroupRoleChanged() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        //权限更新
        JSONObject roleHierarchyObject = mMessageObject;
        parseRoleHierarchy(roleHierarchyObject);
    }

    private void parseRoleHierarchy(JSONObject roleHierarchyObject) {
        if (null == roleHierarchyObject) {
            return;
        }
        try {
            // A parse failure or any later exception is printed and swallowed, so neither the H5
            // event nor the database update happens.
            DispatchRoleHierarchy roleHierarchy = ClientResourceUtils.stringToObj(roleHierarchyObject.toString(), DispatchRoleHierarchy.class);
            long groupId = roleHierarchy.getGid();
            List<RoleInfo> roleInfoList = roleHierarchy.getRoleInfoList();

            // The H5 event fires before the database update, so its receivers can run before the
            // new roles are saved.
            RoleEventHelper.triggerGroupRoleH5Event(roleHierarchyObject);

            //修改Db
            //通知更新界面
            onGroupRoleHierarchyChanged(groupId, roleInfoList);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 群角色层级变化，修改DB
     * @param gid 群Id
     * @param roleInfoList 变化角色数组
     */
    public void onGroupRoleHierarchyChanged(long gid, List<RoleInfo> roleInfoList) {
        // A non-positive gid or an empty role list leaves both the database and the listeners
        // untouched.
        if (gid <= 0 || null == roleInfoList || roleInfoList.size() <= 0) {
            return;
        }

        try {
            // The role rows are saved even when the group is missing from MyGroups below, and in
            // that case no one is notified.
            GroupRoleDbOperator.INSTANCE.saveOrUpdateRoleInfos(IMSDKGlobalVariable.getContext(), gid, roleInfoList);

            GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
            Group group = MyGroups.getInstance().getGroup(gid);
            if (group != null) {
                // The role update time is set to the local clock at the moment the message is
                // handled.
                group.setRoleUpdateTime(System.currentTimeMillis());
                groupOperator.dbSaveGroup(group);

                // The group's current roleID decides which role, if any, is reported as the
                // current user's.
                notifyMemberRoleChange(gid, group.getRoleID(), roleInfoList);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void notifyMemberRoleChange(final long gid, final int roleID, final List<RoleInfo> roleInfoList) {
        // The roleID is emitted on an io thread and handled on the main thread, so the listeners
        // run on the main thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Integer> subScriber) {
                subScriber.onNext(roleID);
                subScriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer roleId) {
                        try {
                            RoleInfo changedRole = null;
                            // The loop does not stop at the first match, so if ids repeat, the
                            // last matching entry wins. For ids [1, 3, 5] and roleId 3,
                            // changedRole is the entry with id 3.
                            for (RoleInfo roleInfo : roleInfoList) {
                                if(roleInfo.getId() == roleId){
                                    changedRole = roleInfo;
                                }
                            }
                            // When the user's role is not in the changed list, for example roleId
                            // 7 against [1, 3, 5], neither the hierarchy nor the member callback
                            // is sent.
                            if(null != changedRole){
                                List<String> members = new ArrayList<>();
                                // The member list holds only the current user's uri, since only
                                // that user's role is known here.
                                members.add(IMSDKGlobalVariable.getCurrentUri());

                                for(IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
                                        .getInstance().groupMemberChangedListeners) {
                                    groupMemberChangedObserver.onGroupRoleHierarchyChange(gid, roleInfoList);
                                    groupMemberChangedObserver.onGroupMemberRoleChange(gid, members, changedRole);
                                }
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

}
