/*
 * Runs the concern sync on whatever thread subscribes it. It compares syner.config's stored
 * concern revision with syner.revision.concernRev, then loads everything or only the changes
 * through syner.concernModule. syner must be set, with its config, revision and concernModule in
 * place, before subscription.
 */
package nd.sdp.android.im.contact.friend;

import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

class FriendSynerClosure10 implements Observable.OnSubscribe<Object> {
    FriendSyner syner;

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            long rev = syner.config.getSynConcernRev();
            // newRev starts at the server revision so the -1 (never synced) path saves it after
            // initConcern. The incremental path overwrites it with what synConcern returns.
            long newRev = syner.revision.concernRev;
            if (rev == -1) {
                syner.concernModule.initConcern();
            } else {
                if (rev < syner.revision.concernRev) {
                    // 获取增量数据
                    newRev = syner.concernModule.synConcern(rev);
                } else {
                    // An equal or newer stored revision returns without saving or onNext, so only
                    // completion is signalled.
                    return;
                }
            }
            syner.config.saveSynConcernRev(newRev);
            subscriber.onNext(null);
        } catch (DaoException e) {
            e.printStackTrace();
            // A 409 triggers a full reload and saves the server's concernRev. Other errors reach
            // onError and leave the stored revision unchanged.
            if (e.getStatus().getCode() == 409) {
                // 时间戳过于久远，需要重新拉取所有数据
                try {
                    syner.concernModule.initConcern();
                    syner.config.saveSynConcernRev(syner.revision.concernRev);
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
            subscriber.onCompleted();
        }
    }
}
