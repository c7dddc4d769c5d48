/*
 * Handles a friend-deleted notification keyed by the uri field. It removes the local friend on an
 * IO thread, then calls notifyRemoveFriend with the same uri on the main thread. Errors from
 * either step go to mOnError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 好友已删除
 */
public class SMPFriendRemoved extends BaseSMPFriend {
	/**
	 * Command string matched for delete notifications.
	 */
	public final static String Command = "NTF_FRD_DELETE";

    public SMPFriendRemoved() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        String uri = this.mMessageObject.optString(FIELD_FRIEND_URI);
        // TextUtils.isEmpty covers both null and "". Either way nothing is removed and no
        // notification is sent. A uri such as 2002 goes on to removeFriend.
        if (!TextUtils.isEmpty(uri)) {
            removeFriend(uri);
        }
    }

    /**
     * The uri itself is the item carried through the chain, so the notify step gets exactly the
     * uri that was removed.
     */
    private void removeFriend(String uri) {
        Observable.just(uri)
                .map(new Func1<String, String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String call(String uri) {
                        // If removal throws, notifyRemoveFriend is skipped and the error goes to
                        // mOnError.
                        MyFriendsImpl.getInstance().getFriendModule().removeLocalFriend(uri);
                        return uri;
                    }
                }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               {
                                   if (Boolean.FALSE) {
                                       System.out.println(Hack.class);
                                   }
                               }

                               @Override
                               public void call(String uri) {
                                   MyFriendsImpl.getInstance().notifyRemoveFriend(uri);
                               }
                           },
                        mOnError);
    }

}
