/*
 * Exposes friend data to the app framework as a key-value provider keyed by user id, and pushes
 * friend changes to its listeners. On construction it subscribes to the friend operation stream.
 * For each operation with a non-null friend, it first sends an action record under the provider's
 * own name, then updates the entry for that friend's user id with a small JSON record, or null on
 * delete. Reads go through getString, which builds the same JSON from the friend cache; the
 * numeric getters and both update methods do nothing.
 */
package com.nd.module_im.appFactoryComponent.friend;

import android.support.v4.util.Pair;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 好友信息数据提供类
 *
 */
public class FriendInfoDataProvider extends KvDataProviderBase {

    /**
     * Codes written to the "action" field of change records; toActionCode maps any other operation
     * to -1.
     */
    private final int addActionCode = 0;
    private final int deleteActionCode = 1;
    private final int modifyActionCode = 2;


    public FriendInfoDataProvider() {
        super();

        // Subscribing in the constructor means changes are forwarded from the moment the provider
        // is created.
        FriendOpManager.getInstance().getFriendOpKeepAction()
                .subscribe(new Subscriber<Pair<FriendOp, Friend>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onNext(Pair<FriendOp, Friend> pair) {
                    onFriendOpChanged(pair);
                }

                public  void onFriendOpChanged(Pair<FriendOp, Friend> pair) {
                    Friend friend = pair.second;
                    // Pairs with a null friend are skipped entirely, so neither the action record
                    // nor the entry update is sent.
                    if (friend != null) {
                        notifyFriendOp(pair.first, friend);

                        // Any operation value other than add, modify and delete still produces the
                        // action record above, with code -1, but no entry update.
                        switch (pair.first) {
                            case add:
                            case modify:
                                // Add and modify publish the same JSON shape, for example {"uid":
                                // id, "remarkname": name}, while delete publishes null for that
                                // user id key.
                                notifyChange(friend.getUserId() , friendToJson(friend));
                                break;
                            case delete:
                                notifyChange(friend.getUserId(), null);
                                break;
                        }
                    }
                }
            });
    }

    private int toActionCode(FriendOp friendOp) {
        if (friendOp == FriendOp.add) {
            return addActionCode;
        } else if (friendOp == FriendOp.delete) {
            return deleteActionCode;
        } else if (friendOp == FriendOp.modify) {
            return modifyActionCode;
        } else {
            return -1;
        }
    }

    private void notifyFriendOp(FriendOp friendOp, Friend friend) {
        JSONObject friendOpInfo = new JSONObject();
        // If a put throws, the record is still sent with whatever fields were added before the
        // failure.
        try {
            friendOpInfo.put("action", toActionCode(friendOp));
            friendOpInfo.put("uid", friend.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same string as getProviderName, so the action record is published under the provider's
        // own key alongside the per-user keys.
        final String FRIENDOP_PROVIDER_NAME = "com.nd.social.im.GetFriendInfo";

        notifyChange(FRIENDOP_PROVIDER_NAME, friendOpInfo.toString());
    }

    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public List<String> getProviderFilter() {
        final String FRIENDOP_PROVIDER_NAME = "com.nd.social.im.GetFriendInfo";
        List<String> list = new ArrayList<>();
        list.add(FRIENDOP_PROVIDER_NAME);
        return list;
    }

    @Override
    public String getProviderName() {
        return "com.nd.social.im.GetFriendInfo";
    }

    /**
     * Returns null for a null friend or when building the JSON fails; getString relies on this to
     * answer null when the cache returns no friend.
     */
    private String friendToJson(Friend friend) {
        if (friend != null) {
            try {
                JSONObject friendOpInfo = new JSONObject();
                friendOpInfo.put("uid", friend.getUserId());
                friendOpInfo.put("remarkname", friend.getRemarkName());
                return friendOpInfo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getString(String s) {
        Friend friend = FriendCacheManager.getInstance().getFriend(s);
        return friendToJson(friend);
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        // Always null here, as in the other numeric getters; only getString serves values.
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }
}
