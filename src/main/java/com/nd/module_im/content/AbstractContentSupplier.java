/*
 * Base for system-message content suppliers. The constructor passes the context, the message and
 * the message's JSON object through ParamUtils.checkNotNull, then stores them with the view for
 * subclasses to read. getContent builds the displayed text by first trying the recall-message
 * observable. If that emits nothing, it falls back to the subclass's getRawContent, runs each raw
 * text through the multi-language replacement, and keeps only the text half of each pair.
 * Subclasses must supply getRawContent. getPresenterListener returns null unless a subclass
 * overrides it.
 */
package com.nd.module_im.content;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.im.messageDisplay.BaseMessageContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public abstract class AbstractContentSupplier implements ContentSupplier {
    protected SystemMessageImpl message = null;
    protected Context context = null;
    protected JSONObject messageJson = null;
    protected ContentListener listener = null;
    protected BaseSysMsgItemPresenter.View     view;

    public AbstractContentSupplier(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        this.context = ParamUtils.checkNotNull(context, "context can not be null");
        this.message = ParamUtils.checkNotNull(message, "message can not be null");
        // The JSON object is checked at construction, so subclass code can read messageJson
        // directly.
        this.messageJson = ParamUtils.checkNotNull(message.getJSONObject(), "JSON object can not be null");
        // The view is stored as given, with no null check.
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<CharSequence> getContent() {
        // A recall rendering takes priority over the message's own content; its Boolean flag is
        // dropped by the map below.
        return BaseMessageContentSupplier.getRecallMessageContentObservable(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .switchIfEmpty(getRawContent().flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        // Only the text is passed on, so the incoming Boolean is discarded and the
                        // replacement observable supplies the new pair.
                        return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second);
                    }
                })
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        // The Boolean from the replacement step is discarded here as well;
                        // subscribers get only the final text.
                        return booleanCharSequencePair.second;
                    }
                }));
    }

    @Override
    public ContentListener getPresenterListener() {
        // By default a supplier exposes no click or binding listener.
        return null;
    }
}
