/*
 * Passes a user task id straight to the gateway API's setReadStatus and returns its Observable,
 * with nothing cached or stored locally.
 */
package nd.sdp.elearning.studytasks.store;

import nd.sdp.elearning.studytasks.store.base.BaseClientStore;

import rx.Observable;

public class SetTaskReadStatusStore extends BaseClientStore {

    public SetTaskReadStatusStore() {
    }

    public static SetTaskReadStatusStore get() {
        return new SetTaskReadStatusStore();
    }

    public Observable<Void> setReadStatus(String userTaskId) {
        return getGatewayClientApi().setReadStatus(userTaskId);
    }
}
