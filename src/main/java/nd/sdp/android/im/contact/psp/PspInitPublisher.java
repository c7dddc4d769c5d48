package nd.sdp.android.im.contact.psp;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Tells who waits for it the official accounts the user follows, once they are loaded (and
 * again at each reload); a late subscriber gets the last list.
 */
public enum PspInitPublisher {
    INTSANCE;

    private final BehaviorSubject<List<OfficialAccountDetail>> subject = BehaviorSubject.create();

    public void notifyInitComplete(List<OfficialAccountDetail> accounts) {
        subject.onNext(accounts);
    }

    public Observable<List<OfficialAccountDetail>> getInitPublisher() {
        return subject.asObservable();
    }
}
