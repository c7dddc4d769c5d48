/*
 * Handles the tag-delete system message. It reads "tag_id" from the message, removes the matching
 * local friend group on an IO thread, and then notifies listeners on the main thread with the same
 * id. A failure in either step is sent to the shared mOnError logger.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.tag;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPFriendTagDelete extends BaseSMPFriendTag {
	public final static String Command = "NTF_TAG_DELETE";

	public SMPFriendTagDelete() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		long tagId = mMessageObject.optLong("tag_id");
		removeFriendGroup(tagId);
	}

	private void removeFriendGroup(long tagId) {
		// The id is boxed to Long so the same value flows through map to the subscriber; the
		// notify step runs only after removeLocalFriendGroup returns without throwing.
		Observable.just(tagId)
		.map(new Func1<Long, Long>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Long call(Long id) {
				//先删除本地分组
				MyFriendsImpl.getInstance().getFriendModule().removeLocalFriendGroup(id);
				return id;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Long>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Long id) {
				//后通知分组已删除
				MyFriendsImpl.getInstance().notifyRemoveFriendGroup(id);
			}
		}, mOnError);
	}

}
