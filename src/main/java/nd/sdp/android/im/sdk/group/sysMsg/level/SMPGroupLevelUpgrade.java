/*
 * Handles a group level-up system message when the level feature is enabled. It parses the system
 * message content and loads the group from the local database. If the level really changes, it
 * records the current level as the previous one when none is kept, sets the new level, saves the
 * group and notifies observers on the main thread. Any exception is printed and swallowed.
 */
package nd.sdp.android.im.sdk.group.sysMsg.level;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelUpgrade;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群等级升级
 *
 */
public class SMPGroupLevelUpgrade extends BaseSysMsgProcessor{

    public final static String Command = "GRP_GRADE_UP";

    public SMPGroupLevelUpgrade() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        // This blocks for the first value of the enable check; false skips all work.
        if (GroupManager.getInstance().isLevelFunctionEnable().toBlocking().first()) {
            try {
                DispatchGroupLevelUpgrade message = ClientResourceUtils.stringToObj(mSystemMessage.getContent(), DispatchGroupLevelUpgrade.class);
                GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                Group group = groupOperator.dbGetGroup(message.getGroup().getGid());
                if (null == group) {
                    return;
                }
                // Processing stops when the level is unchanged, or when the group has no level yet
                // (0), so no previous level is recorded for such a group.
                if (message.getSetting().getLevelID() == group.getLevelID()) {
                    return;
                }
                if (0 == group.getLevelID()) {
                    return;
                }
                // Only the first upgrade after the previous level was cleared records it: for
                // example, level 2 with lastLevelID 0 upgrading to 3 stores previous 2 and level
                // 3, and a later upgrade to 4 leaves the previous level at 2.
                if (0 == group.getLastLevelID()) {
                    group.setLastLevelID(group.getLevelID());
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
        // Emission runs on an IO thread and observers are called on the main thread; a null group
        // is not passed on, and errors are dropped without logging.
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

}
