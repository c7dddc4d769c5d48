/*
 * Hosts the camera preview and the push itself: the presenter draws into fl_display and runs the
 * stream, and this fragment forwards lifecycle events and the host's commands (start, stop, switch
 * camera) to it. The presenter reports back through the View callbacks, which are relayed to the
 * host as IPushMainWorker or shown as messages and dialogs. The presenter is built in onAttach, so
 * it exists before onViewCreated, onSaveInstanceState and the lifecycle hooks use it. Attaching to
 * an activity that does not implement IPushMainWorker throws.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.ServerCode2String;
import com.nd.sdp.livepush.core.base.ToneUtils;
import com.nd.sdp.livepush.core.mlivepush.presenter.LiveDisplayFragmentContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LiveDisplayFragmentPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.livepush.imp.mlivepush.LivePushSession;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushDisplayWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;
import com.nd.sdp.livepush.imp.mlivepush.utils.PushMainDialogBuilder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LivePushDisplayFragment extends BaseFragment implements IPushDisplayWorker, LiveDisplayFragmentContract.View {
    private static final String ARG_BID = "ARG_BID";
    private static final String ARG_BEGIN_MILLIS = "ARG_BEGIN_MILLIS";
    private static final String ARG_SLOT = "ARG_SLOT";

    private FrameLayout flDisplay;
    private LiveDisplayFragmentContract.Presenter presenter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LivePushDisplayFragment.
     */
    public static BaseFragment newInstance(String bid, String beginTime, int slot_time) {
        BaseFragment fragment = new LivePushDisplayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BID, bid);
        args.putString(ARG_BEGIN_MILLIS, beginTime);
        args.putInt(ARG_SLOT, slot_time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Rejects a host without IPushMainWorker before anything else runs.
        if (!(activity instanceof IPushMainWorker)) {
            throw new IllegalArgumentException();
        }

        super.onAttach(activity);
        // Runs after super.onAttach and before any view callback, so presenter is set by the time
        // onViewCreated and onSaveInstanceState call it.
        initPresenter();
    }

    void initPresenter() {
        String bid = null;
        String beginTime = null;
        int slot_time = 0;
        String pushUrl = null;
        // Missing keys leave bid and beginTime null and slot_time 0.
        if (getArguments().containsKey(ARG_BID)) {
            bid = getArguments().getString(ARG_BID);
        }
        if (getArguments().containsKey(ARG_BEGIN_MILLIS)) {
            beginTime = getArguments().getString(ARG_BEGIN_MILLIS);
        }
        if (getArguments().containsKey(ARG_SLOT)) {
            slot_time = getArguments().getInt(ARG_SLOT);
        }
        presenter = new LiveDisplayFragmentPresenter(act.getApplicationContext(), this, bid, beginTime, slot_time);
        ApkLogger.get().logd(getClass().getSimpleName(), "pushUrl = " + pushUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_display, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flDisplay = (FrameLayout) view.findViewById(R.id.fl_display);
        // Restores saved state before create, so the presenter has it when it builds the preview;
        // on a first start savedInstanceState is null.
        presenter.onRestoreInstanceState(savedInstanceState);
        presenter.create(act, flDisplay);
    }

    @Override
    public void onResume() {
        super.onResume();
        IPushMainWorker iPushMainWorker = null;
        if (act instanceof IPushMainWorker) {
            iPushMainWorker = (IPushMainWorker) act;
        }
        // Resumes pushing only when LivePushSession reports an active push, whereas onPause always
        // pauses and reports the pause to the host.
        if (iPushMainWorker != null && LivePushSession.isPush()) {
            if (presenter != null) {
                presenter.resumePush();
            }
            if (act instanceof IPushMainWorker) {
                ((IPushMainWorker) act).iDisplayCallPushIsResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pausePush();
        }
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).iDisplayCallPushIsPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        // Releases the shared ToneUtils used for the no-network vibration, after the presenter is
        // destroyed.
        ToneUtils.instance.release();
        super.onDestroyView();
    }

    @Override
    public void doSwitchCamera() {
        if (presenter != null) {
            // A false result means the presenter refused the switch, and the user is told the
            // camera is being operated too often.
            Boolean state = presenter.switchCamera();
            if (!state) {
                RemindUtils.instance.showMessage(act, R.string.sl_push_operator_camera_frequent);
            }
        }
    }

    @Override
    public void doStartPush() {
        if (presenter != null) {
            presenter.startPush();
        }
    }

    @Override
    public void doStopPush() {
        if (presenter != null) {
            presenter.stopPush();
        }
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public void remindPushStart() {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).iDisplayCallPushIsStart();
        }
    }

    @Override
    public void remindPushEnd() {
        ((IPushMainWorker) act).iDisplayCallPushIsEnd();
    }

    @Override
    public void remindPushPause() {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).iDisplayCallPushIsPause();
        }
    }

    @Override
    public void remindDeviceError() {
        RemindUtils.instance.showMessage(act, R.string.sl_push_error_device);
    }

    @Override
    public void remindLiveError() {
        RemindUtils.instance.showMessage(act, R.string.sl_push_error_push);
    }

    @Override
    public void remindNoNetwork() {
        // The one-item Observable moves the vibration and dialog onto the main thread whatever
        // thread reported the lost network. Positive finishes the activity and opens system
        // settings; negative only finishes it.
        Observable.just(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        ToneUtils.instance.startVibrate(act.getApplicationContext());
                        PushMainDialogBuilder.showNoNetworkDialog(new WeakReference<>(act).get(), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                if (act instanceof IPushMainWorker) {
                                    ((IPushMainWorker) act).iFinishActivity();
                                }
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                if (act instanceof IPushMainWorker) {
                                    ((IPushMainWorker) act).iFinishActivity();
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void remindNotWifi() {
        // Unlike remindNoNetwork, this dialog is shown on the calling thread; its single action
        // finishes the activity and opens system settings.
        PushMainDialogBuilder.showNotWifiDialog(new WeakReference<>(act).get(), new PushMainDialogBuilder.IExitDialogClickListener() {
            @Override
            public void onClick() {
                if (act instanceof IPushMainWorker) {
                    ((IPushMainWorker) act).iFinishActivity();
                }
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * This callback and the five below pass the presenter's background debug and push countdown
     * events to the host unchanged.
     */
    @Override
    public void onBgDebugStart() {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgDebugStart();
        }
    }

    @Override
    public void onBgDebugProcess(long millisUntilFinished) {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgDebugProcess(millisUntilFinished);
        }
    }

    @Override
    public void onBgDebugFinish() {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgDebugFinish();
        }
    }

    @Override
    public void onBgPushStart(boolean isActiveByDebug) {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgPushStart(isActiveByDebug);
        }
    }

    @Override
    public void onBgPushProcess(long millisUntilFinished) {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgPushProcess(millisUntilFinished);
        }
    }

    @Override
    public void onBgPushStop() {
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).onBgPushStop();
        }
    }

    @Override
    public void onFail(Throwable throwable) {
        // Finishes the host first, then shows the throwable converted to text by
        // ServerCode2String.
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).iFinishActivity();
        }
        RemindUtils.instance.showMessage(act, ServerCode2String.convert(act, throwable));
    }

    @Override
    public void onViewInitSuccess() {
        // Passes the presenter's init success to the host; the prepare screen's start button stays
        // inert until its own notifyPushInitSuccess runs.
        if (act instanceof IPushMainWorker) {
            ((IPushMainWorker) act).notifyPushInitSuccess();
        }
    }
}
