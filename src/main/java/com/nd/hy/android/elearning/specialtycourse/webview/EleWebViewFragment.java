/*
 * Shows a specialty plan's learning map in a WebView, with a header for the current term, the
 * user's avatar, a score bar and a term picker. afterCreate binds the views, checks that a plan or
 * plan id is present, builds the popup and listeners, and opens the login page if no user is
 * signed in. onReadyResume runs remoteData, which optionally reloads the plan (and may
 * auto-enroll). It then calls remoteDataProgress, which zips the progress and map-address requests
 * and fills the URL template's placeholders. setView then fills the header and calls refreshWeb,
 * which signs the URL and loads it with a JavaScript bridge that opens exams or courses. mTermVo,
 * mUrl and mUserSpecialtyPlanVo are shared across these steps, so later steps depend on earlier
 * ones having set them.
 */
package com.nd.hy.android.elearning.specialtycourse.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.module.MapAddressVo;
import com.nd.hy.android.elearning.specialtycourse.module.TermVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanProgressVo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.module.WebMapLearningUnitVo;
import com.nd.hy.android.elearning.specialtycourse.module.converter.ConvertUtils;
import com.nd.hy.android.elearning.specialtycourse.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.specialtycourse.store.GetMapUrlStore;
import com.nd.hy.android.elearning.specialtycourse.store.GetPlanProgressStore;
import com.nd.hy.android.elearning.specialtycourse.store.UserSpecialtyPlanVoStore;
import com.nd.hy.android.elearning.specialtycourse.utils.CommonUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.FastClickUtils;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.ToastUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.ViewUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.WebViewBlankUtil;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.sdp.android.uc.client.util.UrlUtil;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.net.URI;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Request;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Also receives term picks from TermSelectPopupWindow through onTermSelectClick, which rebuilds
 * the map URL for the chosen term.
 */
public class EleWebViewFragment extends BaseFragment implements View.OnClickListener, TermSelectPopupWindow.TermSelectListener {
    @Restore("key_major_id")
    private String majorId;
    @Restore("key_url")
    private String mUrl;
    /**
     * Keeps the unfilled map URL template with its placeholders, so a later term switch can fill
     * it again with a new term id.
     */
    MapAddressVo mHtmlAddressVo;
    @Restore("key_user_specialty_plan")
    private UserSpecialtyPlanVo mUserSpecialtyPlanVo;
    @Restore("key_stage_id")
    private String stageId;
    @Restore("key_plan_id")
    private String planId;
    /**
     * The header, score and WebView views below are looked up once in initView and are null until
     * then.
     */
    WebView mWebView;
    TextView mTvEmpty;
    RelativeLayout mVgEmptyContainer;
    ProgressBar mPbEmptyLoader;
    ImageView mIvStatus;
    TextView mTvHeaderLeft;
    TextView mTvHeaderCenter;
    ImageView mIconTop;
    LinearLayout mLlHead;
    ImageView mIconHelp;
    TextView mTvProgressValue;
    ImageView mIvProgress;
    TextView mTvName;
    ProgressBar mPbProgress;
    ImageView mTvAvatar;
    LinearLayout mLlName;
    View mMaskView;
    ProgressBar mProgressBar;
    boolean isNetWoriErr;
    /**
     * Created in iniPopWindow but only filled with terms in setView, so it stays empty until the
     * first load succeeds.
     */
    TermSelectPopupWindow mTermSelectPopupWindow;
    /**
     * Currently selected term; it drives the URL's term id, the header text and the help dialog,
     * and setView falls back to the plan's first term when it is null.
     */
    TermVo mTermVo;

    @Override
    protected int getLayoutId() {
        return R.layout.el_spec_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initListener registers a dismiss listener on the popup, so
        // iniPopWindow must run first.
        initView();
        initData();
        iniPopWindow();
        initListener();
        if (!UCManagerUtil.isUserLogin()) {
            showUcLogin();
        }
    }

    private void iniPopWindow() {
        mTermSelectPopupWindow = new TermSelectPopupWindow(getContext());
    }

