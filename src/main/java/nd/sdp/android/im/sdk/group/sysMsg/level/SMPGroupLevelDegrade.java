/*
 * Handles a group level-down system message when the level feature is enabled. It parses the
 * message, loads the group from the local database, updates its level and saved previous level,
 * saves it and notifies observers on the main thread. Groups not in the database are ignored, and
 * any exception during parsing or saving is printed and swallowed. The previous level is cleared
 * once the new level is no higher than it, judged by level numbers looked up from the level table.
 */
package nd.sdp.android.im.sdk.group.sysMsg.level;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelDegrade;
import nd.sdp.android.im.sdk.group.level.GroupLevelFunction;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群等级降级
 *
 */
public class SMPGroupLevelDegrade extends BaseSysMsgProcessor{

    public final static String Command = "GRP_GRADE_DOWN";

    public SMPGroupLevelDegrade() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        // This blocks until the enable check emits its first value; when that value is false,
        // nothing is done.
        if (GroupManager.getInstance().isLevelFunctionEnable().toBlocking().first()) {
            try {
                // The whole message JSON is parsed here, not the system message's content string.
                DispatchGroupLevelDegrade message = ClientResourceUtils.stringToObj(mMessageObject.toString(), DispatchGroupLevelDegrade.class);
                GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                Group group = groupOperator.dbGetGroup(message.getGroup().getGid());
                if (null == group) {
                    return;
                }
                // Example: with a previous level number of 3 and a new level number of 2,
                // isLevelNotHigher returns true, lastLevelID becomes 0 and levelID takes the new
                // id; if the new level number were 4, the previous id would be kept.
                if (isLevelNotHigher(message.getSetting().getLevelID(), group.getLastLevelID())) {
                    group.setLastLevelID(0);
                }
                group.setLevelID(message.getSetting().getLevelID());

                groupOperator.dbSaveGroup(group);

                notifyLevelChanged(group);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyLevelChanged(final Group group) {
        // Emission runs on an IO thread and the group reaches observers on the main thread; errors
        // are only printed and logged.
        Observable.create(new Observable.OnSubscribe<Group>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Group> subscriber) {
                subscriber.onNext(group);
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(getClass().toString(), "msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
                    }

                    @Override
                    public void onNext(Group group) {
                        if (null != group) {
                            for (IGroupChangedObserver l : MyGroups.getInstance().groupChangedListeners) {
                                l.onGroupLevelChanged(group);
                            }
                        }
                    }
                });
    }

    private boolean isLevelNotHigher(int levelID, int lastLevelID) {
        // Both lookups block. The first reads the saved previous level and the second the incoming
        // one; if either is missing the result is true, so the previous level is cleared.
        GroupLevelInfo groupLevelInfoNew = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable.getContext(), lastLevelID).toBlocking().first();
        GroupLevelInfo groupLevelInfo = GroupLevelFunction.getInstance().getGroupLevelByID(IMSDKGlobalVariable.getContext(), levelID).toBlocking().first();
        if (groupLevelInfoNew == null || groupLevelInfo == null) {
            return true;
        }
        // Level numbers are compared, not ids, so ids need not be ordered; equal numbers also
        // count as not higher.
        return groupLevelInfo.getLevelNum() <= groupLevelInfoNew.getLevelNum() ? true : false;
    }

}
