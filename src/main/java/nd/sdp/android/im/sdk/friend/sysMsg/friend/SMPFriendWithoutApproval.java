/*
 * Handles a friend-added-without-approval notification. procSelfBusiness parses the friend field,
 * and if a friend with that user id already exists locally, uses the stored record instead.
 * addFriendWithoutApproval then writes it on an IO thread and notifies on the main thread. Parse
 * or lookup failures are printed and dropped.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 新加好友，不需要审批
 */
public class SMPFriendWithoutApproval extends BaseSMPFriend {
    /**
     * Command string matched for approval-free additions.
     */
    public final static String Command = "NTF_FRD_WITHOUT_APPROVAL";

    public SMPFriendWithoutApproval() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        String strFriend = this.mMessageObject.optString(FIELD_FRIEND);
        if (strFriend != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                Friend friend = objectMapper.readValue(strFriend, Friend.class);
                // The lookup runs synchronously on the calling thread, before any background work
                // starts. A parsed friend without a user id can make this throw, and that case is
                // caught below.
                Friend existFriend = MyFriendsImpl.getInstance().getFriendModule().getFriendById(friend.getUserId());
                Friend newFriend = null;
                // Example: if user 2002 is already stored, the stored record is re-added and
                // announced and the parsed copy is discarded. Otherwise the parsed Friend is used.
                if(existFriend != null){
                    newFriend = existFriend;
                }else {
                    newFriend = friend;
                }
                addFriendWithoutApproval(newFriend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean needStore() {
        // Always asks the base processor to keep this message.
        return true;
    }

    /**
     * A null Friend is ignored. addLocalFriend runs on Schedulers.io(), and notifyAddFriend runs
     * on the main thread only after it returns. Failures go to mOnError.
     */
    private void addFriendWithoutApproval(Friend mFriend){
        if(mFriend != null){
            Observable.just(mFriend)
                    .map(new Func1<Friend, Friend>() {
                             {
                                 if (Boolean.FALSE) {
                                     System.out.println(Hack.class);
                                 }
                             }

                             @Override
                             public Friend call(Friend friend) {
                                 // If this throws, notifyAddFriend is skipped.
                                 MyFriendsImpl.getInstance().getFriendModule().addLocalFriend(friend);
                                 return friend;
                             }
                         }
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Friend>() {
                                   {
                                       if (Boolean.FALSE) {
                                           System.out.println(Hack.class);
                                       }
                                   }

                                   @Override
                                   public void call(Friend friend) {
                                       MyFriendsImpl.getInstance().notifyAddFriend(friend);
                                   }
                               },
                            mOnError);
        }
    }
}