    /**
     * @description:网络交互
     */
    private void remoteData(final boolean isResume) {
        // Without a plan id, the plan object and majorId already held are used as they are.
        if (StringUtil.isNotBlank(planId)) {
            bindLifecycle(UserSpecialtyPlanVoStore.get().getUserSpecialtyPlan(null, 0, planId)).subscribe(new Action1<UserSpecialtyPlanVo>() {
                @Override
                public void call(UserSpecialtyPlanVo userSpecialtyPlanVo) {
                    if (userSpecialtyPlanVo != null) {
                        mUserSpecialtyPlanVo = userSpecialtyPlanVo;
                        // Both ids are overwritten with the specialty plan id, so later URL
                        // filling and enrolment use the server's value.
                        majorId = mUserSpecialtyPlanVo.getSpecialtyPlanId();
                        planId = mUserSpecialtyPlanVo.getSpecialtyPlanId();
                        if (UCManagerUtil.isUserLogin() && isNeedAutoEnroll(userSpecialtyPlanVo)) {
                            // Fire-and-forget: progress loading below does not wait for enrolment
                            // to finish.
                            autoEnroll(planId);
                        }
                        // Runs only when the plan arrives non-null; a null plan leaves the loading
                        // view shown.
                        remoteDataProgress(isResume);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                    showErr(isNetWoriErr);
                }
            });
        } else {
            remoteDataProgress(isResume);
        }
    }

    //专业未报名时自动报名
    private boolean isNeedAutoEnroll(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        // Auto-enroll only when the user is not enrolled and the plan has no enroll policy or its
        // type is 0; any other type needs a manual enrolment.
        return !userSpecialtyPlanVo.getHaveEnrolled() && (userSpecialtyPlanVo.getEnroll() == null || userSpecialtyPlanVo.getEnroll().getEnrollType() == 0);
    }

    /**
     * 专业自动报名
     *
     * @param specialtyPlanId 专业Id
     */
    private void autoEnroll(String specialtyPlanId) {
        if (!TextUtils.isEmpty(specialtyPlanId)) {
            // Success and failure are both ignored, so a failed enrolment leaves no trace on
            // screen.
            bindLifecycle(getmClienApi().autoEnroll(specialtyPlanId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    private static void showUcLogin() {
        // Uses the application context, so it can run from a static method without this fragment.
        EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    /**
     * @description:网络交互
     */
    private void remoteDataProgress(final boolean isResume) {
        // Both requests run on the IO scheduler in parallel; zip waits for one result from each
        // and attaches the progress to the map address, so setView can read both from
        // mHtmlAddressVo.
        Observable.zip(GetPlanProgressStore.get().getSpecialtyPlanProgress(majorId).subscribeOn(SchedulerFactory.getIoScheduler()), GetMapUrlStore.get().getMapUrlStore().subscribeOn(SchedulerFactory.getIoScheduler()), new Func2<UserSpecialtyPlanProgressVo, MapAddressVo, MapAddressVo>() {
            @Override
            public MapAddressVo call(UserSpecialtyPlanProgressVo userSpecialtyPlanProgressVo, MapAddressVo mapAddressVo) {
                mapAddressVo.setUserSpecialtyPlanProgressVo(userSpecialtyPlanProgressVo);
                return mapAddressVo;
            }
        })
                .compose(this.<MapAddressVo>applyIoSchedulers())
                .subscribe(new Action1<MapAddressVo>() {
                    @Override
                    public void call(MapAddressVo mapAddressVo) {
                        mHtmlAddressVo = mapAddressVo;
                        // The template carries {specialty_plan_id} and {term_id}; the plan id is
                        // filled first, then the term id chosen below.
                        mUrl = mHtmlAddressVo.getMapUrl();
                        mUrl = mUrl.replace("{specialty_plan_id}", majorId);
                        // checkTermVoStageId must run before setTermVoStageId: the first picks a
                        // term by stageId only when none is held, and the second swaps the held
                        // term for the same-id instance from the current plan's list.
                        boolean isHas = checkTermVoStageId();
                        setTermVoStageId();
                        if (!isHas) {
                            if (null == mTermVo) {
                                // With no matching stage, the first term is used; this needs a
                                // non-empty term list.
                                mTermVo = mUserSpecialtyPlanVo.getTerms().get(0);
                            }
                            mUrl = mUrl.replace("{term_id}", mTermVo.getId());
                        } else {
                            if (mTermVo != null) {
                                mUrl = mUrl.replace("{term_id}", mTermVo.getId());
                            } else {
                                mUrl = mUrl.replace("{term_id}", stageId);
                            }
                        }
                        //planId = 专业计划id 与专业计划id 相等
                        planId = majorId;
                        setView();
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loader is hidden and the retry text is shown. On first
                        // load a signed-out user is sent to login, while a resume only shows the
                        // message.
                        showErr(isNetWoriErr);
                        if (!UCManagerUtil.isUserLogin() && !isResume) {
                            showUcLogin();
                        } else {
                            showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 根据stageId设置termVo
     */
    private boolean checkTermVoStageId() {
        // Matches only when no term is already held and stageId is non-blank; e.g. stageId "t2"
        // with terms t1, t2 selects t2 and returns true.
        if (mTermVo == null && StringUtil.isNotBlank(stageId) && mUserSpecialtyPlanVo.getTerms() != null && mUserSpecialtyPlanVo.getTerms().size() > 0) {
            for (TermVo termVo : mUserSpecialtyPlanVo.getTerms()) {
                if (stageId.equals(termVo.getId())) {
                    mTermVo = termVo;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean setTermVoStageId() {
        // Re-binds mTermVo to the object in the freshly loaded term list with the same id, so its
        // fields reflect the latest plan data.
        if (mTermVo != null && mUserSpecialtyPlanVo.getTerms() != null && mUserSpecialtyPlanVo.getTerms().size() > 0) {
            for (TermVo termVo : mUserSpecialtyPlanVo.getTerms()) {
                if (!StringUtil.isBlank(mTermVo.getId()) && mTermVo.getId().equals(termVo.getId())) {
                    mTermVo = termVo;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查数据，有数据时显示加载
     */
    private void initData() {
        // Parsed as (plan present with terms) OR (planId non-blank); a non-blank planId alone is
        // enough, because remoteData will fetch the plan.
        if (mUserSpecialtyPlanVo != null && mUserSpecialtyPlanVo.getTerms().size() != 0 || !StringUtil.isBlank(planId)) {
            showLoading();
        } else {
            showMessage(getString(R.string.el_spec_data_err));
            // Closes the host activity, since neither a plan nor a plan id is available to load
            // from.
            getActivity().finish();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mWebView = (WebView) findViewCall(R.id.webView);
        mPbEmptyLoader = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mTvHeaderLeft = (TextView) findViewCall(R.id.tv_header_left);
        mTvHeaderCenter = (TextView) findViewCall(R.id.tv_header_center);
        mIconTop = (ImageView) findViewCall(R.id.icon_top);
        mLlName = (LinearLayout) findViewCall(R.id.ll_name);
        mLlHead = (LinearLayout) findViewCall(R.id.ll_head);
        mIconHelp = (ImageView) findViewCall(R.id.icon_help);
        mTvProgressValue = (TextView) findViewCall(R.id.tv_progress_value);
        mIvProgress = (ImageView) findViewCall(R.id.iv_progress);
        mTvName = (TextView) findViewCall(R.id.tv_name);
        mPbProgress = (ProgressBar) findViewCall(R.id.pb_progress);
        mTvAvatar = (ImageView) findViewCall(R.id.tv_avatar);
        mMaskView = (View) findViewCall(R.id.mask_view);
        mProgressBar = (ProgressBar) findViewCall(R.id.progressBar);
    }

    private void initListener() {
        mTvHeaderLeft.setOnClickListener(this);
        mTvEmpty.setOnClickListener(this);
        mTvHeaderCenter.setOnClickListener(this);
        mTvHeaderCenter.setOnClickListener(this);
        // The centre title and the arrow icon both open the term popup in onClick.
        mIconTop.setOnClickListener(this);
        //pop展示状态改变监听
        mTermSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中隐藏遮罩并恢复箭头
            public void onDismiss() {
                // Undoes what onClick sets when it opens the popup: hides the dim mask and points
                // the arrow down again.
                mMaskView.setVisibility(View.GONE);
                mIconTop.setImageResource(R.drawable.general_top_icon_down);
            }
        });
        //术语解释按钮点击监听
        mIconHelp.setOnClickListener(this);
    }

    /**
     * 隐藏加载视图
     */
    private void hideLoading() {
        // Guards against a response arriving after the fragment is detached from its activity.
        if (getActivity() != null && mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败
     */
    protected void showErr(boolean isNetWoriErr) {
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
            // This exact text is what onClick checks on tv_empty to allow a retry.
            mTvEmpty.setText(R.string.el_spec_load_fail1);
        }
    }

    /**
     * Unlike showLoading, this also makes the empty container visible again, covering the page
     * while loading.
     */
    private void showLoadingAll() {
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_spec_wait_for_loading);
            mIvStatus.setVisibility(View.GONE);
            mVgEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载进度条
     */
    private void showLoading() {
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_spec_wait_for_loading);
            mIvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 根据数据设置值
     */
    private void setView() {
        // Returns without changes if the zipped progress is missing, so the page is loaded only
        // after both requests succeed.
        if (mHtmlAddressVo != null && mHtmlAddressVo.getUserSpecialtyPlanProgressVo() != null) {
            UserSpecialtyPlanProgressVo mUserSpecialtyPlanProgressVo = mHtmlAddressVo.getUserSpecialtyPlanProgressVo();
            List<TermVo> termVoList = mUserSpecialtyPlanVo.getTerms();
            // Rebuilds the popup from the current term list each time, so a reload keeps it in
            // step with the plan.
            mTermSelectPopupWindow.initPop(termVoList, this);
            mIconHelp.setVisibility(View.VISIBLE);
            mLlName.setVisibility(View.VISIBLE);
            String headName = "";
            if (mTermVo == null) {
                mTermVo = termVoList.get(0);
            }
            if (!StringUtil.isBlank(mTermVo.getTermName())) {
                headName = mTermVo.getTermName().trim();
            }
            mTvHeaderCenter.setText(headName);
            Glide.with(getContext().getApplicationContext()).load(FixedEbpUrl.from(mUserSpecialtyPlanProgressVo.getUserPhoto())).placeholder(R.drawable.el_spec_general_default_portrait_round).bitmapTransform(new CropCircleTransformation(getContext().getApplicationContext())).into(mTvAvatar);
            if (mUserSpecialtyPlanProgressVo.getPassScore() > 0) {
                // Progress is a percentage of the pass score, e.g. score 45 of pass 60 gives
                // 45*100/60 = 75; a pass score of 0 or less shows 0 rather than dividing by it.
                mPbProgress.setProgress((int) (mUserSpecialtyPlanProgressVo.getUserScore() * 100 / mUserSpecialtyPlanProgressVo.getPassScore()));
            } else {
                mPbProgress.setProgress(0);
            }
            // Shows "score/pass", e.g. "45/60" when the formatter gives "45" and "60".
            SpannableString spanText = new SpannableString(CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getUserScore()) + "/" + CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getPassScore()));
            // The score part, characters 0 to 2 in "45/60", gets color2.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color2)), 0, (CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getUserScore()) + "").length(), spanText.SPAN_INCLUSIVE_EXCLUSIVE);
            // The rest, from 2 to 2+2+1 = 5 (the slash plus the pass score), gets color4.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), (CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getUserScore()) + "").length(), (CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getUserScore()) + "").length() + (CommonUtil.formatDecimal(mUserSpecialtyPlanProgressVo.getPassScore()) + "").length() + 1, spanText.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvProgressValue.setText(spanText);
            mTvName.setText(mUserSpecialtyPlanProgressVo.getAchieve());
            // Each setView ends by reloading the map, so term switches and resumes reload the
            // page.
            refreshWeb();
        }
    }

    /**
     * 刷新地图
     */
    public void refreshWeb() {
        // Clears the previous page first, so an old term's map is not shown while the new one
        // loads.
        WebViewBlankUtil.loadBlank(mWebView);
        if (mUrl != null) {
            // The MAC is appended only once; a URL that already carries __mac (e.g. from an
            // earlier refresh) is loaded as it is.
            if (!mUrl.contains("__mac")) {
                String mac = getMac(new Request("GET", mUrl, null, null));
                // Adds the parameter with & when a query already exists, else with ?, e.g.
                // ".../map?x=1&__mac=..." versus ".../map?__mac=...".
                if (mUrl.contains("?")) {
                    mUrl = mUrl + "&__mac=" + mac;
                } else {
                    mUrl = mUrl + "?__mac=" + mac;
                }
            }
            Ln.d("mUrl:" + mUrl);
            mProgressBar.setProgress(0);
            WebViewDelegate.target(mWebView).defaultSettings().setWebViewClient(new WebViewClient() {

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps every link followed from the map inside this WebView instead of
                    // handing it to an outside browser.
                    mWebView.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    String cookieString = cookieManager.getCookie(s);
                    super.onPageFinished(webView, s);
                }
            }).setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Hides the top bar at 100% and shows it again when a new load reports lower
                    // progress.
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
            }).addJavascriptInterface(new AndroidBridge(), "coursemap").go(mUrl);
        }
    }

    /**
     * 生成传给webview的MAC认证串（Base64编码）
     */
    private String getMac(Request request) {
        // Stays empty if the MAC JSON fails to parse; the empty value is still encoded and
        // returned.
        String authInfo = "";
        String url = request.getUrl();
        // 构造MAC串
        URI uri = URI.create(url);
        String host = uri.getAuthority();
        // Host is the authority (host plus any port) of the already filled map URL, which the MAC
        // is computed over.
        String resourceId = UrlUtil.getResourceId(host, uri.toString());
        String macString = SecurityDelegate.getInstance().calculateMACContent(UcMethodConverter.convertToUcMethod(request.getMethod()), host, resourceId, false);
        try {
            JSONObject macObject = new JSONObject(macString);
            // Builds a header-style value MAC id="token",nonce="n",mac="m" from the JSON fields
            // access_token, nonce and mac.
            authInfo = "MAC id=\"" + macObject.optString("access_token") + "\",nonce=\"" + macObject.optString("nonce") + "\",mac=\"" + macObject.optString("mac") + "\"";

        } catch (JSONException e) {
            Logger.e(e);
        }
        // Base64 is URL-encoded because its +, / and = characters would otherwise break the query
        // string.
        return Uri.encode(Base64(authInfo));
    }

    public String Base64(String paramString) {
        String str = "";
        try {
            // NO_WRAP keeps the output on one line so it can be put into a URL; on an encoding
            // error the empty string is returned.
            str = Base64.encodeToString(paramString.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return str;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks arriving too close together are dropped, so one tap cannot start two loads or
        // open two dialogs.
        if (!FastClickUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.tv_empty) { //加载失败后的刷新
                // Retry is allowed only while the load-failure text set by showErr is shown, not
                // during a normal loading message.
                if (mTvEmpty != null && getActivity() != null && getResources().getString(R.string.el_spec_load_fail1).equals(mTvEmpty.getText())) {
                    showLoading();
                    // false means a signed-out user is sent to the login page again if this retry
                    // fails.
                    remoteData(false);
                }
            } else if (id == R.id.tv_header_left) { //返回按钮
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (id == R.id.tv_header_center //选中的计划名字
                    || id == R.id.icon_top) { //向上向下的箭头
                if (mTermSelectPopupWindow != null) {
                    // Dim the page and flip the arrow up; the popup's dismiss listener reverses
                    // both.
                    mMaskView.setVisibility(View.VISIBLE);
                    mIconTop.setImageResource(R.drawable.general_top_icon_top);
                    mTermSelectPopupWindow.showPopupWindow(mLlHead);
                }
            } else if (id == R.id.icon_help) { //术语解释按钮
                // The tag lets the helper avoid showing a second help dialog over the first.
                ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return TermInfoDialogFragment.newInstance(mTermVo);
                    }
                }, TermInfoDialogFragment.class.getSimpleName());
            }
        }

    }

    /**
     * 学期选择点击
     *
     * @param position
     * @param termVo
     */
    @Override
    public void onTermSelectClick(int position, TermVo termVo) {
        // Needs a prior successful load, because mHtmlAddressVo must hold the URL template.
        if (getActivity() != null && mTvHeaderCenter != null) {
            mTermVo = termVo;
            mTvHeaderCenter.setText(termVo.getTermName());
            String url = mHtmlAddressVo.getMapUrl();
            url = url.replace("{specialty_plan_id}", majorId);
            // Built from the template rather than the current mUrl, so the old term id and __mac
            // do not carry over; refreshWeb then signs the new URL.
            mUrl = url.replace("{term_id}", termVo.getId());
            setView();
        }
    }

    /**
     * 地图跳转平台功能接口
     */
    private class AndroidBridge {
        @JavascriptInterface
        public void jumpCmp(String param) {
            try {
                Ln.d("param:" + param);
                // Unenrolled users get a toast and no navigation.
                if (!hasEnrolled(mUserSpecialtyPlanVo)) {
                    ToastUtil.showShort(R.string.el_spec_please_enroll_first);
                } else {
                    // Parses the JSON passed from the page; a parse failure or null result is
                    // caught and logged below.
                    final WebMapLearningUnitVo webMapLearningUnitVo = ConvertUtils.getModel(param, WebMapLearningUnitVo.class);

                    // Locked units open an explanation dialog instead of navigating.
                    if (webMapLearningUnitVo.isLock()) {
                        ViewUtil.safeShowDialogFragment(
                                getChildFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                                    @Override
                                    public DialogFragment build() {
                                        return TermWaitFinishInfoDialogFragment.newInstance(webMapLearningUnitVo);
                                    }
                                }, TermWaitFinishInfoDialogFragment.class.getSimpleName());

                    } else {
                        String cmp_mutual;
                        // Only the unit type plan_exam goes to the exam page; any other type is
                        // opened as a course, with the unit id appended to the route.
                        if ("plan_exam".equals(webMapLearningUnitVo.getUnitType())) {
                            cmp_mutual = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";
                            EleAppFactory.getInstance().goPage(getContext(), cmp_mutual + webMapLearningUnitVo.getUnitId());
                        } else {
                            cmp_mutual = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
                            EleAppFactory.getInstance().goPage(getContext(), cmp_mutual + webMapLearningUnitVo.getUnitId());
                        }

                    }
                }
            } catch (Exception e) {
                Ln.d(e.getMessage());
            }
        }
    }

    //缓存当前计划是否已经报名
    private boolean hasEnrolled(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        //Enroll为空没有对应的报名控制策略，
        return (userSpecialtyPlanVo.getEnroll() == null || userSpecialtyPlanVo.getEnroll().getEnrollType() == 0) || userSpecialtyPlanVo.getHaveEnrolled();
    }

    /**
     * 同步Cookie
     *
     * @param url
     * @param cookie
     * @return
     */
    public boolean syncCookie(String url, String cookie) {
        String newCookie = "";
        try {
            CookieManager cm = CookieManager.getInstance();
            String Cookiestr = cm.getCookie(url);
            // Before API 21 the cookie sync manager has to be created before the cookie manager is
            // used.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(getContext());
            }
            CookieManager cookieManager = CookieManager.getInstance(); // 实例化 CookieManager
            cookieManager.setCookie(url, cookie);
            newCookie = cookieManager.getCookie(url);

        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        // Success means the cookie store returns a non-empty cookie for the URL after setting it.
        return !TextUtils.isEmpty(newCookie);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads everything on every resume, so progress changed in an exam or course opened from
        // the map shows up on return.
        remoteData(true);
    }
}
