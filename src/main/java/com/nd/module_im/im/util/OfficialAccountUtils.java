/*
 * Helpers for the public-account screens: shortening names, loading a picture into an ImageView,
 * building a confirmation dialog, and subscribing to or collecting accounts.
 * subscribeOfficialAccount and unsubscribeOfficialAccount wrap blocking MyOfficialAccounts calls
 * in Observables. Nothing runs until a caller subscribes; the work then runs on the IO scheduler
 * and results arrive on the main thread. The SUB or ENT action string picks the remote call. On a
 * ResourceException the error text comes from ExceptionUtils, or else from getPspResultMessage,
 * which maps the same action strings and a success flag to localized strings from the global
 * context.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfficialAccountUtils{

    /**
     * 订阅和收藏指令
     */
    private static final String ACTION_SUB = "SUB";
    /**
     * These two values are the only actions the switches below recognise; callers must pass
     * exactly "SUB" or "ENT", because matching is case-sensitive string equality.
     */
    private static final String ACTION_ENT = "ENT";

    /**
     * 将 str 从索引 0 开始，切割成长度不超过 10 的字符串，之后加上 3 个点
     * @param str
     * @return
     */
    public static String abbreviate(final String str) {
        // A null input returns null rather than an empty string, so callers that display the
        // result must handle null themselves.
        String des = null;
        if (str == null) {
            return null;
        } else if (str.length() > 10){
            // Keeps the first 10 characters and appends "...", so a 12-character name like
            // "abcdefghijkl" becomes "abcdefghij..." (13 characters); a name of exactly 10
            // characters is returned unchanged.
            des = str.substring(0, 10) + "...";
        } else {
            des = str;
        }
        return des;
    }

    /**
     * 在指定的 ImageView 中显示图片
     * @param picFile
     * @param imageView
     * @param quality 图片尺寸
     */
    public static void showPictureInView(IPictureFile picFile, ImageView imageView, int quality){
        // Starts empty so a null picFile still reaches the loader with an empty URL, which leaves
        // the view to the loader's display options instead of skipping the call.
        String url = "";
        if (null != picFile) {
            // quality is passed straight to MessageUtils to choose which size variant of the
            // picture's URL is requested.
            url = MessageUtils.getImageUrlFromPic(picFile, quality);
        } else {
            Logger.e(OfficialAccountUtils.class.getSimpleName(), "PictureFile is null");
        }
        // The shared imageLoadingListener switches the scale type as loading progresses, so every
        // picture shown this way gets the same fit-then-crop behaviour.
        ChatImageLoader.displayImage(imageView, url, IMGlobalVariable.chatDisplayOptions, imageLoadingListener, null);
    }



    /**
     * 调用psp接口，对公共帐号进行订阅/收藏
     * @param pspId
     * @param action SUB 订阅 ENT 收藏
     * @return
     */
    public static Observable<OfficialAccountDetail> subscribeOfficialAccount(final long pspId, final String action){
        // Observable.create defers the blocking network call until subscription; subscribeOn(io)
        // keeps it off the UI thread and observeOn(mainThread) lets subscribers update views
        // directly.
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                doSubscribe(subscriber);
            }

            public void doSubscribe(Subscriber<? super OfficialAccountDetail> subscriber){
                try {
                    // Any action other than SUB or ENT calls nothing and emits no item; the stream
                    // simply completes.
                    switch (action){
                        case ACTION_SUB:
                            subscriber.onNext(MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(pspId));
                            break;
                        case ACTION_ENT:
                            subscriber.onNext(MyOfficialAccounts.INSTANCE.collectOfficialAccount(pspId));
                            break;
                    }

                } catch (ResourceException e) {
                    // Prefers the server or exception-specific message; only when that is empty
                    // does it fall back to a generic "subscribe failed" or "collect failed" string
                    // for the action.
                    String errorMessage_custom = ExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(), e);
                    if(TextUtils.isEmpty(errorMessage_custom)){
                        errorMessage_custom = getPspResultMessage(true, action, false);
                    }
                    // The message is wrapped in a plain Throwable, so subscribers read the display
                    // text from getMessage() and lose the original ResourceException type.
                    subscriber.onError(new Throwable(errorMessage_custom));
                    Logger.e(OfficialAccountUtils.class, "subscribePsp exception");
                } finally {
                    subscriber.onCompleted();
                }
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 调用psp接口，对公共帐号取消订阅/取消收藏
     * @param pspId
     * @param action SUB 取消订阅 ENT 取消收藏
     * @return
     */
    public static Observable<OfficialAccountDetail> unsubscribeOfficialAccount(final long pspId, final String action){

        // Same threading and deferred execution as subscribeOfficialAccount, but for the reverse
        // operations.
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>(){
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                doUnsubscribe(subscriber);
            }

            public void doUnsubscribe(Subscriber<? super OfficialAccountDetail> subscriber){
                try {
                    // SUB maps to unsubscribing and ENT to cancelling a collection; other strings
                    // emit nothing.
                    switch (action){
                        case ACTION_SUB:
                            subscriber.onNext(MyOfficialAccounts.INSTANCE.unsubscribeOfficialAccount(pspId));
                            break;
                        case ACTION_ENT:
                            subscriber.onNext(MyOfficialAccounts.INSTANCE.cancelCollectOfficialAccount(pspId));
                            break;
                    }

                } catch (ResourceException e) {
                    String errorMessage_custom = ExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(), e);
                    if(TextUtils.isEmpty(errorMessage_custom)){
                        // Passes isSubscribe false so the fallback text is the unsubscribe or
                        // uncollect failure message rather than the subscribe one.
                        errorMessage_custom = getPspResultMessage(false, action, false);
                    }
                    subscriber.onError(new Throwable(errorMessage_custom));
                    Logger.e(OfficialAccountUtils.class, "unSubscribePsp exception");
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据订阅/收藏 的行为动做，返回对应的文本信息资源
     * @param isSubscribe
     * @param action
     * @param isSuc
     * @return
     */
    public static String getPspResultMessage(boolean isSubscribe, String action, boolean isSuc){
        // Picks one of eight localized strings from three inputs: direction (subscribe or undo),
        // action (SUB or ENT) and outcome. For example, (false, "ENT", true) gives the "uncollect
        // ok" string.
        String resultMessage = "";
        if (isSubscribe){
            switch (action){
                case ACTION_SUB:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_sub_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_sub_failed);
                    break;
                case ACTION_ENT:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_collect_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_collect_failed);
                    break;
                // An unrecognised action falls back to the subscription wording, so a caller
                // passing an unexpected string still gets readable text.
                default:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_sub_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_sub_failed);
            }
        }else {
            switch (action){
                case ACTION_SUB:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_result_unsubscribe_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_unsubscribe_failed);
                    break;
                case ACTION_ENT:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_result_uncollect_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_uncollect_failed);
                    break;
                // As above, unknown actions reuse the unsubscribe wording.
                default:
                    resultMessage = isSuc ?
                            IMGlobalVariable.getContext().getString(R.string.im_psp_result_unsubscribe_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_unsubscribe_failed);
            }
        }

        return resultMessage;
    }

    /**
     * 定义的 Image加载回调
     */
    static ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        // While loading, the placeholder is shown with FIT_CENTER so it is not cropped.
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load also uses FIT_CENTER, so the failure image shown by the display
            // options stays whole.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a successfully loaded bitmap is CENTER_CROPped to fill the view; reusing a view
            // for a new load resets it to FIT_CENTER in onLoadingStarted.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) { }

        @Override
        public void onLoadingProgress(long current, long total) { }
    };


    /**
     * 构建 MaterialDialog
     * @param context
     * @param titleResId 标题文字
     * @param content 内容文字
     * @param callback 结果回调
     * @param negativeResId 取消文字
     * @param positiveResId 确定文字
     * @return
     */
    public static MaterialDialog buildMaterialDialog(Context context, int titleResId, String content,
                                                     MaterialDialog.ButtonCallback callback,
                                                     int negativeResId, int positiveResId){
        // The callback handles both buttons; the dialog is only built, so the caller must call
        // show() on it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(titleResId)
                .content(content)
                .callback(callback)
                .negativeText(negativeResId)
                .positiveText(positiveResId)
                .build();

        return materialDialog;
    }
}
