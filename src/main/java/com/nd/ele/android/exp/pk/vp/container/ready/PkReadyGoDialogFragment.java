/*
 * Shows a frameless ready-go countdown dialog before a PK answer session, and the user cannot
 * dismiss it. The answer id is passed as a fragment argument and restored into a field through the
 * Restore annotation. afterCreate builds the presenter with that id, and on resume the animation
 * and the presenter start together; the presenter later calls dismissDialog. onStop unsubscribes
 * the presenter's pending work.
 */
package com.nd.ele.android.exp.pk.vp.container.ready;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class PkReadyGoDialogFragment extends BaseCoreDialogFragment implements PkReadyGoContract.View {

    public static final String TAG = "PkReadyGoDialogFragment";

    private static final String ARGUMENT_KEY_USER_PAPER_ANSWER_ID = "user_paper_answer_id";

    @Restore(ARGUMENT_KEY_USER_PAPER_ANSWER_ID)
    private String mUserPaperAnswerId;

    private PkReadyGoContract.Presenter mPresenter;

    public PkReadyGoDialogFragment() {

    }

    public static PkReadyGoDialogFragment newInstance(String userPaperAnswerId) {
        // Passes the id through the arguments bundle, so newInstance is the way to create this
        // dialog with its id set.
        return FragmentBuilder.create(new PkReadyGoDialogFragment())
                .putString(ARGUMENT_KEY_USER_PAPER_ANSWER_ID, userPaperAnswerId)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_dialog_fragment_ready_go;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.EleExpPkReadyGoDialog);
        // Not cancelable, so neither the back key nor an outside touch closes the dialog;
        // disableBack also consumes the back key itself.
        setCancelable(false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        disableBack();
        initPresenter();
    }

    @Override
    public void onHandleReadyResume() {
        super.onHandleReadyResume();
        // The animation and the presenter start together; the presenter's fixed delay gives the
        // animation time to play before the answer timer starts.
        showReadyGoAnim();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * 显示倒计时动画
     */
    private void showReadyGoAnim() {
        ImageView ivReadyGo = (ImageView) findView(R.id.iv_ready_go);
        // The cast requires the layout's image drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivReadyGo.getDrawable();
        animationDrawable.start();
    }

    /**
     * 初始化
     */
    private void initPresenter() {
        mPresenter = new PkReadyGoPresenter(
                this,
                SchedulerProvider.getInstance(),
                ExpDataLayerHelper.INSTANCE.getDataLayer().getAnswerService(),
                mUserPaperAnswerId);
    }

    @Override
    public void dismissDialog() {
        // The isAdded check avoids dismissing a fragment that is no longer attached, as can happen
        // when a delayed result arrives late.
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Cancels the pending delay or startPaper request, so no callback reaches the dialog
            // after it stops.
            mPresenter.unSubscribe();
        }
    }

    public void disableBack() {
        // Returning true consumes back key events; every other key falls through to default
        // handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                return true;
            }else{
                return false;
            }
        });
    }
}
