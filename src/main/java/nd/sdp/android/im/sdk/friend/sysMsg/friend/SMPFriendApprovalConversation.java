/*
 * Handles an approval notification that makes two users friends. The message carries both sides as
 * friend_receiver and friend_sender. procSelfBusiness picks the side that is not the current user
 * and hands it to addApprovedFriend, which stores it on an IO thread and then notifies on the main
 * thread. Parse failures, including a receiver without a user id, are printed and dropped.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 同意后加为好友
 */
public class SMPFriendApprovalConversation extends BaseSMPFriend {

	public final static String Command = "FRD_APPROVAL";

	public SMPFriendApprovalConversation() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		// Worked example: if the current uri is 1001 and the receiver's userId is 1001, the sender
		// is parsed and stored. If the receiver's userId is 2002, the receiver itself is stored.
		String strFriendReceiver = this.mMessageObject.optString(FIELD_FRIEND_RECIEVER);
		if (strFriendReceiver != null) {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// 获取friend
				Friend friend = objectMapper.readValue(strFriendReceiver, Friend.class);
				// 根据friend的uri判断这个同意请求是否是自己发出的
				if (friend.getUserId().equals(IMSDKGlobalVariable.getCurrentUri())) {
					// 如果是自己处理请求，那么sender才是对方好友
					String strFriendSender = this.mMessageObject.optString(FIELD_FRIEND_SENDER);
					// Without a sender field, nothing is stored or notified.
					if(strFriendSender == null) {
						return;
					}
					friend = objectMapper.readValue(strFriendSender, Friend.class);
				}
				// Here friend is always the other party, never the current user.
				addApprovedFriend(friend);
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
	 * on the main thread only after it returns. A failure in either goes to mOnError.
	 */
	private void addApprovedFriend(Friend mFriend){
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
