/*
 * Keeps a process-wide privacy configuration in a static field and answers whether friend-privacy
 * features apply to the current user. It also builds an RxJava source that expands chosen user ids
 * and group ids into a capped, de-duplicated member list through a synchronous IM event. Two
 * filter methods rewrite the @-mentions in post or comment content according to the post's
 * visibility type, and the post filter can also change that type on the PostParam.
 * setPrivacyConfig, getPrivacyConfig, reset and isUserEnablePrivacy all share the single static
 * config.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.bean.user.MicroblogPrivacyConfig;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import utils.wbAtUtils.WbAtView;

/**
 * 微博隐私管理工具类
 */
public enum PrivacyManager {

    INSTANCE;	//代表了一个实例

    /**
     * These are public static but not final, so any code can reassign them.
     * generateUserListObservable reads MAX_PERSON_CHOOSE each time the list is built.
     */
    public static int FORBIT_OTHERS_VISIT = 1;
    public static int FORBIT_OTHERS_MOMENT = 2;
    public static int MAX_PERSON_CHOOSE = 31;   //指定可见/不可见的最大的人数
    /**
     * While this is null, isUserEnablePrivacy returns false. It is set only by setPrivacyConfig
     * and cleared by reset.
     */
    private static MicroblogPrivacyConfig mPrivacyConfig = null;	//微博隐私配置对象

    PrivacyManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否开启朋友圈隐私  朋友圈拥有权限且不是游客模式
     * @return
     */
    public static boolean isFriendsPrivacyEnable() {
        return WeiboComponent.PROPERTY_WEIBO_FRIENDS_PRIVACY && !WeiboConfig.isGuestMode();
    }

	/**
	 * 是否开启朋友圈类型的隐私设置    拥有朋友圈权限且不是游客模式
	 * @return
	 */
    public static boolean isFriendPublishTypeEnable() {
        // This is stricter than isFriendsPrivacyEnable: it also returns false when WeiboConfig
        // reports organisation ids.
        return WeiboComponent.PROPERTY_WEIBO_COMPOSE_FRIENDS_PRIVACY && !WeiboConfig.isGuestMode()
                && !WeiboConfig.hasOrgIds();
    }

    /**
     * 用户好友是否开启隐私设置
     * @return
     */
    public static boolean isUserEnablePrivacy(){
    	// Only a use flag of exactly 1 counts as enabled; any other value, or a missing config,
    	// means disabled.
    	return mPrivacyConfig != null && mPrivacyConfig.getUseFlag() == 1;
    }

    /**
     * 静态工具方法
     * 将用户添加组内的 uids全集计算出来
     * @param uids
     * @param gids
     * 经过uids和gids作为传入的参数计算返回的全部人员
     * @return
     */
    public static Observable.OnSubscribe<List<Long>> generateUserListObservable(final ArrayList<Long> uids, final ArrayList<String> gids) { //调用的时候创建的对象
        // Nothing runs until subscription, and every subscription repeats the group queries. Each
        // matched group also appends its members to the caller's uids list, so that list grows
        // after a run.
        return new Observable.OnSubscribe<List<Long>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Long>> o) {
                loadUserList(o);
            }

