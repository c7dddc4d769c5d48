/*
 * Builds the display text for a group system message, emitted as an Observable of a Pair whose
 * Boolean comes from the subclass or plugin supplier and whose CharSequence is the text.
 * getRawContent finds the group id in the message JSON, loads the group model for that id, and
 * asks the model for a plugin content supplier for the message command. If there is no id, no
 * model or no plugin supplier, it falls back to the subclass's createContent. The context, message
 * and messageJson it reads are inherited from AbstractContentSupplier.
 */
package com.nd.module_im.group.sysmsg;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseGroupSysMsgPresenter extends AbstractContentSupplier {

    public BaseGroupSysMsgPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取GroupId
     */
    protected String getGroupId(JSONObject messageJson){
        // The top-level "gid" wins and "info.gid" is the fallback. For example,
        // {"info":{"gid":"42"}} yields "42". The result is null when "info" is missing, and it is
        // "" when "info" has no gid, because optString returns "" for absent keys. Callers must
        // test it with isEmpty, not only for null.
        String gid = messageJson.optString("gid");

        if (TextUtils.isEmpty(gid)) {
            JSONObject info = messageJson.optJSONObject("info");
            if (info == null) {
                gid = null;
            } else {
                gid = info.optString("gid");
            }
        }
        return gid;
    }

    /**
     * 创建内容提供者
     */
    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // The first stage emits at most one group model, which may be null. The flatMap then picks
        // the Observable that actually produces the text.
        return Observable.create(new Observable.OnSubscribe<IGroupModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IGroupModel> subscriber) {
                try {
                    String gid = getGroupId(messageJson);

                    if (TextUtils.isEmpty(gid)) {
                        // A null model is emitted instead of completing empty, so the flatMap
                        // still runs and createContent can still build the text.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } else {
                        // A non-numeric gid throws NumberFormatException here, which is
                        // caught and sent to onError instead of falling back to createContent.
                        long groupId = Long.parseLong(gid);
                        subscriber.onNext(GroupModelFactory.getInstance().createModel(groupId));
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<IGroupModel, Observable<Pair<Boolean, CharSequence>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Pair<Boolean, CharSequence>> call(IGroupModel groupInfoCacheVo) {
                //获取第三方扩展插件工厂
                return (groupInfoCacheVo != null && groupInfoCacheVo.getSysMsgContentSupplier(context, message.getCommand(), messageJson) != null)
                        ? groupInfoCacheVo.getSysMsgContentSupplier(context, message.getCommand(), messageJson)
                        : createContent(context, messageJson);
            }
        });
    }

    /**
     * Subclasses build the text from messageJson here whenever no plugin supplier claims the
     * message.
     */
    protected abstract Observable<Pair<Boolean, CharSequence>> createContent(Context context, JSONObject messageJson);
}
