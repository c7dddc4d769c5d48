/*
 * Shows the pre-broadcast screen: a start button, back, camera-switch, edit-info and banner
 * controls over a banner image loaded from the host's Broadcast. Taps are passed to the host as
 * IPushMainWorker, or open edit or crop screens whose results return in onActivityResult. A
 * LivePrepareFragmentPresenter, built in onViewCreated with this fragment as its view, handles the
 * push type and banner upload and answers through the View callbacks below. The start button stays
 * inert until notifyPushInitSuccess, and an RBAC check decides whether it is visible.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.crop.entity.ICropResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.dao.RbacFactory;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePrepareFragmentContract;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.LivePrepareFragmentPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.livepush.imp.liveinfo.ui.EditLiveInfoActivity;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushMainWorker;
import com.nd.sdp.livepush.imp.mlivepush.inf.IPushPrepareWorker;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LivePrepareFragment extends BaseFragment implements View.OnClickListener,
        LivePrepareFragmentContract.View, IPushPrepareWorker {

    /**
     * Created in onViewCreated, so it is null until then; onDestroyView checks for that before
     * destroying it.
     */
    private LivePrepareFragmentContract.Presenter presenter = null;
    private static final String ARG_BEGIN_MILLIS = "ARG_BEGIN_MILLIS";
    private static final String ARG_SLOT_TIME = "ARG_SLOT_TIME";
    /**
     * Request codes that tell the two results apart in onActivityResult: the info editor and the
     * banner crop.
     */
    public static final int REQUEST_EDIT_BROADCAST = 10236;
    public static final int REQUEST_EDIT_BANNER = 10237;
    /**
     * Set in onAttach only when the activity implements IPushMainWorker, otherwise left null;
     * every use checks for null.
     */
    private IPushMainWorker iPushMainWorker;
    private Button btnStartLive;
    private ImageView ivEditBanner;
    private ProgressBar pbUploadBanner;
    /**
     * Extra key under which the edited Broadcast is read back from the info editor's result.
     */
    private String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";

    /**
     * Stores the start time and slot length as arguments, which onViewCreated reads back and hands
     * to the presenter.
     */
    public static BaseFragment newInstance(String beginTime, int slot_time) {
        BaseFragment fragment = new LivePrepareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BEGIN_MILLIS, beginTime);
        args.putInt(ARG_SLOT_TIME, slot_time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sl_mpush_fragment_live_prepare, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IPushMainWorker) {
            iPushMainWorker = (IPushMainWorker) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivEditBanner = (ImageView) view.findViewById(R.id.iv_edit_banner);
        pbUploadBanner = (ProgressBar) view.findViewById(R.id.pb_upload_banner);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        btnStartLive = (Button) view.findViewById(R.id.btn_start_live);
        // The start button stays inert until notifyPushInitSuccess, so a tap before the pusher is
        // ready does nothing; the listener is set first, as setting it makes the button clickable.
        // It is still shown, and the permission check below only toggles its visibility.
        btnStartLive.setOnClickListener(this);
        enableStartLive(false);
        // The check runs on the io scheduler and its result is observed on the main thread,
        // because it changes the button's visibility; true shows the button, while false or an
        // error makes it INVISIBLE, which keeps its layout space.
        RbacFactory.Instance
                .check("close_begin_live")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        RbacFactory.Instance.log("close_begin_live:" + aBoolean);
                        if (aBoolean) {
                            btnStartLive.setVisibility(View.VISIBLE);
                        } else {
                            btnStartLive.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RbacFactory.Instance.log("close_begin_live:" + (throwable != null ? throwable.getMessage() : ""));
                        btnStartLive.setVisibility(View.INVISIBLE);
                    }
                });
        view.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        view.findViewById(R.id.iv_edit_info).setOnClickListener(this);
        ivEditBanner.setOnClickListener(this);
        String beginTime = null;
        // Arguments are read without a null check, so the fragment relies on being built through
        // newInstance; a missing key leaves beginTime null and slot_time 0.
        if (getArguments().containsKey(ARG_BEGIN_MILLIS)) {
            beginTime = getArguments().getString(ARG_BEGIN_MILLIS);
        }
        int slot_time = 0;
        if (getArguments().containsKey(ARG_SLOT_TIME)) {
            slot_time = getArguments().getInt(ARG_SLOT_TIME);
        }
        presenter = new LivePrepareFragmentPresenter(this, beginTime, slot_time);
        presenter.requestPushType();

        // Shows the banner of the host's current Broadcast with the default live display options,
        // only when act implements IPushMainWorker.
        if (act instanceof IPushMainWorker) {
            ImageLoader.getInstance().displayImage(((IPushMainWorker) act).getBroadcast().getBanner_url(),
                    ivEditBanner, SmartLivePushComConfig.getDefaultLiveOptions(ivEditBanner.getContext()));
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back asks the host to finish its activity and then reports the push as ended.
        if (id == R.id.iv_back) {
            if (iPushMainWorker != null) {
                iPushMainWorker.iFinishActivity();
            }

            if (iPushMainWorker != null) {
                iPushMainWorker.iDisplayCallPushIsEnd();
            }
        } else if (id == R.id.iv_edit_info) {
            if (act instanceof IPushMainWorker) {
                Broadcast broadcast = ((IPushMainWorker) act).getBroadcast();
                EditLiveInfoActivity.startThisActivityForResult(act, broadcast, REQUEST_EDIT_BROADCAST);
            }
        } else if (id == R.id.iv_switch_camera) {
            if (iPushMainWorker != null) {
                iPushMainWorker.iCallMainSwitchCamera();
            }
        }  else if (id == R.id.iv_edit_banner) {
            // The crop result comes back with REQUEST_EDIT_BANNER and starts the upload in
            // onActivityResult.
            SmartLiveSDPManager.instance.startCropImage(act, REQUEST_EDIT_BANNER);
        }  else if (id == R.id.btn_start_live) {
            if (iPushMainWorker != null) {
                iPushMainWorker.iPrepareCallMainStartLive();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored entirely, including the super call.
        if (data != null) {
            // The edited Broadcast goes to the host first, so later reads of getBroadcast see it,
            // and then its banner is redrawn.
            if (requestCode == REQUEST_EDIT_BROADCAST && data.hasExtra(INTENT_KEY_BROADCAST) &&
                    act instanceof IPushMainWorker) {
                Broadcast bc = (Broadcast) data.getSerializableExtra(INTENT_KEY_BROADCAST);
                ((IPushMainWorker) act).synchronizeBroadcast(bc);
                ImageLoader.getInstance().displayImage(bc.getBanner_url(), ivEditBanner,
                        SmartLivePushComConfig.getDefaultLiveOptions(ivEditBanner.getContext()));
            }  else if (requestCode == REQUEST_EDIT_BANNER && act instanceof IPushMainWorker) {
                // Shows the progress bar before the upload; uploadBannerSuccess and
                // uploadBannerFail both hide it again.
                ICropResult cropResult = PhotoPickerManger.getCropResultFromActivityResult(data);
                String imagePath = cropResult.getCropPath();
                pbUploadBanner.setVisibility(View.VISIBLE);
                presenter.uploadBanner(((IPushMainWorker) act).getBroadcast(), imagePath);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public void uploadBannerSuccess(String dentryID) {
        pbUploadBanner.setVisibility(View.GONE);
        RemindUtils.instance.showMessage(act, R.string.sl_update_live_info_banner_success);
        // Loads the uploaded image through its content-service download URL, then records the
        // dentry ID as the banner ID on the host's Broadcast and synchronizes it, so later edits
        // carry the new banner.
        ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryID), ivEditBanner);
        if (act instanceof IPushMainWorker) {
            Broadcast b = ((IPushMainWorker) act).getBroadcast();
            b.setBanner_id(dentryID);
            ((IPushMainWorker) act).synchronizeBroadcast(b);
        }
    }

    @Override
    public void uploadBannerFail() {
        pbUploadBanner.setVisibility(View.GONE);
        RemindUtils.instance.showMessage(act, R.string.sl_update_live_info_banner_fail);
    }

    @Override
    public void updatePushType(boolean isDebug) {
        // Debug mode labels the button as a debug start rather than a live start.
        btnStartLive.setText(isDebug ? R.string.sl_push_start_debug: R.string.sl_push_start_live);
    }

    @Override
    public void notifyPushInitSuccess() {
        enableStartLive(true);
    }

    /**
     * Only focusability and clickability change, so the button looks the same when inert;
     * onViewCreated calls it with false after setting the listener, since setting a listener makes
     * the button clickable again.
     */
    private void enableStartLive(boolean enable) {
        btnStartLive.setFocusable(enable);
        btnStartLive.setClickable(enable);
    }
}
