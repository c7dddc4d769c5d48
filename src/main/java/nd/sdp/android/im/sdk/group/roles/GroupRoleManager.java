/*
 * Keeps each group's roles in a local database and refreshes them from the server. A single enum
 * instance holds the provider field shared by all callers. Bulk paths (updateAllGroupsRole,
 * fixMissingRoleGroup) send group ids in batches of up to 100 through QueryMultiGroupRolesDao on
 * the io scheduler. They write results through saveGroupRoles or dbSaveGroup, and
 * updateAllGroupsRole then runs syncGroupsIfNeeded. The single-group path,
 * getGroupRolesObservable, also starts with syncGroupsIfNeeded and then picks between a network
 * fetch and the database cache. getGroupRoles and getRoleByIdObservable are built on that path.
 * Role templates come from a separate paged fetch.
 */
package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.dataprovider.GroupRoleDataProvider;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;
import nd.sdp.android.im.sdk.group.roles.http.QueryMultiGroupRolesRequest;
import nd.sdp.android.im.sdk.group.roles.http.QueryMultiGroupRolesResult;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.roles.http.RoleTemplate;
import nd.sdp.android.im.sdk.group.roles.http.RoleTemplatesList;
import nd.sdp.android.im.sdk.group.roles.http.SingleGroupRoleDetail;
import nd.sdp.android.im.sdk.group.roles.http.dao.GetGroupRolesDao;
import nd.sdp.android.im.sdk.group.roles.http.dao.GetRolesTemplatesDao;
import nd.sdp.android.im.sdk.group.roles.http.dao.QueryMultiGroupRolesDao;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群角色管理器
 */
public enum GroupRoleManager {

    INSTANCE;
    /**
     * Created lazily by registerDataProvider and kept for the life of the process, because the
     * enum instance is never recreated.
     */
    private GroupRoleDataProvider dataProvider = null;

