/*
 * Shows a spinning loading indicator with an optional message as a dialog fragment. newInstance
 * stores a LoadingDialogParam in the arguments bundle, and the lifecycle callbacks read it back.
 * onCreateDialog uses it to set cancelability, and onCreateView uses it for the message.
 * onCreateView also styles the dialog window: no title, 30% dim, transparent background, content
 * width and a height of 101dp.
 */
package com.nd.ent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntUiUtil;
import com.nd.sdp.imapp.fix.Hack;

public class LoadingDialogFragment extends DialogFragment {
    /**
     * Key under which newInstance stores the LoadingDialogParam and both callbacks read it back.
     */
    private static final String PARAM = "param";

    public LoadingDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static LoadingDialogFragment newInstance(LoadingDialogParam pParam) {
        // config bundle
        Bundle args = new Bundle();
        // Passing the param as fragment arguments lets the framework restore it when it recreates
        // the fragment.
        args.putParcelable(PARAM, pParam);

        // new instance
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);

        // ret
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // config extra args
        Bundle args = getArguments();
        // With no arguments or no stored param, the dialog cannot be dismissed by back press or an
        // outside touch.
        boolean cancelable = false;
        if (args != null) {
            LoadingDialogParam param = args.getParcelable(PARAM);
            if (param != null) {
                cancelable = param.isCancelable();
            }
        }
        setCancelable(cancelable);

        // return dialog
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // data binding
        String message = "";
        Bundle args = getArguments();
        if (args != null) {
            LoadingDialogParam param = args.getParcelable(PARAM);
            if (param != null) {
                message = param.getMessage();
            }
        }

        // get window
        View ret = null;
        // If the dialog has no window, nothing is configured and the method returns null.
        Window window = getDialog().getWindow();
        if (window != null) {
            // remove title bar
            window.requestFeature(Window.FEATURE_NO_TITLE);

            // config dim amount
            WindowManager.LayoutParams lp = window.getAttributes();
            // 0.0 leaves what is behind the dialog undimmed and 1.0 blacks it out; 0.3 darkens it
            // slightly.
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);

            // load view
            ret = LayoutInflater.from(getContext()).inflate(R.layout.ent_dialog_loading_fragment, (ViewGroup) window.findViewById(android.R.id.content), false);

            // config imageView
            ImageView imageView = (ImageView) ret.findViewById(R.id.iv_fragent_loading);
            // config animation, rotate 360 deg, ref to RotateAnimation API
            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE); // repeat forever
            // One full turn per 1000 ms. The linear interpolator keeps the speed constant, so
            // repeats join without easing.
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            // start animation
            imageView.setAnimation(animation);

            // config message
            TextView tvMessage = (TextView) ret.findViewById(R.id.tv_fragent_loading_message);
            // TextUtils.isEmpty is also true for null, so a param whose message is null hides the
            // text as well.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            // config bg
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // config layout params here
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, EntUiUtil.dip2px(getContext(), 101));
        }
        return ret;
    }
}
