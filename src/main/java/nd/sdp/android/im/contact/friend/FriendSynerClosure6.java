/*
 * Runs the friend-request sync against syner's stored revision and the server's requestRev. A
 * value of -1 loads all requests with initFriendsRequest, an older stored value loads only the
 * changes, and an equal or newer one returns without saving or onNext. syner, with its config,
 * revision and friendModule, must be set before subscription.
 */
package nd.sdp.android.im.contact.friend;

import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

class FriendSynerClosure6 implements Observable.OnSubscribe<Object> {

    FriendSyner syner;

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            // 保存最新同步时间戳
            long newRev;
            long rev = syner.config.getSynFriendRequestRev();
            if (rev == -1) {
                syner.friendModule.initFriendsRequest();
                newRev = syner.revision.requestRev;
            } else {
                if (rev < syner.revision.requestRev) {
                    // 获取增量数据
                    newRev = syner.friendModule.synFriendRequest(rev);
                } else {
                    return;
                }
            }
            syner.config.saveSynFriendRequestRev(newRev);
            subscriber.onNext(null);
        } catch (DaoException e) {
            e.printStackTrace();
            // A 409 DaoException falls back to a full reload and saves the server's requestRev.
            // Any other failure goes to onError and leaves the stored revision unchanged.
            if (e.getStatus().getCode() == 409) {
                // 时间戳过于久远，需要重新拉取所有数据
                try {
                    syner.friendModule.initFriendsRequest();
                    syner.config.saveSynFriendRequestRev(syner.revision.requestRev);
                    subscriber.onNext(null);
                } catch (Exception e1) {
                    subscriber.onError(e1);
                    e1.printStackTrace();
                }
            } else {
                subscriber.onError(e);
            }
        }catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }finally {
            // This also runs after onError, and Rx ignores the completion once the stream has
            // ended with an error.
            subscriber.onCompleted();
        }
    }

}
