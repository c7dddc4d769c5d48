/*
 * An alarm pager item base that parses the first content text of a received alarm as JSON into a
 * LiveAlarmBody. It fills the placeholders in that text and passes the result to the subclass's
 * setContentView. It then fetches the language template for the body's template_type in the
 * background and renders again with the template's text. bodyData is shared by setData, the
 * template callback and subclass click handlers.
 */
package com.nd.sdp.live.host.core.alarm.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.sdp.live.host.core.alarm.AlarmLanguageTemplateUtils;
import com.nd.sdp.live.host.core.alarm.bean.AlarmLanguageTemplate;
import com.nd.sdp.live.host.core.alarm.bean.LiveAlarmBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseLiveRemindView extends AlarmPagerItemView_Base {

    private final String TAG = "LiveAlarm_BaseView";

    @Nullable
    private LiveAlarmBody bodyData = null;

    public BaseLiveRemindView(Context context) {
        super(context);
    }

    /**
     * Returns null when the alarm is null, has no content text, or its first content is empty.
     * Gson errors on malformed JSON propagate to setData.
     */
    private LiveAlarmBody constructLiveAlarmBody(BaseReceiveAlarm alarm, int unreadCount, int unreadIndex) throws Exception {
        LiveAlarmBody body = null;
        if (alarm != null && alarm.getContentText() != null && alarm.getContentText().size() > 0) {
            String json = alarm.getContentText().get(0).getContent();
            if (!TextUtils.isEmpty(json)) {
                Log.v(TAG, "json=" + json);
                Gson gson = new Gson();
                body = gson.fromJson(json, new TypeToken<LiveAlarmBody>() {
                }.getType());

                Log.v(TAG, "body=" + body.toString());
            }
        }
        return body;
    }

    @Override
    public void setData(BaseReceiveAlarm rAlarm, int unreadCount, int unreadIndex) {
        // The base class handles the alarm before this view parses and renders its own content.
        super.setData(rAlarm, unreadCount, unreadIndex);

        // Any parse or render exception is printed and swallowed, which leaves the view without
        // live content.
        try {
            bodyData = constructLiveAlarmBody(rAlarm, unreadCount, unreadIndex);
            if (bodyData != null) {
                // First render uses the alarm's own text, and replaceLanguageTemplate may
                // overwrite it later.
                setContentView(format(bodyData.getText(),bodyData), bodyData);
                replaceLanguageTemplate(bodyData.getTemplate_type());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces each placeholder with its field, or with a single space when the field is empty,
     * and returns "." for empty text. For example, "$name$ at $begin_time$" with name "Math" and
     * no begin time gives "Math at  ".
     */
    private String format(String text,LiveAlarmBody bodyData) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("$begin_time$", TextUtils.isEmpty(bodyData.getBegin_time())?" ":bodyData.getBegin_time());
            text = text.replace("$presenter$", TextUtils.isEmpty(bodyData.getPresenter())?" ":bodyData.getPresenter());
            text = text.replace("$name$", TextUtils.isEmpty(bodyData.getName())?" ":bodyData.getName());
        }else{
            return ".";
        }
        return text;
    }

    /**
     * Null before setData runs or when parsing produced nothing.
     */
    public LiveAlarmBody getBodyData() {
        return bodyData;
    }

    /**
     * May be called twice per alarm, first with the alarm text and then with the template text.
     * Both calls run on the main thread.
     */
    protected abstract void setContentView(String content, LiveAlarmBody body);

    // 按模版标识获取语言模版，取到后用其文本重新设置内容
    protected void replaceLanguageTemplate(String type) {
        // The lookup runs on the io scheduler and delivers on the main thread. Errors are ignored,
        // so the first rendered text stays in place.
        AlarmLanguageTemplateUtils.Instance.getLanguageTemplate(getContext(), type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AlarmLanguageTemplate>() {
            @Override
            public void call(AlarmLanguageTemplate template) {
                // Reads bodyData when the callback runs, so it uses whatever body the latest
                // setData stored.
                String content = format(template.getText(),bodyData);
                setContentView(content, bodyData);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }
}
