package com.nd.android.im.chatroom_ui.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Tells the pages that show the user's anonymous avatar that it changed.
 */
public enum AvatarUpdateNotifier {
    INSTANCE;

    private final Subject<String, String> updateSubject = new SerializedSubject<>(PublishSubject.<String>create());

    public Observable<String> getUpdateSubject() {
        return updateSubject.asObservable();
    }

    public void notifyAvatarChanged() {
        updateSubject.onNext("");
    }
}
