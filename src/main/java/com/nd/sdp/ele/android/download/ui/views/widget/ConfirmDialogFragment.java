/*
 * Shows a confirmation dialog built from a layout the caller supplies, and keeps it registered in
 * the given FragmentManager under TAG. show() first checks for a dialog already registered under
 * TAG: it leaves one that is showing alone, replaces one that is added but hidden, and then adds
 * the dialog through a transaction. During the fragment lifecycle the dialog gets a frameless
 * style, inflates its layout (or dismisses itself when no layout id is set), sets its window
 * width, and wires its two buttons so each calls its listener and then dismisses. The layout must
 * contain btn_positive and btn_negative, because onViewCreated sets click listeners on them
 * without null checks.
 */
package com.nd.sdp.ele.android.download.ui.views.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * The same tag is used to look up an existing dialog and to register a new one, so repeated
     * show calls find the same fragment.
     */
    public static final String TAG = "EleDlConfirmDialog";

    TextView mTvTitle;
    TextView mTvMessage;
    Button mBtnPositive;
    Button mBtnNegative;


    /**
     * Zero means no layout was given, as after the no-argument constructor, and onCreateView
     * treats it as a signal to close.
     */
    int mLayoutId;

    /**
     * Either listener may be null; the button handlers then only dismiss.
     */
    View.OnClickListener mOnPositiveClickListener;
    View.OnClickListener mOnNegativeClickListener;

    /**
     * Uses the default layout with no negative listener, so the negative button only closes the
     * dialog.
     */
    public static void show(FragmentManager fragmentManager, View.OnClickListener onConfirmListener){
        show(fragmentManager, R.layout.ele_dl_dialog_confirm, onConfirmListener, null);
    }

    public static void show(FragmentManager fragmentManager, int layoutId, final View.OnClickListener onPositiveClickListener, final View.OnClickListener onNegativeClickListener) {
        // Example: the first call finds nothing and creates a new dialog, and a second call while
        // that dialog is showing returns without any change.
        DialogFragment confirmDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (confirmDialogFragment == null) {
            confirmDialogFragment = new ConfirmDialogFragment(layoutId, onPositiveClickListener, onNegativeClickListener);
        } else if (confirmDialogFragment.isVisible()) {
            return;
        }

        // An added but hidden dialog is dismissed and replaced so the new layout and listeners
        // take effect; one found under TAG but not added is added again unchanged, keeping its own
        // layout and listeners.
        if (confirmDialogFragment.isAdded()) {
            confirmDialogFragment.dismiss();
            confirmDialogFragment = new ConfirmDialogFragment(layoutId, onPositiveClickListener, onNegativeClickListener);
        }

        // commitAllowingStateLoss lets this run after the host state is saved; any exception from
        // the transaction is swallowed, so show may do nothing.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(confirmDialogFragment, TAG);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // ignore it
        }
    }

    /**
     * No-argument constructor used when the framework recreates the fragment; layout id and
     * listeners are then unset, so such a dialog closes itself (see onCreateView).
     */
    public ConfirmDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("ValidFragment")
    public ConfirmDialogFragment(int mLayoutId,
                                 View.OnClickListener onPositiveClickListener,
                                 View.OnClickListener onNegativeClickListener) {
        super();
        this.mLayoutId = mLayoutId;
        this.mOnPositiveClickListener = onPositiveClickListener;
        this.mOnNegativeClickListener = onNegativeClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.EleDlDialogCustom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning a null view means the framework never calls onViewCreated, so the button
        // lookups there are not reached.
        if (mLayoutId == 0) {
            dismissAllowingStateLoss();
            return null;
        }
        return inflater.inflate(mLayoutId, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // A touch outside the dialog does not close it, but the back key does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = getActivity().getWindowManager();
        m.getDefaultDisplay().getMetrics(dm);


        // 60dp is converted to pixels and taken off the screen width; at density 2.0 that is
        // 120px, so a 1080px-wide screen gives a 960px dialog.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        params.width = (int) (dm.widthPixels - px);

        getDialog().getWindow().setAttributes(params);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        mBtnPositive = (Button) view.findViewById(R.id.btn_positive);
        mBtnNegative = (Button) view.findViewById(R.id.btn_negative);

        // The listener runs before the dismiss, so it still sees the dialog attached.
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mOnPositiveClickListener != null) {
                    mOnPositiveClickListener.onClick(v);
                }

                dismissAllowingStateLoss();
            }
        });

        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick(v);
                }

                dismissAllowingStateLoss();
            }
        });
    }
}
