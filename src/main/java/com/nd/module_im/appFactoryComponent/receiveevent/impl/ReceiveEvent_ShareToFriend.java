/*
 * Handles the share-to-friend event by turning the incoming map into a LINK message and passing it
 * to either the multi-send screen or the contact picker. shareToFriend reads the title, summary,
 * links and image fields on an io thread, builds the JSON with createLinkMessage, and sends it
 * with a multi-select flag as a Pair. The Pair is handled on the main thread. onRecieveEvent
 * returns null at once; the real work finishes later through the Rx chain. Any failure, whether
 * building or forwarding, shows the share-failed toast.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.MultiSendMessageActivity;
import com.nd.module_im.im.collection.ForwardMessageFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享给好友
 */
public class ReceiveEvent_ShareToFriend extends ReceiveEvent_Base {

    private static final String KEY_MULTISELECT = "multiSelect";
    private static final String EVENT_SHARE_TO_FRIEND = "im_event_share_to_friend";//分享给好友
    private static final String DISPOSE_SHARE_TO_FRIEND = "shareToFriend";

    private static final String KEY_TITLE = "shareTitle";//分享标题
    private static final String KEY_CONTENT = "shareContent";//分享内容
    private static final String KEY_CMP = "shareJumpCmpURL";// 应用跳转URL
    private static final String KEY_URL = "shareJumpWebURL";// Web跳转URL
    private static final String KEY_IMG_URL = "shareImgURL";// 分享图片URL
    private static final String KEY_IMG_DENTRY_ID = "shareImgDentryId";//分享图片dentryId
    private static final String KEY_EXTEND = "shareExtend";

    public ReceiveEvent_ShareToFriend() {
        super(EVENT_SHARE_TO_FRIEND, DISPOSE_SHARE_TO_FRIEND, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(final Context context, final MapScriptable par) {
        // The chain is only subscribed here, so null comes back before the message is built or any
        // screen opens.
        shareToFriend(context, par);
        return null;
    }

    private MapScriptable shareToFriend(final Context context, final MapScriptable par) {
        // A null or empty map returns without subscribing, so no toast appears for it.
        if ((par == null) || par.isEmpty()) {
            return null;
        }

        // subscribeOn runs this block on an io thread, and observeOn sends the results back to the
        // main thread, where activities are started and toasts shown.
        Observable.create(new Observable.OnSubscribe<Pair<Boolean, JSONObject>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Pair<Boolean, JSONObject>> subscriber) {
                try {
                    // A value of the wrong type throws ClassCastException here; the catch below
                    // turns it into onError and the failure toast.
                    String title = (String) par.get(KEY_TITLE);
                    String content = (String) par.get(KEY_CONTENT);
                    String link = (String) par.get(KEY_CMP);
                    String dentryId = (String) par.get(KEY_IMG_DENTRY_ID);
                    String src = (String) par.get(KEY_IMG_URL);
                    String link_web = (String) par.get(KEY_URL);

                    if (TextUtils.isEmpty(link)) {
                        link = link_web;
                    }

                    // A title and at least one of the two links are required; otherwise the
                    // exception reaches onError.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link)) {
                        throw new Exception("error in title " + title + " " + link);
                    }

                    boolean isMultiSelect = false;
                    // The flag is read only from a nested map under shareExtend, and only when it
                    // is a Boolean; any other shape leaves it false.
                    if (par.containsKey(KEY_EXTEND) && (par.get(KEY_EXTEND) instanceof Map)) {
                        Map map = (Map) par.get(KEY_EXTEND);
                        if (map.containsKey(KEY_MULTISELECT) && (map.get(KEY_MULTISELECT) instanceof Boolean)) {
                            isMultiSelect = (boolean) map.get(KEY_MULTISELECT);
                        }
                    }
                    // first carries the multi-select choice and second carries the message JSON
                    // consumed in onNext.
                    subscriber.onNext(Pair.create(isMultiSelect, createLinkMessage(title, content, link, link_web, dentryId, src)));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Boolean, JSONObject>>() {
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
                        ToastUtils.display(context, R.string.im_chat_share_faild);
                    }

                    @Override
                    public void onNext(Pair<Boolean, JSONObject> pair) {
                        // Exceptions thrown in onNext do not go through onError, so the forward
                        // path catches its own exceptions and shows the same toast.
                        if (pair.first) {
                            MultiSendMessageActivity.start(context, pair.second.toString());
                        } else {
                            try {
                                ISDPMessage forwardMsg = ForwardMessageFactory.INSTANCE.createMessage(pair.second);
                                SelectContactManager.startSelectContactActivityByForward(context, forwardMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.display(context, R.string.im_chat_share_faild);
                            }
                        }
                    }
                });

        return null;
    }

    /**
     * Builds {"content_type":"LINK","content":{link, link_web, title, summary, image?}}; org.json
     * drops a key whose value is null, so a missing shareContent simply omits summary.
     */
    private JSONObject createLinkMessage(String title, String content, String link, String link_web, String dentryId, String src) throws Exception {
        JSONObject object = new JSONObject();
        object.put("content_type", "LINK");

        JSONObject contentJsonObj = new JSONObject();
        contentJsonObj.put("link", link);
        contentJsonObj.put("link_web", link_web);
        contentJsonObj.put("title", title);
        contentJsonObj.put("summary", content);

        // A dentryId is preferred over an image URL. If both are set, only {"dentryId": ...} is
        // written; if neither is set, there is no image key.
        if (!TextUtils.isEmpty(dentryId)) {
            JSONObject imageJsonObj = new JSONObject();
            imageJsonObj.put("dentryId", dentryId);
            contentJsonObj.put("image", imageJsonObj);
        } else if (!TextUtils.isEmpty(src)) {
            JSONObject imageJsonObj = new JSONObject();
            imageJsonObj.put("src", src);
            contentJsonObj.put("image", imageJsonObj);
        }
        object.put("content", contentJsonObj);
        return object;
    }
}