    /**
     * 更新角色以及更新群信息
     *
     * @param context       Context
     * @param groups        群数据
     */
    public void updateAllGroupsRole(final Context context, final List<Group> groups) {
        // A null context, a null list or an empty list returns at once, and no Observable is
        // created.
        if (context == null || groups == null || groups.size() <= 0) {
            return;
        }
        final List<Long> groupIds = new ArrayList<>();
        for (Group group : groups) {
            // Only groups whose roles have expired are queried, so if none have expired nothing is
            // sent to the server.
            if (group.isRoleExpired()) {
                groupIds.add(group.getGid());
            }
        }

        if (groupIds.size() <= 0) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    //后台限制没有超过100  不用分段调用  直接一次性调取
                    if (groupIds.size() <= 100) {
                        // Under 100 ids the whole list goes in one request. This branch also
                        // calls syncGroupsIfNeeded, like the batched branch.
                        List<Long> subGroupIds = groupIds.subList(0, groupIds.size());
                        QueryMultiGroupRolesRequest request = new QueryMultiGroupRolesRequest();
                        request.setItems(subGroupIds);
                        QueryMultiGroupRolesResult result = new QueryMultiGroupRolesDao().post(request);
                        if (null != result.getGroupRoleList() && result.getGroupRoleList().size() > 0) {
                            saveGroupRoleDetails(context, result.getGroupRoleList());
                        }
                        //在获取完群角色后，判断是否需要全量同步群信息
                        syncGroupsIfNeeded(context);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } else {
                        //每次只查询100个  处理完后  索引上移100  再去请求后面的100  直接处理到所有的群都加载完成
                        int reqCount = groupIds.size() % 100 == 0 ? groupIds.size() / 100 : groupIds.size() / 100 + 1;
                        for (int i = 0; i < reqCount; i++) {
                            // subList returns views of groupIds, and the last batch is cut at the
                            // list size so it never reads past the end.
                            List<Long> subGroupIds = (i + 1) * 100 > groupIds.size() ? groupIds.subList(i * 100, groupIds.size()) : groupIds.subList(i * 100, (i + 1) * 100);
                            QueryMultiGroupRolesRequest request = new QueryMultiGroupRolesRequest();
                            request.setItems(subGroupIds);
                            QueryMultiGroupRolesResult result = new QueryMultiGroupRolesDao().post(request);
                            if (null != result.getGroupRoleList() && result.getGroupRoleList().size() > 0) {
                                saveGroupRoleDetails(context, result.getGroupRoleList());
                            }
                        }
                        //在获取完群角色后，判断是否需要全量同步群信息
                        syncGroupsIfNeeded(context);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void list) {

                    }
                });
    }

    /**
     * Runs in the background without waiting for a result. It only assigns role ids to groups that
     * have none, and failures are printed in onError and go no further.
     */
    public void fixMissingRoleGroup(final Context context, final String uri, final List<Group> groups) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    fixGroupRoleIds(context, uri, groups);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * This is a linear scan that returns the first group with the given gid, or null when none
     * matches.
     */
    private Group findGroupById(List<Group> groups, long gid) throws Exception {
        for (Group group : groups) {
            if (group.getGid() == gid) {
                return group;
            }
        }
        return null;
    }

    private void fixGroupRoleIds(Context context, String currentUri, List<Group> groups) throws Exception {
        List<Group> missingGroup = new ArrayList<>();

        GroupOperator groupOperator = GroupFactory.getGroupOperator(context, currentUri);
        for (Group group : groups) {
            // A role id of 0 is what marks a group as having no role yet, and only those groups
            // are queried.
            if (group.getRoleID() == 0) {
                missingGroup.add(group);
            }
        }

        if (missingGroup.size() != 0) {
            int startPos = 0;
            // This do-while sends up to 100 gids per request. For example, 230 missing groups
            // means startPos 0, 100 and 200, which gives batches of 100, 100 and 30. The loop body
            // only runs because missingGroup is known to be non-empty.
            do {
                List<Long> gidList = new ArrayList<>();

                for (int i = startPos; i < startPos + 100 && i < missingGroup.size(); i++) {
                    gidList.add(missingGroup.get(i).getGid());
                }

                QueryMultiGroupRolesRequest request = new QueryMultiGroupRolesRequest();
                request.setItems(gidList);
                QueryMultiGroupRolesResult result = new QueryMultiGroupRolesDao().post(request);
                if (null != result.getGroupRoleList() && !result.getGroupRoleList().isEmpty()) {
                    for (SingleGroupRoleDetail roleDetail : result.getGroupRoleList()) {
                        if (roleDetail.getRoleList() != null && !roleDetail.getRoleList().isEmpty()) {
                            // Only the first role in each returned list is assigned to the group.
                            // Entries with an empty or null role list leave the group unchanged.
                            RoleInfo roleInfo = roleDetail.getRoleList().get(0);
                            Group group = findGroupById(missingGroup, roleDetail.getGid());
                            if (group != null) {
                                group.setRoleID(roleInfo.getId());
                                groupOperator.dbSaveGroup(group);
                            } else {
                                Logger.e("fixGroupMissing", "group missing gid " + roleDetail.getGid());
                            }
                        }
                    }
                }

                startPos += 100;
            } while (startPos < missingGroup.size());
        }
    }

    // 保存角色列表
    private void saveGroupRoleDetails(Context context, List<SingleGroupRoleDetail> groupRoleList) throws Exception {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(context, IMSDKGlobalVariable.getCurrentUri());
        for (SingleGroupRoleDetail roleDetail : groupRoleList) {
            saveGroupRoles(groupOperator, context, roleDetail.getGid(), roleDetail.getDefaultRoleSystem(), roleDetail.getRoleList());
        }
    }


    /**
     * 保存群角色信息  {@link GroupRoleDbOperator }
     * 并在群的数据库保存  roleUpdateTime
     *
     * @param groupOperator GroupOperator
     * @param context       Context
     * @param groupID       群ID
     * @param roleList      群角色列表
     */
    private void saveGroupRoles(GroupOperator groupOperator, final Context context, long groupID, int defaultRoleSystem, List<RoleInfo> roleList) throws Exception {
        // Roles are saved only for groups already in the local database. An unknown group id is
        // skipped without error.
        Group cachedGroup = groupOperator.dbGetGroup(groupID);
        if (cachedGroup == null) {
            return;
        }
        // Deleting before saving makes the stored roles match the server list exactly, so roles
        // the server no longer returns are removed.
        GroupRoleDbOperator.INSTANCE.deleteRoleInfos(context, groupID);
        GroupRoleDbOperator.INSTANCE.saveOrUpdateRoleInfos(context, groupID, roleList);

        cachedGroup.setDefaultRoleSystem(defaultRoleSystem);
        // The refresh time is set to now and saved together with the default role system in the
        // single dbSaveGroup below.
        cachedGroup.setRoleUpdateTime(System.currentTimeMillis());

        groupOperator.dbSaveGroup(cachedGroup);
    }

    public Observable<RoleInfo> getRoleByIdObservable(final Context context, final String groupID, final int roleId) {
        // Emits the role whose id matches, or null when there is no match or when the upstream
        // emitted a null list because the group is not cached.
        return getGroupRolesObservable(context, groupID).map(new Func1<List<RoleInfo>, RoleInfo>() {
            @Override
            public RoleInfo call(List<RoleInfo> roleInfos) {
                if (roleInfos != null) {
                    for (RoleInfo role : roleInfos) {
                        if (role.getId() == roleId) {
                            return role;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * 判断是否需要全量同步群信息
     * 本地群同步版本号未初始化时，才进行群信息全量同步
     *
     * @param context Context
     */
    private void syncGroupsIfNeeded(Context context) throws Exception {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(context, IMSDKGlobalVariable.getCurrentUri());
        // A local revision of -1 or below means the sync state was never set up. The server
        // revision is read before the full update and saved only after it returns, so if the
        // update throws the local value stays unset and the next call tries again.
        if (groupOperator.getGroupSynRevLocal() <= -1) {
            long ret = groupOperator.getGroupSynRev(IMSDKGlobalVariable.getCurrentUri()).groupRev;
            GroupInnerUtil.INSTANCE.fullupdate(groupOperator, context);

            groupOperator.saveGroupSynRev(ret);
            groupOperator.saveGroupSynTime(System.currentTimeMillis());
        }
    }

    /**
     * Blocks the calling thread until the io-scheduled Observable emits. The Observable always
     * emits once before completing unless an exception reaches onError, in which case
     * toBlocking().first() throws it.
     */
    public List<RoleInfo> getGroupRoles(Context context, String mgroupId) {
        return getGroupRolesObservable(context, mgroupId).toBlocking().first();
    }

    /**
     * 获取群角色
     * 如果缓存过期则更新缓存并在回调中返回
     * 如果有缓存，返回缓存到callback
     * 如果没缓存，进行请求，并返回结果到callback
     *
     * @param context  Context
     * @param mgroupId 查询角色的群ID
     * @return 获取群角色的observable
     */
    public Observable<List<RoleInfo>> getGroupRolesObservable(final Context context, final String mgroupId) {
        return Observable.create(new Observable.OnSubscribe<List<RoleInfo>>() {
            @Override
            public void call(Subscriber<? super List<RoleInfo>> subscriber) {
                try {
                    // This can trigger a full group update before any role lookup, so the first
                    // call after login may be slow.
                    syncGroupsIfNeeded(context);
                    //当DB不存在群角色或者更新时间过期时，重新获取角色
                    GroupOperator groupOperator = GroupFactory.getGroupOperator(context, IMSDKGlobalVariable.getCurrentUri());
                    // A group id that is not a number makes parseLong throw, and the outer catch
                    // turns that into onError.
                    long gid = Long.parseLong(mgroupId);
                    Group group = groupOperator.dbGetGroup(gid);

                    // When the group is not cached locally the Observable emits null rather than
                    // an error. Callers like getRoleByIdObservable must handle that null.
                    if (group == null) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    }

                    // For an expired group a successful fetch replaces the stored roles and
                    // returns them. If the fetch fails, the empty catch falls through to the
                    // cached roles below.
                    if (group.isRoleExpired()) {
                        // 先请求接口，失败后采用缓存
                        try {
                            GroupRoleList result = new GetGroupRolesDao().get(mgroupId);
                            saveGroupRoles(groupOperator, context, Long.parseLong(mgroupId), result.getDefaultRoleSystem(), result.getRoleList());
                            subscriber.onNext(result.getRoleList());
                            subscriber.onCompleted();
                            return;
                        } catch (Exception e) {
                        }
                    }

                    List<GroupRoleInfo> cachedRoleInfo = GroupRoleDbOperator.INSTANCE.getAllRoleInfo(context, Long.parseLong(mgroupId));
                    // The cache is used only when it holds more than one role. With zero or one
                    // cached row the code makes another network request.
                    if (cachedRoleInfo != null && cachedRoleInfo.size() > 1) {
                        List<RoleInfo> roles = new ArrayList<>();
                        for (GroupRoleInfo groupRoleInfo : cachedRoleInfo) {
                            roles.add(groupRoleInfo.getRoleInfo());
                        }

                        subscriber.onNext(roles);
                        subscriber.onCompleted();
                        return;
                    }

                    //若查询成功，更新数据库缓存
                    try {
                        // On this path results are written with saveAllRoleInfo instead of
                        // saveGroupRoles, so the group's refresh time and default role system are
                        // not updated here.
                        GroupRoleList result = new GetGroupRolesDao().get(mgroupId);
                        GroupRoleDbOperator.INSTANCE.saveAllRoleInfo(context, mgroupId, result);
                        subscriber.onNext(result.getRoleList());
                    } catch (Exception e) {
                        // If the fetch fails, the cached rows (zero or one here) are emitted, or
                        // an empty list. The subscriber therefore gets a list and not an error.
                        List<RoleInfo> roles = new ArrayList<>();
                        if (cachedRoleInfo != null && cachedRoleInfo.size() > 0) {
                            for (GroupRoleInfo groupRoleInfo : cachedRoleInfo) {
                                roles.add(groupRoleInfo.getRoleInfo());
                            }
                        }
                        subscriber.onNext(roles);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 从DB中获取群角色
     *
     * @param context   Context
     * @param groupID   群ID
     * @param roleId    角色ID
     * @return role info
     */
    public RoleInfo getRoleInfoByIDFromDb(Context context, long groupID, int roleId){
        // Reads only the database and never calls the server. It returns null when no row matches
        // the group and role id.
        GroupRoleInfo groupRoleInfo = GroupRoleDbOperator.INSTANCE.getGroupRoleInfo(context, groupID, roleId);
        return (null == groupRoleInfo) ? null : groupRoleInfo.getRoleInfo();
    }

    /**
     * 获取所有模版
     *
     * @param context Context
     * @return all role templates
     */
    public Observable<List<RoleTemplate>> getAllTemplateObservable(final Context context) {
        // Fetches on the io scheduler and delivers the full template list on the main thread.
        return Observable.create(new Observable.OnSubscribe<List<RoleTemplate>>() {
            @Override
            public void call(Subscriber<? super List<RoleTemplate>> subscriber) {
                try {
                    subscriber.onNext(fetchAllTemplates());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private List<RoleTemplate> fetchAllTemplates() throws Exception {
        List<RoleTemplate> all = new ArrayList<>();

        int startIndex = 0;
        // Pages of 20 are requested until a page comes back shorter than that. For example, 45
        // templates takes pages of 20, 20 and 5. Exactly 40 takes a third request that returns 0
        // items.
        int size = 20;
        RoleTemplatesList result;
        boolean hasNext = true;
        while (hasNext) {
            result = new GetRolesTemplatesDao().get(startIndex, size);
            for (RoleTemplate roleTemplate : result.getTempList()) {
                all.add(roleTemplate);
            }
            // The start index moves by the number of items actually returned. A full page always
            // moves it by 20.
            if(result.getTempList().size() < size){
                hasNext = false;
            }else{
                startIndex += result.getTempList().size();
            }
        }

        return all;
    }


    public void registerDataProvider(Context context) {
        if (dataProvider == null){
            dataProvider = new GroupRoleDataProvider(context);
        }
        // The provider object is created only once, but addKvDataProvider is called on every
        // registerDataProvider call.
        AppFactory.instance().getDataCenter().addKvDataProvider(dataProvider);
    }
}
