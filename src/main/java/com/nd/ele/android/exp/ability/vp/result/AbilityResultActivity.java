/*
 * Shows the user's ability report as a web page inside this screen and offers a header menu of
 * follow-up actions. launch puts an AbilityResultConfig into the intent extras under
 * RESULT_CONFIG, the same key named by the @Restore annotation on mResultConfig. afterCreate finds
 * the views and then creates and starts the presenter with that config. On a successful load the
 * presenter calls initHeaderMenuPopWindow and then refreshView, and the loading, error and retry
 * states go through LoadingAndTipView. Menu picks come back through onClick(int) and are passed on
 * to the presenter, while onStop and onReadyResume cancel and restart loading.
 */
package com.nd.ele.android.exp.ability.vp.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.utils.MacUtils;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.widget.EleExpHeaderMenuItem;
import com.nd.ele.android.exp.ability.vp.widget.EleExpHeaderMenuPopupWindow;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;
import com.nd.ele.android.exp.data.model.period.PeriodicResult;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

public class AbilityResultActivity extends AbilityBaseCompatActivity implements AbilityResultContract.View,
        EleExpHeaderMenuPopupWindow.PopMenuListener {

    private static final String RESULT_CONFIG = "result_config";
    private ExpComSimpleHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private CustomWebView mWebView;
    private AbilityResultContract.Presenter mPresenter;
    /**
     * Set in onPause and cleared in onReadyResume, so a restart of the load happens only on a
     * resume that follows a real pause.
     */
    private boolean mIsOnPause;
    private PeriodicResult mPeriodicResult;
    /**
     * Handed to the presenter in initPresenter, which calls getSessionId on it for every load, so
     * a null value here fails there.
     */
    @Restore(RESULT_CONFIG)
    private AbilityResultConfig mResultConfig;
    private View mPopupMenuMaskView;
    private EleExpHeaderMenuPopupWindow mHeaderMenuPopupWindow;
    /**
     * Kept between calls and cleared at the start of each initHeaderMenuPopWindow call, so
     * repeated loads do not pile up duplicate entries.
     */
    private List<EleExpHeaderMenuItem> items;

    /**
     * A null config is only logged, and no screen is opened.
     */
    public static void launch(Context context, AbilityResultConfig config) {
        if (config == null) {
            ExpLog.e("AbilityResultActivity", "config == null");
            return;
        }
        Intent intent = getIntent(context, config);
        context.startActivity(intent);
    }

    /**
     * Same as the other launch, but setFlags replaces all flags already on the intent with
     * intentFlag.
     */
    public static void launch(Context context, AbilityResultConfig config, int intentFlag) {
        if (config == null) {
            ExpLog.e("AbilityResultActivity", "config == null");
            return;
        }
        Intent intent = getIntent(context, config);
        intent.setFlags(intentFlag);
        context.startActivity(intent);
    }

    private static Intent getIntent(Context context, AbilityResultConfig config) {
        Intent intent = new Intent(context, AbilityResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the share/authorize result to the app factory
        if (requestCode == 5668) {
            MapScriptable<String, Object> map = new MapScriptable<>();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ability_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must exist before the presenter starts, because start at once calls
        // setLoadingIndicator, which uses mViewLoadingAndTip.
        initView();

        initPresenter();
    }

    private void initView() {
        mShHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mWebView = (CustomWebView) findView(R.id.wv_content);

        mShHeader.bindLeftView(R.drawable.ele_exp_com_result_close_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShHeader.setCenterText(R.string.ele_exp_ability_report);
        // Mask shown behind the popup menu; the popup's dismiss listener hides it again.
        mPopupMenuMaskView = findView(R.id.v_train_popup_menu_mask);
    }

    protected void initPresenter() {
        mPresenter = new AbilityResultPresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mResultConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads only when this resume follows a pause and the loading/tip view is still visible,
        // meaning the last load had not finished or had failed.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending fetch so its result cannot reach the views while stopped;
        // onReadyResume restarts it if needed.
        if (null != mPresenter) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void refreshView(AbilityResult abilityResult) {
        // A link L becomes "L?type=mobile&__mac=M", where M is computed over "L?type=mobile"
        // before the __mac parameter is appended.
        String userReportLink = abilityResult.getUserReportLink();
        if (!TextUtils.isEmpty(userReportLink)) {
            StringBuilder stringBuilder = new StringBuilder(userReportLink);
            stringBuilder.append("?type=mobile");

            String mac = MacUtils.getWebMac(stringBuilder.toString());

            stringBuilder.append("&__mac=");
            stringBuilder.append(mac);

            userReportLink = stringBuilder.toString();

            WebViewDelegate.target(mWebView).defaultSettings()
                    .disableZoom()
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            setLoadingIndicator(false);
                        }
                    })
                    .go(userReportLink);
        } else {
            // A null or empty link shows the error tip with a retry button instead of a blank
            // page.
            showErrorIndicator(getString(R.string.ele_exp_data_get_data_error));
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Retry runs the whole fetch again through presenter.start.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ability_exam_empty, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void initHeaderMenuPopWindow(List<NewModuleSetting> moduleSettings) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // The third argument (0, 1, 2) is the type that onClick(int) switches on; the two must be
        // kept in step.
        items.add(new EleExpHeaderMenuItem(R.drawable.ele_exp_ability_icon_history, getString(
                R.string.ele_exp_ability_history_report), 0));
        items.add(new EleExpHeaderMenuItem(R.drawable.ele_exp_ability_icon_do_again, getString(
                R.string.ele_exp_ability_redo), 1));
        // Share is offered only when the setting of type 64 is open and the share dependency is
        // present.
        if (isTypeStatusOpen(moduleSettings, 64) && ExamPlayerDependencyUtil
                .hasEleShareDependency()) {
            items.add(new EleExpHeaderMenuItem(R.drawable.ele_exp_ability_icon_share, getString(
                    R.string.ele_exp_ability_share), 2));
        }

        if (items.size() > 0) {
            if (mHeaderMenuPopupWindow == null) {
                mHeaderMenuPopupWindow = new EleExpHeaderMenuPopupWindow(this);
            }

            // Set on every call; hides the mask however the popup gets closed.
            mHeaderMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupMenuMaskView.setVisibility(View.GONE);
                }
            });
            mHeaderMenuPopupWindow.initPop(items, this, 0);
            mShHeader.bindRightView(R.drawable.ele_exp_ability_icon_more, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the mask and popup only when the popup has entries to list.
                    if (mHeaderMenuPopupWindow.getDataList() != null && !mHeaderMenuPopupWindow.getDataList()
                            .isEmpty()) {
                        mPopupMenuMaskView.setVisibility(View.VISIBLE);
                        mHeaderMenuPopupWindow.showPopupWindow(mShHeader);
                    }
                }
            });
            mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_core_more));
        } else {
            mShHeader.bindRightView(0, null, null);
        }
    }

    /**
     * The first setting with a matching type decides, so later duplicates are ignored; a null list
     * or no match gives false.
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> items, int type) {
        if (items != null) {
            for (NewModuleSetting item : items) {
                if (item.getType() == type) {
                    return item.isStatusOpen();
                }
            }
        }
        return false;
    }

    /**
     * The popup is dismissed after every pick, including an unknown type, which triggers no
     * action.
     */
    @Override
    public void onClick(int type) {
        switch (type) {
            case 0:
                mPresenter.clickHistoryBtn(this);
                break;
            case 1:
                mPresenter.clickRedoBtn(this);
                break;
            case 2:
                mPresenter.clickShareBtn(this);
                break;
        }
        mHeaderMenuPopupWindow.dismiss();
    }

}
