/*
 * Emits the PetalInfo registered for the first path the registry recognises, then completes. It
 * runs on the io scheduler as the source of playFromPaths.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalInfo;
import com.nd.android.sdp.im.plugin.chat_animation.lift.PetalInfoRegistry;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PathSequenceSource implements Observable.OnSubscribe {
    final AnimationView owner;
    final List paths;

    PathSequenceSource(AnimationView view, List paths) {
        this.owner = view;
        this.paths = paths;
    }

    @Override
    public void call(Object o) {
        emitFirstPetal((Subscriber<? super PetalInfo>) o);
    }

    public void emitFirstPetal(Subscriber<? super PetalInfo> subscriber) {
        // Paths are tried in list order; the first match wins and later paths are never looked up.
        for (String path : (List<String>) paths) {
            PetalInfo info = PetalInfoRegistry.instance.find(path);
            if (null != info) {
                subscriber.onNext(info);
                break;
            }
        }
        // Completes even without a match, in which case no onNext arrives and the view is left as
        // it was.
        subscriber.onCompleted();
    }
}
