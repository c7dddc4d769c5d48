/*
 * Stores the IM module's notification and chat-display switches in a SharedPreferences file named
 * "common_config_" plus the current user URI. The file is looked up again on every access, so it
 * follows whichever user is current at that moment. Writes go through saveInt or saveBoolean,
 * which run the edit on RxJava's io scheduler and return at once, so a read made straight after a
 * write may still see the old value. Reads are cold Observables that do nothing until subscribed
 * and run on the subscribing thread. Each read falls back to a default when its key is missing.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_NewMsgNotifySetting;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MsgNotifyConfig {

    private MsgNotifyConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static MsgNotifyConfig instance = new MsgNotifyConfig();
    
    /**
     * Stored int switches use 1 for on. getNewMsgNotify compares against ON_VALUE, and the voice
     * and vibrate readers compare against their own constants below.
     */
    private static int OFF_VALUE = 0;
    private static int ON_VALUE = 1;
    
	private static int  VOICE_ON_VALUE = 1;
	private static int  VIBRATE_ON_VALUE = 1;
    private static int  DEFAULT_VALUE = 0;
	

    public static MsgNotifyConfig getInstance() {
        return instance;
    }

    public static String NEW_MSG_NOTIFY_KEY = "com_cfg_newmsgnotify";

    /**
     * Holds the voice-reminder switch read by getVoiceRemind, where 1 means sound is on.
     */
    public static String SILENT_KEY = "com_cfg_slient";

    public static String VIBRATE_KEY = "com_cfg_vibrate";

    public static String SPELL_CHECK_KEY = "com_cfg_spellCheck";
    public static String MSG_BUBBLE_ANIMATION_KEY = "com_cfg_msg_bubble_animation";

    /**
     * Needs IMGlobalVariable.getContext() to be non-null whenever a write runs or a read
     * Observable is subscribed.
     */
    private SharedPreferences getPreferences() {
        Context context = IMGlobalVariable.getContext();
        return context
                .getSharedPreferences("common_config_"
                        + IMGlobalVariable.getCurrentUri(),
                        Context.MODE_PRIVATE);
    }
    /**
     * Fire-and-forget: subscribe returns immediately and the caller gets no signal. A failure on
     * the io thread is only printed, so the caller never learns of it.
     */
    private void saveBoolean(final String key, final boolean value) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> t) {
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key, value);
                // apply() updates the in-memory preferences and queues the disk write. onCompleted
                // then fires without waiting for the write to reach disk.
                editor.apply();
                t.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object s) {

            }
        });
    }

    /**
     * Same asynchronous path as saveBoolean, but for int switches.
     */
    private void saveInt(final String key, final int value) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> t) {
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(key, value);
                editor.apply();
                t.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object s) {

            }
        });
    }

    /**
     * No range check is made; getNewMsgNotify treats any stored value other than 1 as off.
     */
    public void setNewMsgNotify(int value) {
        saveInt(NEW_MSG_NOTIFY_KEY, value);
    }

    // 0 关 1开
    public void setSilent(int value) {
        saveInt(SILENT_KEY, value);
    }

    // 0 关 1开
    public void setVibrate(int value) {
        saveInt(VIBRATE_KEY, value);
    }

    /**
     * Emits exactly one value and then completes.
     */
    public Observable<Boolean> getVoiceRemind() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preference = instance.getPreferences();
                boolean isOn = CompPage_NewMsgNotifySetting.getMessageVoiceRemind();
                // A missing key falls back to the component setting mapped to 1 or 0. Example: the
                // component reports on, so the default is 1 and the Observable emits true until
                // the user stores 0.
                int value = preference.getInt(SILENT_KEY,isOn?1:0);
                subscriber.onNext(value == VOICE_ON_VALUE);
                subscriber.onCompleted();
            }
        });

    }

    public Observable<Boolean> getVibrateRemind() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preference = instance.getPreferences();
                boolean isOn = CompPage_NewMsgNotifySetting.getMessageVibrateRemind();
                // Same fallback as the voice reader, driven by the component's vibrate setting.
                int value = preference.getInt(VIBRATE_KEY, isOn?1:0);
                subscriber.onNext(value == VIBRATE_ON_VALUE);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> getNewMsgNotify() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences pref = instance.getPreferences();
                // Defaults to on, so notifications stay enabled until a value other than 1 is
                // stored.
                int value = pref.getInt(NEW_MSG_NOTIFY_KEY,ON_VALUE);
                subscriber.onNext(value == ON_VALUE);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The Boolean is unboxed on the way to saveBoolean, so passing null throws
     * NullPointerException here on the caller's thread.
     */
    public void setSpellCheck(Boolean value) {
        saveBoolean(SPELL_CHECK_KEY, value);
    }

    public Observable<Boolean> getSpellCheck() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preferences = getPreferences();
                // Until the user sets it, spell check follows whether the chat component supports
                // it.
                boolean value = preferences.getBoolean(SPELL_CHECK_KEY, CompPage_Chat.isSupportSpellCheck());
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 设置聊天气泡动画开关
     *
     * @param value true:打开气泡动画
     */
    public void setMsgBubbleAnimation(Boolean value) {
        // Same unboxing as setSpellCheck: a null value throws before anything is scheduled.
        saveBoolean(MSG_BUBBLE_ANIMATION_KEY, value);
    }

    /**
     * 获取气泡动画开关
     *
     * @return true:打开气泡动画
     */
    public Observable<Boolean> getMsgBubbleAnimation() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferences preferences = getPreferences();
                // A missing key counts as on, so bubble animation stays enabled until it is turned
                // off.
                boolean value = preferences.getBoolean(MSG_BUBBLE_ANIMATION_KEY, true);
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
    }
}
