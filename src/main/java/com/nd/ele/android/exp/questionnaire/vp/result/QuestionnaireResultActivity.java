/*
 * Activity showing a questionnaire's result page, built from a QuestionnaireResultConfig passed as
 * an intent extra. afterCreate titles the header with the configured name and decodes two
 * background bitmaps. It also makes the response text open the answer analysis for the configured
 * session, then loads the result through the questionnaire gateway service. The loaded result only
 * decides whether a share button is added, which needs module setting type 64 open and the share
 * dependency present, and it supplies the shared links. mLoading records an unfinished load, so a
 * load that onStop cancels is started again in onRestart.
 */
package com.nd.ele.android.exp.questionnaire.vp.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireResultVo;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class QuestionnaireResultActivity extends QuestionnaireBaseActivity {

    /**
     * Restored under the key "config", the same name launch uses for the extra; initView, the
     * click handlers and getResult read it and assume it is non-null.
     */
    @Restore("config")
    private QuestionnaireResultConfig mConfig;

    private static final String CONFIG = "config";

    private ExpComSkinHeader mShHeader;
    private ImageView mIvMainBackground;
    private ImageView mIvResultBackground;
    private TextView mTvResultValue;
    private TextView mTvResultHint;
    private TextView mTvResponse;
    private LoadingAndTipView mViewLoadingAndTip;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set on each successful load, possibly to null; clickShareBtn reads its share link.
     */
    private QuestionnaireResultVo mResult;
    /**
     * True from start() until either the success or the error callback runs; onRestart uses it to
     * tell a cancelled load from a finished one.
     */
    private boolean mLoading;

    public static void launch(Context context, QuestionnaireResultConfig config) {
        Intent intent = new Intent(context, QuestionnaireResultActivity.class);
        intent.putExtra(CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        showDrawable();
        initEvent();
        // Must exist before start(), because getResult adds its subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        start();
    }

    @Override
    protected void onStop() {
        // Pending requests are dropped on stop. A load cut short this way is restarted when
        // the activity becomes visible again.
        super.onStop();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a load still pending when the activity stopped is reissued; a finished or failed
        // load is not repeated on return.
        if (mLoading) {
            start();
        }
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mShHeader.setCenterText(mConfig.getQuestionnaireName());
        mShHeader.bindBackAction(this);
        mIvMainBackground = (ImageView) findView(R.id.iv_main_background);
        mIvResultBackground = (ImageView) findView(R.id.iv_score_result_background);
        mTvResultValue = (TextView) findView(R.id.tv_result_value);
        mTvResultHint = (TextView) findView(R.id.tv_result_hint);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initEvent() {
        mTvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis opens with the session from the config and REVIEW_ANSWER_ANALYSE,
                // and does not depend on the loaded result.
                StandardAnalyseContainerActivity.launch(
                        QuestionnaireResultActivity.this,
                        new StandardAnalyseContainerConfig.Builder()
                                .setSessionId(mConfig.getSessionId())
                                .setProblemType(ProblemType.REVIEW_ANSWER_ANALYSE)
                                .build());
            }
        });
    }

    private void showDrawable() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height (a quarter of the pixels), and
        // RGB_565 uses 2 bytes per pixel instead of 4, so each bitmap needs about one eighth of a
        // full ARGB_8888 decode.
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap mainBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ele_exp_com_bg_result, options);
        mIvMainBackground.setImageBitmap(mainBitmap);

        // The same score background is always used here; no result value chooses it.
        int scoreDrawable = R.drawable.ele_exp_questionnaire_score_result_passed;

        Bitmap scoreResultBitmap = BitmapFactory.decodeResource(this.getResources(),
                scoreDrawable, options);
        mIvResultBackground.setImageBitmap(scoreResultBitmap);
    }

    private void start() {
        mLoading = true;
        setLoadingIndicator(true);
        getResult();
    }

    private void getResult() {

        Subscription subscription = getDataLayer().getQuestionnaireGatewayService()
                .getQuestionnaireResult(mConfig.getQuestionnaireId())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<QuestionnaireResultVo>() {
                    @Override
                    public void call(QuestionnaireResultVo questionnaireResultVo) {
                        // A null result or null module settings only skips the share check;
                        // loading still ends and the result, even a null one, is stored.
                        if (questionnaireResultVo != null
                                && questionnaireResultVo.getModuleSettings() != null) {
                            handleShareSetting(questionnaireResultVo.getModuleSettings());
                        }
                        mLoading = false;
                        setLoadingIndicator(false);
                        mResult = questionnaireResultVo;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoading = false;
                        showErrorIndicator(throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 根据模块设置决定是否显示分享按钮
     *
     * @param moduleSettings 结果接口返回的模块设置
     */
    private void handleShareSetting(List<NewModuleSetting> moduleSettings) {
        // Both conditions must hold: module setting type 64 open, and the share dependency
        // available; otherwise no share button is added.
        if (isTypeStatusOpen(moduleSettings, 64)) {
            if (ExamPlayerDependencyUtil.hasEleShareDependency()) {
                showShareBtn();
            }
        }
    }

    /**
     * 判断指定类型的设置是否打开
     *
     * @param items 新设置接口返回的数据
     * @param type 类型
     * @return 第一个该类型的设置是否打开 true 打开; false 关闭或不存在
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> items, int type) {
        if (items != null) {
            for (NewModuleSetting item : items) {
                // Only the first item of the given type counts, e.g. [type 64 closed, type 64
                // open] returns false; no matching item also returns false.
                if (item.getType() == type) {
                    return item.isStatusOpen();
                }
            }
        }
        return false;
    }

    /**
     * 显示分享按钮
     */
    public void showShareBtn() {
        mShHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share2,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickShareBtn(QuestionnaireResultActivity.this);
                    }
                });
        mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }

    /**
     * 分享按钮点击事件
     *
     * @param context context
     */
    public void clickShareBtn(Context context) {
        // The title is a formatted string built with the questionnaire name and the image URL is
        // empty; the web and cmp links are added only when the result has a share link, and the
        // map is sent as the "event_ele_social_share_on_menu" event.
        MapScriptable map = new MapScriptable<>();
        map.put("shareTitle", context.getString(R.string.ele_exp_questionnaire_share_info,
                mConfig.getQuestionnaireName()));
        map.put("shareImgURL", "");
        ShareLink shareLink = mResult.getShareLink();
        if (shareLink != null) {
            map.put("shareJumpWebURL", shareLink.getWebLink());
            map.put("shareJumpCmpURL", shareLink.getCmpLink());
        }
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", map);
    }

    private void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_questionnaire_empty,
                msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying calls start(), which sets mLoading again and reissues the
                        // request.
                        start();
                    }
                });
    }

    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }
}
