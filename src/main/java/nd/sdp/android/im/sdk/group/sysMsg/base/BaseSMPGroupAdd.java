/*
 * Abstract base for system-message processors that add a group locally. A subclass calls
 * onAddGroup with a group id. The group is fetched from the network and saved to the local
 * database on the calling thread. Only after both succeed are the registered group observers told,
 * on the Android main thread, through onGroupAdd, which subclasses may override.
 */
package nd.sdp.android.im.sdk.group.sysMsg.base;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract  class BaseSMPGroupAdd extends BaseSysMsgProcessor {

    public BaseSMPGroupAdd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加群
     * @param gid 群id
     */
    protected void onAddGroup(long gid){
        GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
        // A null result ends the method with nothing saved and no observer called.
        Group group = groupOperator.getGroupFromNet(gid);
        if (group != null) {
            try {
                groupOperator.dbSaveGroup(group);
            } catch (DbException e) {
                e.printStackTrace();
                // Returning here keeps observers from hearing about a group that was not stored.
                return;
            }
            // just emits this one group and then completes; observeOn moves the onNext call to the
            // main thread.
            Observable.just(group).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Group>() {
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
                    Logger.e(this.getClass().toString(), "msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
                }

                @Override
                public void onNext(Group group) {
                    onGroupAdd(group);
                }
            });
        }
    }


    /**
     * Tells every listener in MyGroups.groupChangedListeners about the new group; a null group is
     * ignored.
     */
    protected void onGroupAdd(Group group){
        if (group != null) {
            for (IGroupChangedObserver gcl : MyGroups.getInstance().groupChangedListeners) {
                gcl.onAddGroup(group);
            }
        }
    }
}
