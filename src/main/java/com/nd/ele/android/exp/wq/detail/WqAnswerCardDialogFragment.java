/*
 * Shows the answer card as a full-window dialog that slides in from the right, listing every
 * question as a numbered grid cell. showDialog packs the question count and current index into the
 * fragment arguments. The @Restore fields carry the same keys, and initViews passes their values
 * to AnswerCardAdapter. Tapping a cell posts the chosen 0-based position on the EventBus under
 * "ele.exp.core.CHANGE_QUIZ_POSITION" and then closes the dialog. The detail container listens for
 * that event and forwards the position to its presenter.
 */
package com.nd.ele.android.exp.wq.detail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * 答题卡对话框
 */
public class WqAnswerCardDialogFragment extends BaseWqDialogFragment {

    private static final String TOTAL    = "total";
    private static final String CURRENT  = "current";
    /**
     * Also used as the fragment tag when the dialog is shown through DialogUtils.
     */
    private static final String TAG = WqAnswerCardDialogFragment.class.getSimpleName();
    private ExpComSkinHeader mHeader;
    private StickyGridHeadersGridView mGridView;

    @Restore(TOTAL)
    private int mTotal;

    @Restore(CURRENT)
    private int mCurrentIndex;

    //Show an answer card
    public static void showDialog(FragmentManager fm, final int currentPosition,
                                  final int total){
        // The builder runs inside DialogUtils.safeShowDialogFragment, so the fragment and its
        // arguments are created only when the helper goes ahead with showing it.
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new WqAnswerCardDialogFragment())
                        .putInt(TOTAL, total)
                        .putInt(CURRENT, currentPosition)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_dialog_answer_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Borderless full-screen style; setStyle must run in onCreate, before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.EleExpComFullDialog);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExpComRight;
    }

    private void initViews(){
        mHeader = findView(R.id.sh_header);
        // The header's left view only closes the dialog, without posting any position.
        mHeader.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mHeader.setCenterText(getString(R.string.ele_exp_core_answer_card));

        mGridView = findView(R.id.gv_answer_card);
        // Cells are numbered from 1 to mTotal, and the cell at mCurrentIndex is marked as current.
        mGridView.setAdapter(new AnswerCardAdapter(getContext(), mCurrentIndex, mTotal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the 0-based position set by AnswerCardAdapter's ViewHolder, so
                // tapping the cell labelled "1" sends 0.
                handleItemClick((int)view.getTag());
            }
        }));
    }

    private void handleItemClick(int position){
        // Posts before dismissing; any subscriber to this event name, such as the detail
        // container, gets the 0-based position.
        EventBus.postEvent("ele.exp.core.CHANGE_QUIZ_POSITION", position);
        dismiss();
    }
}
