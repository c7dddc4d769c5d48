package com.nd.ele.android.exp.wq.result;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.model.UserExamSession;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The result of answering wrong questions again: the session's score and right answers, read from
 * the exam service; closing it closes the answering page.
 */
public class WqResultDialogFragment extends DialogFragment {

    private static final String TAG = "WqResultDialogFragment";
    private static final String RESULT_CONFIG = "result_config";

    private AlertDialog mDialog;
    private Subscription mSubscription;

    public static void showDialog(FragmentManager fm, WqResultConfig config) {
        WqResultDialogFragment fragment = new WqResultDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESULT_CONFIG, config);
        fragment.setArguments(args);
        fragment.setCancelable(!config.isFullScreen());
        fragment.show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WqResultConfig config = (WqResultConfig) getArguments().getSerializable(RESULT_CONFIG);
        mDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ele_exp_wq_load_more)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
        mSubscription = new ExamManager()
                .getUserExamSession(config.getUserExamSessionId(), TimeUtils.formatLong(config.getUserLatestAnswerTime()))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession session) {
                        mDialog.setMessage(getString(R.string.ele_exp_wq_result_score, String.valueOf(session.getScore()),
                                session.getCorrectQuestionNumber(), session.getTotalQuestionNumber()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDialog.setMessage(throwable.getMessage());
                    }
                });
        return mDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
