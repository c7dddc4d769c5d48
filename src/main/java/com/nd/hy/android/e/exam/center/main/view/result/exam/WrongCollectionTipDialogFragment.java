/*
 * Shows a one-time hint about the wrong-question collection, with one flag kept for each user.
 * isFirstWrongQuestiotn reads a stored boolean whose key is a fixed prefix plus the current user
 * id. The flag reads as true until it has been written. afterCreate writes false under that same
 * key as soon as the dialog is built, so a caller that checks the flag before calling showDialog
 * shows the hint once per user. The reused confirm layout is cut down to a single dismiss button
 * and a message in which the collection's name is coloured.
 */
package com.nd.hy.android.e.exam.center.main.view.result.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.e.exam.center.main.utils.MeasureSharePreUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：错题本提示
 */
public class WrongCollectionTipDialogFragment extends BaseDialogFragment {
    public static final String TAG = "WrongCollectionTipDialogFragment";

    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;

    public WrongCollectionTipDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * DialogUtils.safeShowDialogFragment gets a builder rather than an instance, and TAG is passed
     * as the fragment tag.
     */
    public static void showDialog(FragmentManager fm) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                return new WrongCollectionTipDialogFragment();
            }
        }, TAG);
    }

    /**
     * The default of true means that a user with no stored value counts as seeing the hint for the
     * first time.
     */
    public static boolean isFirstWrongQuestiotn(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean("HYEEC_SP_KEY_WRONG_QUESTION" + UCManagerUtil.getUserId(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // The flag is cleared when the dialog is created rather than when it is dismissed, so the
        // hint does not come back even if the user never taps the button.
        MeasureSharePreUtil.getInstatce(getActivity()).setValue("HYEEC_SP_KEY_WRONG_QUESTION" + UCManagerUtil.getUserId(), false);
    }

    private void initView() {
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);

        // The layout is a shared loading and confirm dialog: the title and cancel views are
        // hidden, which leaves only the message and one button that closes the dialog.
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(getContent());
        mTvConfirmSure.setText(R.string.hyeec_i_know);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the collection name into the tip template and colours just that name. The start is the
     * index of "%s" in the raw template, and the end is that start plus the name's length. For
     * example, with the template "Open %s now" and the name "notes", the span covers 5 to 10 in
     * the formatted text. This works only if "%s" is in the template and no earlier specifier
     * changes length when formatted. A missing "%s" gives -1, and setSpan rejects a negative
     * start.
     */
    private SpannableString getContent() {
        String srcStr = AppContextUtil.getString(R.string.hyeec_wrong_collection_tip,
                AppContextUtil.getString(R.string.hyeec_wrong_collection));
        SpannableString content = new SpannableString(srcStr);
        int startPosition =
                AppContextUtil.getString(R.string.hyeec_wrong_collection_tip)
                        .indexOf("%s");
        content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyeec_color3)),
                startPosition,
                AppContextUtil.getString(R.string.hyeec_wrong_collection).length()
                        + startPosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }
}
