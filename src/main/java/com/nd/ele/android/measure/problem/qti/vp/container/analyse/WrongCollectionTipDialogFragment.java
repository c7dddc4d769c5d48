/*
 * Shows a one-time tip about the wrong-question collection and records that it was shown. Callers
 * can check isFirstWrongQuestiotn before calling showDialog. Creating the dialog stores false
 * under the same preference key, so the check fails from then on. The shared confirm layout is
 * reused with its title and cancel button hidden, leaving one button that closes the dialog.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.analyse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.hy.android.e.exam.center.main.utils.MeasureSharePreUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 错题本功能提示弹层，显示后记录为已提示。
 */
public class WrongCollectionTipDialogFragment extends BasePbmDialogFragment {
    /**
     * Used as the fragment tag when showDialog adds the dialog.
     */
    public static final String TAG = "WrongCollectionTipDialogFragment";

    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;

    /**
     * An empty public constructor lets Android re-create the fragment after a configuration
     * change.
     */
    public WrongCollectionTipDialogFragment() {
    }

    public static void showDialog(final FragmentManager fm) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return new WrongCollectionTipDialogFragment();
            }
        }, TAG);
    }

    /**
     * Returns true while the key has never been written, which means until the dialog has been
     * created once.
     */
    public static boolean isFirstWrongQuestiotn(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean("HYEE_SP_KEY_WRONG_QUESTION", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // The flag is cleared when the dialog is created, not when it is dismissed.
        MeasureSharePreUtil.getInstatce(getActivity()).setValue("HYEE_SP_KEY_WRONG_QUESTION", false);
    }

    private void initView() {
        mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
        mTvConfirmCancel = (TextView) findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) findView(R.id.tv_confirm_sure);
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(getContent());
        mTvConfirmSure.setText(R.string.hyee_i_know);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the tip template with the collection name and colours just that name. The start index
     * is where %s sits in the raw template, which matches the name's start in the formatted text
     * only if nothing formatted comes before it. For example, with the template "Open %s" and the
     * name "Wrong book", the span covers characters 5 to 15.
     */
    private SpannableString getContent() {
        String srcStr = AppContextUtil.getString(R.string.hyee_wrong_collection_tip, AppContextUtil.getString(R.string.hyee_wrong_collection));
        SpannableString content = new SpannableString(srcStr);
        int startPosition = AppContextUtil.getString(R.string.hyee_wrong_collection_tip).indexOf("%s");
        content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_color_3)), startPosition, AppContextUtil.getString(R.string.hyee_wrong_collection).length() + startPosition, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }
}
