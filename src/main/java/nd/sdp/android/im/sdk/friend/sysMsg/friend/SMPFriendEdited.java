/*
 * Handles a friend-edited notification. It parses the friend field into a Friend, saves the change
 * through onEditFriend on an IO thread, then calls notifyEditFriend on the main thread. It does
 * not override needStore, so the base class's answer applies.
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
 * 好友已编辑
 */
public class SMPFriendEdited extends BaseSMPFriend {

	/**
	 * Command string matched for edit notifications.
	 */
	public final static String Command = "NTF_FRD_EDIT";

    public SMPFriendEdited() {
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
                // Parse failures are printed and dropped, so no edit is saved or announced.
                Friend friend = objectMapper.readValue(strFriend, Friend.class);
                editFriend(friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The edit is written before the notify step is reached. If onEditFriend throws,
     * notifyEditFriend is skipped and mOnError logs the error.
     */
    private void editFriend(Friend mFriend) {
        Observable.just(mFriend)
                .map(new Func1<Friend, Friend>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Friend call(Friend friend) {
                        MyFriendsImpl.getInstance().getFriendModule().onEditFriend(friend);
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
                                   // Runs on the Android main thread, after the local edit has
                                   // returned.
                                   MyFriendsImpl.getInstance().notifyEditFriend(friend);
                               }
                           },
                        mOnError);
    }

}