            public void loadUserList(Subscriber<? super List<Long>> subscriber) {
                List<Long> result = new ArrayList<>();   //返回的集合列表
                // The direct picks are copied first, so that the cap can be checked before any
                // group is queried.
                result.addAll(uids);

                // Example: with 40 uids passed in, the first 31 are emitted and no group event is
                // fired. The current user is not removed on this path.
                if (result.size() >= MAX_PERSON_CHOOSE) {
                    result = result.subList(0, MAX_PERSON_CHOOSE);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    try {
                        ArrayList<Long> groupUidList = new ArrayList<>();
                        for (String gid : gids) {
                            MapScriptable param = new MapScriptable<>();    //指定的参数
                            param.put("gid", gid);
                            // The event call blocks until the IM side answers, so the list is
                            // built on whatever thread subscribes.
                            MapScriptable[] data = AppFactory.instance().triggerEventSync(WeiboConfig.appContext,
                                            "im_event_query_group_members", param); //通过指定的gid得到组内当前成员
                            // A group with no reply is skipped, and the next gid is tried.
                            if (data == null || data.length == 0) {
                                continue;
                            }

                            MapScriptable mapScriptable = data[0];
                            // The retCode value is unboxed by the cast, so a reply without retCode
                            // throws; the outer catch then reports it through onError. A non-zero
                            // code leaves the result unchanged for that group.
                            int retCode = (int) mapScriptable.get("retCode");   //获取上述的返回值里面的retCode
                            if (retCode == 0) {
                                // success
                                ArrayList<Map> personMap = (ArrayList<Map>) mapScriptable.get("gMemberInfos"); //获取群组的成员列表
                                if (personMap != null && personMap.size() > 0) {
                                    for (Map map : personMap) {
                                        try {
                                            // Member uids come as strings. A non-numeric one is
                                            // logged and skipped, and the rest of the group is
                                            // still read.
                                            Long uid = Long.valueOf((String) map.get("uid"));
                                            groupUidList.add(uid);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // groupUidList is never cleared between groups, so members of
                                // earlier groups are appended again. The LinkedHashSet below drops
                                // the repeats and keeps first-seen order, with direct picks first.
                                uids.addAll(groupUidList);

                                LinkedHashSet<Long> keepOrderSet = new LinkedHashSet<> (uids);  //保证顺序
                                keepOrderSet.remove(WeiboConfig.getCurrentUid());   //不包括用户自己
                                result = new ArrayList<>(keepOrderSet);

                                // Example: 10 uids plus a group of 25 other members gives 35
                                // unique ids, which are cut to 31. The loop then stops, and later
                                // gids are not queried.
                                if (result.size() >= MAX_PERSON_CHOOSE) {
                                    result = result.subList(0, MAX_PERSON_CHOOSE);
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                    // When gids is empty, or no group answers with retCode 0, this emits the plain
                    // copy of uids, without removing the current user.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        };
    }

    public static MicroblogPrivacyConfig getPrivacyConfig() {
        return mPrivacyConfig;
    }

    public static void setPrivacyConfig(MicroblogPrivacyConfig mPrivacyConfig) {
        PrivacyManager.mPrivacyConfig = mPrivacyConfig;
    }

    public static void reset() {
        PrivacyManager.mPrivacyConfig = null;
    }

    /**
     * 根据PostParam得到工具类获取的评论content
     * @param mPostParam
     * @return
     */
    public static String filterCommentATContent(PostParam mPostParam) {
        // The permit list is tested before the forbid list, so when both are set the forbid list
        // is ignored. If neither is set and the type is not 1, the content is returned unchanged.
        // The boolean passed on is true when the list holds the people who may see the post, and
        // false when it holds the people who may not.
        String contentStr = mPostParam.getContent();
        List<Long> tempList = new ArrayList<>();
        if (mPostParam.getPublishType() == 1) {
            // 所有可见的所有人是发博人本人
            tempList.add(Long.valueOf(mPostParam.getMicroblogUserId()));
            contentStr = WbAtView.getOnlyAtContent(contentStr, tempList, true); //评论用@of通过工具类获取
        } else if (mPostParam.getPermitUids() != null && mPostParam.getPermitUids().size() > 0) {
            tempList.addAll(mPostParam.getPermitUids());    //指定可见的uid
            tempList.add(Long.valueOf(mPostParam.getMicroblogUserId()));  //补充上自己
            contentStr = WbAtView.getOnlyAtContent(contentStr, tempList, true);
        } else if (mPostParam.getForbidtUids() != null && mPostParam.getForbidtUids().size() > 0) {
            tempList.addAll(mPostParam.getForbidtUids());
            contentStr = WbAtView.getOnlyAtContent(contentStr, tempList, false);
        }
        return contentStr;
    }


    /**
     * 微博发布含@时，调用转换成web包含id命名的格式
     *
     * @param mPostParam
     * @return
     * @throws DaoException
     */
    public static String filterMicroblogATContent(PostParam mPostParam) throws DaoException {
        String contentStr = mPostParam.getContent();
        // Only types 0, 1, 2, 3 and 4 change the content; any other type returns it as given.
        int type = mPostParam.getPublishType();
        List<Long> filterList = new ArrayList<>();  //过滤的uid list
        List<Long> globalFbdList = new ArrayList<>();   //全局过滤的list
        if (type == 1) {
            // 所有可见的所有人是发博人本人
            filterList.add(Long.valueOf(WeiboConfig.getCurrentUid()));
            contentStr = WbAtView.getOnlyAtContent(contentStr, filterList, true);
        } else {
            MicroblogPrivacyConfig userConfig = null;
            //查询全局配置, 进一步过滤.注意，游客微博不考虑全局配置。
            if (PrivacyManager.isFriendsPrivacyEnable() && !WeiboConfig.hasOrgIds()) {
                userConfig = MicroblogServiceFactory.INSTANCE.getMicroblogUserService()
                        .getUserPrivacySetting(WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
            }
            //找到所有全局禁止可见的人
            if (userConfig != null && userConfig.getUseFlag() == 1 && userConfig.getForbidTo() != null) {
                globalFbdList.addAll(userConfig.getForbidTo());
            }

            // Type 4 is turned into type 3 on the caller's PostParam. Running this method twice on
            // the same param would take the type 3 branch the second time and read the permit list
            // instead.
            if (type == 4) {
                // 微博的可用类型是过滤某些人可见，需要将过滤的人格式化为 @of$名字
                List<Long> forbidtUids = mPostParam.getForbidtUids();
                if (forbidtUids == null) {
                    forbidtUids = new ArrayList<>();
                }
                filterList.addAll(forbidtUids);
                filterList.addAll(globalFbdList);
                contentStr = WbAtView.getOnlyAtContent(contentStr, filterList, false);
                mPostParam.setPublishType(3);

            } else if (type == 3) {
                // 微博的可见类型是仅特定的某些人可见，需要将可见的人格式化为 @of$名字
                List<Long> permitUids = mPostParam.getPermitUids();
                if (permitUids == null) {
                    permitUids = new ArrayList<>();
                }
                filterList.addAll(permitUids);
                // Example: permit list [5, 6, 7] with global forbid list [6] gives [5, 7]; the
                // current user is then added so the publisher stays in the visible set.
                filterList.removeAll(globalFbdList);//仅特定某些人可见需要过滤全局不可见的人
                filterList.add(Long.valueOf(WeiboConfig.getCurrentUid()));    //保证发布者理应可见
                contentStr = WbAtView.getOnlyAtContent(contentStr, filterList, true);
                mPostParam.setPublishType(3);

            } else if (type == 0 || type == 2) {
                // Types 0 and 2 keep the content open to everyone except the globally forbidden
                // users.
                filterList.addAll(globalFbdList);
                contentStr = WbAtView.getOnlyAtContent(contentStr, filterList, false);
            }
        }
        return contentStr;
    }
}
