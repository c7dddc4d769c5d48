/*
 * Full-screen dialog that shows the answer card. showDialog packs the problem context, the current
 * position and an animation flag into the fragment arguments. After creation, the header title is
 * chosen by problem type, and an AnswerCardFragment for the same context and position is added
 * into the container. Opening it records an answer card view analytics event for the cached user
 * paper answer id. It closes on the header's left button or on the close-answer-card bus event.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExamPlayerViewUtil;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class AnswerCardDialogFragment extends BaseCoreDialogFragment {

    private static final String TAG = "AnswerCardDialogFragment";
    private static final String SHOW_ANIM = "show_anim";

    private ExpComSkinHeader mShHeader;

    @Restore("problem_context")
    private ProblemContext mProblemContext;
    /**
     * Passed on unchanged to AnswerCardFragment as the current quiz position.
     */
    @Restore("quiz_current_position")
    private int mCurrentPosition;
    @Restore(SHOW_ANIM)
    private boolean mShowAnim;

    public AnswerCardDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shows the card with the slide-in animation turned on.
     */
    public static void showDialog(FragmentManager fm, ProblemContext problemContext, int position) {
        showDialog(fm, problemContext, position, true);
    }

    public static void showDialog(FragmentManager fm, final ProblemContext problemContext, final int position, final boolean showAnim) {
        // The dialog is shown under TAG, and the builder creates a fresh fragment with its
        // arguments each time build is called.
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                return (DialogFragment) FragmentBuilder.create(new AnswerCardDialogFragment())
                        .putSerializable("problem_context", problemContext)
                        .putSerializable("quiz_current_position", position)
                        .putBoolean(SHOW_ANIM, showAnim)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_answer_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Both steps read mProblemContext, so it must already be set by the time afterCreate runs.
        initView();
        setupFragment();
        ExamPlayerAnalyticsUtil.viewScantronView(ExpCacheManager.getInstance().getUserPaperAnswerId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog frame and applies the EleExpComFullDialog theme.
        setStyle(STYLE_NO_FRAME, R.style.EleExpComFullDialog);
    }

    @Override
    protected int getAnimStyle() {
        // Slides in from the right when requested, and otherwise appears with no animation.
        return mShowAnim ? R.style.EleExpComRight : R.style.EleExpComNoAnim;
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mShHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // The header's left view only dismisses the dialog.
                dismiss();
            }
        });
        // ALL_ANALYSE, REFER_ANALYSE, REVIEW_ANALYSE and REVIEW_ANSWER_ANALYSE show the
        // all-questions title, ERROR_ANALYSE shows the errors title, and any other type shows the
        // default answer card title.
        if (mProblemContext.getProblemType() == ProblemType.ALL_ANALYSE
                || mProblemContext.getProblemType() == ProblemType.REFER_ANALYSE
                || mProblemContext.getProblemType() == ProblemType.REVIEW_ANALYSE
                || mProblemContext.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) {
            mShHeader.setCenterText(R.string.ele_exp_core_card_tab_all);
        } else {
            if (mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE) {
                mShHeader.setCenterText(R.string.ele_exp_core_card_tab_error);
            } else {
                mShHeader.setCenterText(getString(R.string.ele_exp_core_answer_card));
            }
        }
    }

    @ReceiveEvents(name = {"ele.exp.core.CLOSE_ANSWER_CARD_DIALOG"})
    private void close() {
        dismiss();
    }

    private void setupFragment() {
        // The card content lives in a child fragment inside fl_container, so it is removed along
        // with this dialog.
        Fragment fragment = AnswerCardFragment.newInstance(mProblemContext, mCurrentPosition);
        ExamPlayerViewUtil.addFragment(getChildFragmentManager(), fragment, R.id.fl_container);
    }

}
