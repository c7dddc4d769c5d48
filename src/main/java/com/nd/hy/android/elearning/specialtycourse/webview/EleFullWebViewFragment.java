/*
 * Shows a course map web page in a full-screen WebView and turns the page's script calls into app
 * navigation. Each resume fetches the map address off the main thread and delivers it on the main
 * thread. initUrl then builds mUrl from that address, planId, unitId and a Base64 MAC parameter,
 * and refreshWeb loads it. Links on the map's own host stay in the WebView, and other links go to
 * the system as view intents. The page reaches back through the "coursemap" bridge to open a unit,
 * show the locked-unit dialog or close the screen. That dialog's callback swaps unitId and
 * rebuilds the URL from the cached address.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.module.MapAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.WebMapUnitVo;
import com.nd.hy.android.elearning.specialtycourse.module.converter.ConvertUtils;
import com.nd.hy.android.elearning.specialtycourse.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.specialtycourse.store.GetMapUrlStore;
import com.nd.hy.android.elearning.specialtycourse.utils.ViewUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.WebViewBlankUtil;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.view.dialog.PreTipDialogFragment;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.sdp.android.uc.client.util.UrlUtil;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Request;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EleFullWebViewFragment  extends BaseFragment implements PreTipDialogFragment.ICallBack{
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Restored under "key_url", then overwritten by initUrl once an address arrives; isMapPage
     * compares link hosts against this value.
     */
    @Restore("key_url")
    private String mUrl;
    /**
     * Last address from the store; initUrl leaves mUrl untouched while this is null.
     */
    MapAddressVo mHtmlAddressVo;
    /**
     * The "key_plan_id" and "key_unit_id" keys match the extras that
     * EleSpeFullWebViewActivity.start puts in its bundle.
     */
    @Restore("key_plan_id")
    private String planId;
    @Restore("key_unit_id")
    private String unitId;

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_fragment_full_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are bound here, before any resume, because the fetch started in onReadyResume ends
        // in refreshWeb, which uses mWebView and mProgressBar.
        initView();
        if (!UCManagerUtil.isUserLogin()) {
            showUcLogin();
        }

    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume refetches the address and reloads the page, so returning from a component
        // page shows fresh map state.
        remoteDataProgress(true);
    }

    private static void showUcLogin() {
        EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    private void initView() {
        mWebView = (WebView)findViewCall(R.id.web_view);
        mProgressBar = (ProgressBar) findViewCall(R.id.progress_bar);
    }
    /**
     * The store call runs on the IO scheduler and results come back on the main thread, where
     * touching the WebView is allowed.
     */
    private void remoteDataProgress(final boolean isResume) {
        GetMapUrlStore.get().getMap2UrlStore()
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapAddressVo>() {
                    @Override
                    public void call(MapAddressVo mapAddressVo) {
                        mHtmlAddressVo = mapAddressVo;
                        initUrl();
                        refreshWeb();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The login page opens only when the user is logged out and isResume is
                        // false; the only call passes true, so a failure here always shows its
                        // message.
                        if(!UCManagerUtil.isUserLogin() && !isResume) {
                            showUcLogin();
                        }else{
                            showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    private void initUrl(){
        if (mHtmlAddressVo!=null) {
            mUrl = mHtmlAddressVo.getMapUrl();
            // planId must be non-null, because String.replace throws a NullPointerException when
            // the replacement is null.
            mUrl = mUrl.replace("{specialty_plan_id}", planId);
            if (!TextUtils.isEmpty(unitId)) {
                if(mUrl.contains("?")){
                    mUrl += ("&unitId=" + unitId);
                }else{
                    mUrl += ("?unitId=" + unitId);
                }
            }
            // mUrl was just rebuilt from the address, so this skips only when the map URL itself
            // already has __mac.
            if(!mUrl.contains("__mac")){
                // The MAC is computed over the URL with unitId but without __mac. Uri.encode
                // escapes the '+', '/' and '=' that Base64 can produce.
                String mac = Uri.encode(getMac(new Request("GET",mUrl,null,null)));
                if(mUrl.contains("?")){
                    mUrl += ("&__mac=" + mac);
                }else{
                    mUrl += ("?__mac=" + mac);
                }
            }
            // the MAC token is masked so the credentials do not reach the log
            Ln.e("mUrl:"+mUrl.replaceAll("__mac=[^&]*", "__mac=***"));
        }

    }


    public void refreshWeb(){
        WebViewBlankUtil.loadBlank(mWebView);
        if(!TextUtils.isEmpty(mUrl))
        {
            // Progress is reset so the bar does not start at the previous page's value.
            mProgressBar.setProgress(0);
            WebViewDelegate.target(mWebView)
                    .defaultSettings()
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning true in both branches means the WebView never follows a
                            // link by itself. Same-host links are reloaded here, and anything else
                            // goes to an ACTION_VIEW intent. If no app can handle it, the
                            // exception is only logged.
                            if (isMapPage(url)) {
                                mWebView.loadUrl(url);
                                return true;
                            }
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception ex) {
                                Ln.d(ex.getMessage());
                            }
                            return true;
                        }
                    })
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // At 100 the bar is hidden, and the next load's first progress event
                            // makes it visible again.
                            if (newProgress == 100) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                            } else {
                                if (View.INVISIBLE == mProgressBar.getVisibility()) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                                mProgressBar.setProgress(newProgress);
                            }
                            super.onProgressChanged(view, newProgress);
                        }
                    })
                    .enableJavaScript()
                    .addJavascriptInterface(new AndroidBridge(), "coursemap")
                    .go(mUrl);


        }
    }


    /**
     * Only http or https links whose host matches mUrl's host, ignoring case, count as map pages.
     * A tel: or other-scheme link, or an empty mUrl, returns false.
     */
    private boolean isMapPage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = target.getHost();
        String mapHost = Uri.parse(mUrl).getHost();
        return host != null && host.equalsIgnoreCase(mapHost);
    }

    /**
     * Builds a MAC string from the URL's authority (host plus any port) and a resource id, then
     * Base64-encodes it. The signing result is JSON with access_token, nonce and mac. If that JSON
     * fails to parse, authString stays empty and an empty __mac value is appended.
     */
    private String getMac(Request request){
        String authString = "";
        String url = request.getUrl();
        java.net.URI uri = java.net.URI.create(url);
        String host = uri.getAuthority();
        String uriContext = uri.toString();
        String id = UrlUtil.getResourceId(host, uriContext);
        String authInfo = null;
        try {
            authInfo = SecurityDelegate.getInstance().calculateMACContent(
                    UcMethodConverter.convertToUcMethod(request.getMethod()), host, id, false);
            JSONObject jobMac = new JSONObject(authInfo);
            authString = "MAC id=\"" + jobMac.optString("access_token")
                    + "\",nonce=\"" + jobMac.optString("nonce")
                    + "\",mac=\"" + jobMac.optString("mac") + "\"";
        } catch (JSONException e) {
            Logger.e(e);
        }
        return Base64(authString);
    }

    /**
     * Base64.NO_WRAP keeps line breaks out of the output; the caller escapes it for the URL
     * parameter.
     */
    public   String Base64(String s) {
        String resultString = "";
        try {
            byte[] data = s.getBytes("UTF-8");
            resultString = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    @Override
    public void goPreConditionMap(String unitId) {
        this.unitId = unitId;
        initUrl();
        refreshWeb();
    }

    private class AndroidBridge{
        @JavascriptInterface
        public void jumpCmp(String param){
            try {
                Ln.d("param:" + param);
                // Any parse failure or other exception ends the call with only a log line, so the
                // page gets no error back.
                final WebMapUnitVo webMapLearningUnitVo = ConvertUtils.getModel(param,WebMapUnitVo.class);
                if (webMapLearningUnitVo != null) {
                    // A locked unit opens PreTipDialogFragment for that unit. Its callback is this
                    // fragment, so confirming reloads the map through goPreConditionMap.
                    if(webMapLearningUnitVo.isLocked()){
                        ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                PreTipDialogFragment dialogFragment = PreTipDialogFragment.newInstance(webMapLearningUnitVo.getUnitId());
                                dialogFragment.setCallBack(EleFullWebViewFragment.this);
                                return dialogFragment;
                            }

                        }, PreTipDialogFragment.class.getSimpleName());
                    }else {

                        // The type picks a component page, and the unit id is appended as its
                        // parameter. For example, type "plan_exam" with unit "42" gives
                        // "...exam_preparation?exam_id=42". An unknown type leaves this empty, and
                        // nothing opens.
                        String cmpMutual = "";
                        if ("plan_exam".equals(webMapLearningUnitVo.getType())) {
                            cmpMutual = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";
                        } else if ("business_course".equals(webMapLearningUnitVo.getType())) {
                            cmpMutual = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
                        } else if ("businesscourse_2".equals(webMapLearningUnitVo.getType())) {
                            cmpMutual = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=";
                        } else if ("online_exam".equals(webMapLearningUnitVo.getType())) {
                            // online_exam splits further on the extra's businessType; getExtra()
                            // is assumed non-null for this type.
                            if ("offline_exam".equals(webMapLearningUnitVo.getExtra().getBusinessType())) {
                                cmpMutual = "cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=";
                            } else {
                                cmpMutual = "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=";
                            }
                        }
                        if (!TextUtils.isEmpty(cmpMutual)) {
                            EleAppFactory.getInstance().goPage(EleFullWebViewFragment.this.getContext(), cmpMutual + webMapLearningUnitVo.getUnitId());
                        }
                    }
                }
            }catch (Exception ex){
                Ln.d(ex.getMessage());
            }
        }

        @JavascriptInterface
        public void gobackAPP(){
            // Closes the host activity; the page uses this as its back action.
            getActivity().finish();
        }

    }








}
