/*
 * Shows a dialog where the user gives a one-to-five star rating and optional text for a target,
 * then posts it through the evaluation service. newInstance packs the target and custom ids into
 * the arguments, and afterCreate copies non-empty custom ids into the shared EleEvaluationConfig
 * singleton. The base reply dialog supplies the text box, send button and progress view. On
 * submit, the star count and text are sent with the custom ids read back from that singleton
 * rather than from this fragment's fields. Success closes the dialog, notifies the listener and
 * posts an event, while failure restores the send button.
 */
package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.listener.OnWriteEvaluationListener;
import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.view.common.CommonReplyDialogFragment;
import com.nd.hy.android.ele.evaluation.view.widget.RatingBarView;

import rx.functions.Action1;

/**
 * 写评价内容
 */
public class WriteEvaluationDialogFragment extends CommonReplyDialogFragment {

    public static final String TAG = WriteEvaluationDialogFragment.class.getSimpleName(); //  碎片标签值

    /**
     * Upper bound on the text length, handed to the base dialog through getMaxLength.
     */
    private static final int  MAX_LENGTH     = 300;   // 评价最大个数

    /**
     * The three restored fields use the same keys that newInstance writes into the arguments
     * bundle.
     */
    @Restore(value = "target_id")
    private String targetId;

    @Restore(value = "custom_id")
    private String customId;

    @Restore(value = "custom_type")
    private String customType;

    private RatingBarView           rbvEvaluation;
    private TextView tvRatingText;

    private OnWriteEvaluationListener mListener;


    /**
     * 构造实例
     * @param targetId 目标Id
     * @return 写评论碎片
     */
    public static WriteEvaluationDialogFragment newInstance(String targetId) {
        // Passing null custom ids means initConfig installs nothing, so the shared config keeps
        // whatever it held before.
        return newInstance(targetId, null, null);
    }

    /**
     * 构造实例
     * @param targetId 目标Id
     * @param customId 自定义Id
     * @param customType 自定义类型
     * @return 写评论碎片
     */
    public static WriteEvaluationDialogFragment newInstance(String targetId, String customId, String customType) {
        WriteEvaluationDialogFragment fragment = new WriteEvaluationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("custom_id", customId);
        bundle.putString("custom_type", customType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_evaluation_dialog_write_evaluation;
    }

    public void setListener(OnWriteEvaluationListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initConfig();
        super.afterCreate(savedInstanceState);
    }

    /**
     * Installs a config only when both custom values are non-empty; for example customId "a" with
     * a null customType returns early, and a later submit still uses the ids an earlier caller
     * left in the singleton.
     */
    private void initConfig() {
        if (TextUtils.isEmpty(customId) || TextUtils.isEmpty(customType)) {
            return;
        }
        IConfig config= new IConfig();
        config.setCustomId(customId);
        config.setCustomType(customType);
        EleEvaluationConfig.getInstance().initConfig(config);
    }

    @Override
    protected void findViews() {
        super.findViews();
        tvRatingText = (TextView) getViewWithoutButterKnife(R.id.ele_training_rating_add_rating_rating_summary);
        rbvEvaluation = (RatingBarView) getViewWithoutButterKnife(R.id.rbv_evaluation);
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // Maps the selected star count to a summary label; values outside one to five leave the
        // previous text in place.
        rbvEvaluation.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object bindObject, int ratingValue) {
                if (ratingValue == 5) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_great));
                }
                else if (ratingValue == 4) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_very_good));
                }
                else if (ratingValue == 3) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_good));
                }
                else if (ratingValue == 2) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_ok));
                }
                else if (ratingValue == 1) {
                    tvRatingText.setText(getString(R.string.ele_evaluation_no_good));
                }
            }
        });


    }

    @Override
    protected int getMaxLength() {
        return MAX_LENGTH;
    }

    @Override
    protected int getStringResourceId() {
        return R.string.ele_evaluation_evaluation;
    }

    @Override
    protected void doSubmit(String content) {
        // Declared final because the success callback hands this same object to the listener.
        final CreateEvaulationContent evaluationContent = new CreateEvaulationContent();
        evaluationContent.setTargetId(targetId);
        evaluationContent.setContent(content);
        evaluationContent.setStar(rbvEvaluation.getStarCount());
        // Custom ids come from the shared singleton, so when no config is set both are sent as
        // null.
        IConfig config = EleEvaluationConfig.getInstance().getConfig();
        String customId = null;
        String customType = null;
        if (config != null) {
            customId = config.getCustomId();
            customType = config.getCustomType();
        }
        evaluationContent.setCustomId(customId);
        evaluationContent.setCustomType(customType);
        bindLifecycle(getDataLayer().getEvaluationService().createEvaluation(evaluationContent))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The dialog is dismissed before the listener and the global event are
                        // fired.
                        onDismiss(false);
                        if (mListener != null) {
                            mListener.onCreateEvaluationSuccess(evaluationContent);
                        }
                        EventBus.postEvent("submit_evaluation_success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog stays open and the send button comes back in place
                        // of the progress indicator, so the user can try again.
                        mPbSending.setVisibility(View.GONE);
                        mTvSend.setVisibility(View.VISIBLE);
                        showMessage(throwable.getMessage());
                    }
                });


    }

    @Override
    protected boolean canContentEmpty() {
        // Allowing empty text means a rating with no words can still be submitted.
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDialogDismiss();
        }
    }
}
