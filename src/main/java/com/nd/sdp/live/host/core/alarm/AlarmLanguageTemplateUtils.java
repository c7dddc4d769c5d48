/*
 * Fetches the alarm language templates for a type code through GetTemplateDao and emits the one
 * matching the app's accept-language. getLanguageTemplate flatMaps each response into a
 * single-item observable built by ping. ping maps Traditional Chinese variants to "zh-HK" and
 * Simplified Chinese to "zh", then returns the first template whose lang equals the result. A null
 * list or no match makes the stream fail with an "alarm template is null" error instead of
 * emitting.
 */
package com.nd.sdp.live.host.core.alarm;

import android.content.Context;

import com.nd.sdp.live.host.core.alarm.bean.AlarmLanguageTemplate;
import com.nd.sdp.live.host.core.alarm.dao.GetTemplateDao;
import com.nd.sdp.live.host.core.alarm.dao.resp.GetTemplateResp;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public enum AlarmLanguageTemplateUtils {
    Instance;

    private AlarmLanguageTemplate ping(List<AlarmLanguageTemplate> templates) {

        if (templates == null) return null;

        String lang = ClientResourceUtils.getAppMafAcceptLanguage();


        // "zh-HK" itself needs no mapping, so only the other Traditional Chinese spellings are
        // rewritten here, e.g. "zh-tw" becomes "zh-HK".
        if ("zh-TW".equals(lang) || "zh-tw".equals(lang) || "zh-hk".equals(lang)) {

            lang = "zh-HK";

        }

        if ("zh-CN".equals(lang) || "zh-cn".equals(lang)) {

            lang = "zh";

        }

        for (AlarmLanguageTemplate template : templates) {

            // The comparison is exact and case-sensitive, so a template tagged "zh-hk" would not
            // match the normalised "zh-HK".
            if (template.getLang().equals(lang)) {

                return template;

            }

        }

        return null;
    }

    public Observable<AlarmLanguageTemplate> getLanguageTemplate(Context context, String typeCode) {

        GetTemplateDao templateDao = new GetTemplateDao(context, typeCode);

        Observable<GetTemplateResp> templateRespObservable = templateDao.getObservable(null);

        return templateRespObservable.flatMap(new Func1<GetTemplateResp, Observable<AlarmLanguageTemplate>>() {
            @Override
            public Observable<AlarmLanguageTemplate> call(final GetTemplateResp getTemplateResp) {

                return Observable.create(new Observable.OnSubscribe<AlarmLanguageTemplate>() {
                    @Override
                    public void call(Subscriber<? super AlarmLanguageTemplate> subscriber) {

                        List<AlarmLanguageTemplate> templates = getTemplateResp.getItems();

                        // ping runs on the subscriber's thread each time this inner observable is
                        // subscribed.
                        AlarmLanguageTemplate alarmLanguageTemplate = ping(templates);

                        if (alarmLanguageTemplate != null) {

                            subscriber.onNext(alarmLanguageTemplate);

                        } else {

                            subscriber.onError(new Exception("alarm template is null"));

                        }


                        subscriber.onCompleted();

                    }
                });
            }
        });
    }
}
