/*
 * Routes the user to the right enrollment screen for one learning unit, then closes its own
 * activity. It reads a unit id, a read-only flag and a type from intent extras. It loads the
 * user's latest enrollment on an IO thread and handles the result on the main thread. Depending on
 * that record's status and the read-only flag, it opens the forms screen or the result screen, or
 * it loads the unit's enrollment settings. Settings with form type 0 enroll at once, and form type
 * 1 opens a blank form. Load failures toast the throwable's message and close.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.Enroll;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.ActionEnrollStore;
import com.nd.hy.android.enroll.store.EnrollLatestEnrollmentsStore;
import com.nd.hy.android.enroll.store.EnrollsStore;
import com.nd.hy.android.enroll.utils.StartActivityUtil;
import com.nd.hy.android.enroll.utils.ToastUtil;
import com.nd.hy.android.enroll.utils.TriggerEventUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollFragment extends BaseEnrollFragment {

    private String mLearningUnitId;
    private boolean isJustShow ;
    private int type;


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initData();
        // Both callbacks are observed on the main thread, so they may touch views and start
        // activities.
        EnrollLatestEnrollmentsStore.get(mLearningUnitId)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserEnroll>() {
                    @Override
                    public void call(UserEnroll userEnroll) {
                        resolveUserEnroll(userEnroll);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showSignToast(throwable.getMessage());
                        finishActivity();
                    }
                });
    }

    private void initData() {
        Bundle bundle = getActivity().getIntent().getExtras();
        mLearningUnitId = (String) bundle.get("unit_id");
        isJustShow = (Boolean) bundle.get("is_just_show");
        // type is never inspected here, only passed on to the next screen; the int cast requires
        // the extra to be present.
        type = (int) bundle.get("type");
    }

    private void resolveUserEnroll(UserEnroll userEnroll) {
        // A result that arrives after the fragment has detached opens nothing.
        if (getActivity() == null) {
            return;
        }
        if (userEnroll != null) {
            // Read-only mode takes precedence over status: any existing record opens the forms
            // screen with the read-only argument true.
            if (isJustShow) {
                StartActivityUtil.gotoEnrollForms(getActivity(), mLearningUnitId, userEnroll,true,type);
                finishActivity();
            } else {
                // Statuses 1, 3 and 4 reload the enrollment settings, 5 opens editable forms, and
                // every other value opens the result screen. For example, status 5 when not
                // read-only calls gotoEnrollForms with false.
                switch (userEnroll.getStatus()) {
                    case 1:
                    case 3:
                    case 4:
                        observeEnrolls();
                        break;
                    case 5:
                        StartActivityUtil.gotoEnrollForms(getActivity(), mLearningUnitId, userEnroll,false,type);
                        finishActivity();
                        break;
                    default:
                        StartActivityUtil.gotoEnrollResult(getActivity(),userEnroll,type);
                        finishActivity();
                        break;
                }
            }
        } else {
            // With no record, the normal mode proceeds to load the settings, while read-only mode
            // only toasts a tip and closes.
            if (!isJustShow) {
                observeEnrolls();
            } else {
                ToastUtil.showSignToast(R.string.e_enroll_un_enroll_sucess_tip);
                finishActivity();
            }
        }
    }

    /**
     * Unlike the other paths, this one does not close the activity yet; closing waits for
     * resolveEnroll or the error callback.
     */
    private void observeEnrolls() {
        EnrollsStore.get(mLearningUnitId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Enroll>() {
                    @Override
                    public void call(Enroll enroll) {
                        resolveEnroll(enroll);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showSignToast(throwable.getMessage());
                        finishActivity();
                    }
                });
    }

    private void resolveEnroll(Enroll enroll){
        if (getActivity() == null) {
            return;
        }
        if (enroll != null) {
            // The form type picks the path: 0 enrolls directly, 1 opens the form screen, and any
            // other value, or a null Enroll, just closes.
            int enrollFormType = enroll.getEnrollFormType();
            String unitId = enroll.getUnitId();
            switch (enrollFormType) {
                case 0:
                    // Uses the unit id carried by the Enroll object rather than mLearningUnitId.
                    ActionEnrollStore.get(unitId)
                            .network()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserEnroll>() {
                                @Override
                                public void call(UserEnroll userEnroll) {
                                    // The state-change trigger fires on both success and failure,
                                    // before navigating or toasting.
                                    TriggerEventUtil.triggerEnrollStateChange(getActivity());
                                    // The enroll request may complete after the fragment detaches,
                                    // so navigation is skipped when no activity is attached.
                                    if (getActivity() != null) {
                                        StartActivityUtil.gotoEnrollResult(getActivity(), userEnroll,type);
                                    }
                                    finishActivity();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    TriggerEventUtil.triggerEnrollStateChange(getActivity());
                                    ToastUtil.showSignToast(throwable.getMessage());
                                    finishActivity();
                                }
                            });
                    break;
                case 1:
                    // This overload passes no UserEnroll, unlike the read-only and status-5 paths.
                    StartActivityUtil.gotoEnrollForms(getActivity(), unitId,type);
                    finishActivity();
                    break;
                default:
                    finishActivity();
                    break;
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Does nothing when a callback arrives after the fragment has detached.
     */
    private void finishActivity(){
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
