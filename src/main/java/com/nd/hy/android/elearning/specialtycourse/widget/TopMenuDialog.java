/*
 * Shows a small two-button menu in a dialog pinned near the top-right corner of the screen. open
 * creates the dialog, hands it the MenuClick callback and shows it. Each button reports its index,
 * 0 or 1, to the callback and then closes the dialog. dip2px turns the dialog's width and offsets
 * from dp into pixels.
 */
package com.nd.hy.android.elearning.specialtycourse.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;

public class TopMenuDialog extends AppCompatDialogFragment {

    public static TopMenuDialog open(@NonNull FragmentActivity fragmentManager, MenuClick menuClick) {
        TopMenuDialog dialog = new TopMenuDialog();
        dialog.mListener = menuClick;
        dialog.show(fragmentManager.getSupportFragmentManager(), "");
        return dialog;
    }

    /**
     * The listener is held only in this field, not in the arguments, so a dialog recreated by the
     * framework has no listener. The null checks then let the buttons just close it.
     */
    private MenuClick mListener;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.el_spec__menu_dialog, null);
        Dialog dlg = new Dialog(getActivity(), R.style.ElSpecTransDimDialog);
        mRootView.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.clickMenu(0);
                }
                dismiss();
            }
        });
        mRootView.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (mListener != null) {
                    mListener.clickMenu(1);
                }
                dismiss();
            }
        });
        dlg.setCanceledOnTouchOutside(true);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(mRootView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window dialogWindow = dlg.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With right gravity, lp.x is measured from the right edge, so the window sits 5 dp in
            // from the right and 35 dp below the top.
            dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
            lp.width = dip2px(getActivity(), 150);
            lp.x = dip2px(getActivity(), 5); // 新位置X坐标
            lp.y = dip2px(getActivity(), 35); // 新位置Y坐标
            dialogWindow.setAttributes(lp);
        }
        return dlg;
    }

    public interface MenuClick {
        void clickMenu(int position);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 35 dp gives 52.5
        // + 0.5 = 53; at density 2.0, 150 dp gives 300.
        return (int) (dipValue * scale + 0.5f);
    }

}
