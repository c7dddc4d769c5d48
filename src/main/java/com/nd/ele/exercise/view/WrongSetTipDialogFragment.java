/*
 * Shows a one-time tip dialog about the wrong-question collection for the signed-in user.
 * isFirstWrongQuestion reads a per-user preference flag that defaults to true, and afterCreate
 * writes it to false, so the flag flips as soon as the dialog's views are built. A caller can
 * check that flag before calling showDialog. The layout is shared with a confirm dialog, so
 * initView hides its title and cancel button and leaves only a highlighted message and one dismiss
 * button.
 */
package com.nd.ele.exercise.view;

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
import com.nd.ele.exercise.utils.SharePrefUtil;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @description 错题集提示dialog
 */
public class WrongSetTipDialogFragment extends BaseDialogFragment {

    public static final String TAG = "WrongCollectionTipDialogFragment";

    private TextView mTvConfirmTitle;
    private TextView mTvConfirmContent;
    private TextView mTvConfirmCancel;
    private TextView mTvConfirmSure;

    public WrongSetTipDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hands DialogUtils a builder rather than an instance, so a new fragment is created whenever
     * build is called, and passes TAG along with it.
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
                return new WrongSetTipDialogFragment();
            }
        }, TAG);
    }

    /**
     * The key is the fixed prefix joined with the user id, so each account has its own flag. A
     * user with no stored value gets the default true.
     */
    public static boolean isFirstWrongQuestion(Context context) {
        return SharePrefUtil.getInstance(context).getBoolean("key_wrong_question" + UCManagerUtil.getUserId(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // Cleared right after the views are set up, so the tip counts as seen even if the user
        // leaves without tapping the button.
        SharePrefUtil.getInstance(getContext()).setValue("key_wrong_question" + UCManagerUtil.getUserId(), false);
    }

    private void initView() {
        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);
        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);
        // Title and cancel button are not used here; hiding them leaves the message and one button
        // that only dismisses.
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(getContent());
        mTvConfirmSure.setText(R.string.ele_exercise_i_know);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds the message by formatting the tip template with the collection name, then colors the
     * inserted name. The start index comes from the unformatted template, which holds only if %s
     * is its first placeholder and nothing before it changes length when formatted. Example:
     * template "Open %s to review" with name "Wrong Set" puts %s at index 5, gives "Open Wrong Set
     * to review", and colors 5..14. With no %s in the template, indexOf returns -1 and setSpan
     * rejects it.
     */
    private SpannableString getContent() {
        String srcStr = AppContextUtil.getString(R.string.ele_exercise_wrong_collection_tip, AppContextUtil.getString(R.string.ele_exercise_wrong_collection));
        SpannableString content = new SpannableString(srcStr);
        int startPosition = AppContextUtil.getString(R.string.ele_exercise_wrong_collection_tip).indexOf("%s");
        //改变颜色
        content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exercise_color3)),
                startPosition, startPosition + AppContextUtil.getString(R.string.ele_exercise_wrong_collection).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }
}
