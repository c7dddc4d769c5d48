/*
 * Handles the friend-accepted notification. The JSON in the friend field is parsed into a Friend,
 * stored locally on an IO thread, and then announced on the Android main thread. Parse errors are
 * printed and dropped. Errors from storing or notifying go to the inherited mOnError.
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
 * 被加为好友
 */
public class SMPFriendAccepted extends BaseSMPFriend {
	/**
	 * Command string that identifies which system message this processor handles.
	 */
	public final static String Command = "NTF_FRD_ACCEPT";

	public SMPFriendAccepted() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
        String strFriendA = this.mMessageObject.optString(FIELD_FRIEND);
        if (strFriendA != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Jackson maps the JSON text onto Friend. Malformed text throws and is caught
                // below, so nothing is stored or notified.
                Friend friend = objectMapper.readValue(strFriendA, Friend.class);
                acceptFriend(friend);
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
     * A null Friend is ignored. map calls addLocalFriend on Schedulers.io(), and only after it
     * returns does the item reach the main-thread subscriber, so notifyAddFriend always follows
     * the local write.
     */
    private void acceptFriend(Friend mFriend){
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
                                 // If this throws, notifyAddFriend is skipped and mOnError logs
                                 // the error.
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
