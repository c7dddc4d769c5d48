package com.torsavio.chatroom.impl.danmaku.manager;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.SPUtils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Whether the viewer shows the danmaku (the chat shown over the video): kept in the preferences,
 * read at the start (preInit), and told to those who watch it when it changes.
 */
public class DanmakuManager {
    private static final String KEY_DISPLAY = "danmaku_display_status";
    private static DanmakuManager instance;

    private final Context context;
    private final BehaviorSubject<Boolean> displayStatus = BehaviorSubject.create(true);

    private DanmakuManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DanmakuManager getInstance(Context context) {
        if (instance == null) {
            instance = new DanmakuManager(context);
        }
        return instance;
    }

    /** Reads the viewer's stored choice (shown, when none is stored). */
    public void preInit() {
        displayStatus.onNext((Boolean) SPUtils.get(context, KEY_DISPLAY, Boolean.TRUE));
    }

    public boolean getDisplayStatus() {
        return displayStatus.getValue();
    }

    public void notifyDisplayStatusChange(boolean display) {
        SPUtils.put(context, KEY_DISPLAY, display);
        displayStatus.onNext(display);
    }

    public Observable<Boolean> getDisplayStatusObservable() {
        return displayStatus.asObservable();
    }
}
