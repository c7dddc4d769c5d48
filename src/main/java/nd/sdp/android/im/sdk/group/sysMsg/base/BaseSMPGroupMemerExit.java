/*
 * Abstract base for processors that handle a member leaving or being removed from a group. Both
 * processing hooks read the "info" object from the inherited mMessageObject and return early when
 * it is absent. procImCoreBusiness removes the conversation through the core ConversationManager.
 * procSelfBusiness wipes that conversation's messages, then calls onRemoveGroup. onRemoveGroup
 * clears the group's local data on the calling thread and notifies observers on the main thread.
 */
package nd.sdp.android.im.sdk.group.sysMsg.base;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseSMPGroupMemerExit extends BaseSysMsgProcessor {
    public BaseSMPGroupMemerExit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procImCoreBusiness() {
        JSONObject info = mMessageObject.optJSONObject("info");
        if (info == null) {
            return;
        }
        // Only the conversation id is needed here; the group id is handled in procSelfBusiness.
        removeConversation2(info.optString("convid"));
    }

    private void removeConversation2(String convid) {
        if (convid != null) {
            Instance.get(ConversationManager.class).removeConversation(convid);
        }
    }

    @Override
    public void procSelfBusiness() {
        JSONObject info = mMessageObject.optJSONObject("info");
        if (info == null) {
            return;
        }
        // The group id arrives as a string and is converted with StringUtils.getLong before
        // onRemoveGroup.
        String gid = info.optString("gid");
        if (gid != null) {
            String convid = info.optString("convid");
            if (convid != null) {
                // Messages and extra info are deleted only when the conversation is found; group
                // removal happens in either case.
                IConversation conversation = _IMManager.instance.getConversation(convid);
                if (conversation != null) {
                    ((ConversationImpl) conversation).deleteAllMessageAndExtraInfo();
                }
            }
            onRemoveGroup(StringUtils.getLong(gid));
        }
    }

    /**
     * Removes every local trace of a group, then notifies observers; gid is final so the callbacks
     * below can capture it.
     */
    protected void onRemoveGroup(final long gid) {
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        // The group is read before deletion because its convid is needed to reset no-disturb and
        // drop it from filterGroups.
        final Group g = groupOperator.dbGetGroup(gid);
        if (g != null) {
            NoDisturbManager.INSTANCE.resetNoDisturb(g.getConvid());
            MyGroups.getInstance().filterGroups.remove(g.getConvid());
            // A database failure is only printed; the rest of the cleanup and the notification
            // still run.
            try {
                groupOperator.dbDeleteGroup(gid);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the group was found locally, so the stored member sync revision is
        // always overwritten with -1.
        groupOperator.saveGroupMemberSynRev(gid, -1);
        try {
            // Any exception is swallowed so role cleanup can never stop the observer notification.
            GroupRoleDbOperator.INSTANCE.deleteRoleInfos(IMSDKGlobalVariable.getContext(), gid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A one-item stream used only to hop threads: the source runs on the io scheduler, and the
        // success and error actions run on the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The null item is the single signal that triggers the success action once.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Void aVoid) {
                        for (IGroupChangedObserver gcl : MyGroups.getInstance().groupChangedListeners) {
                            gcl.onRemoveGroup(gid);
                        }
                        // The icon cache key is the id in decimal, e.g. gid 12345 gives "12345".
                        GroupFactory.removeGroupIconCache(gid + "");
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Failures are printed and logged with their message and cause; listeners
                        // are not called in that case.
                        throwable.printStackTrace();
                        Logger.e(this.getClass().toString(), "msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
                    }
                });
    }
}
