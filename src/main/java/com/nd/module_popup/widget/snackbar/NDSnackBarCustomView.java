package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 样式 10 的提示条：显示消息自带的视图，整条点击为前往
 */
public class NDSnackBarCustomView extends FrameLayout implements View.OnClickListener {
    private NDSnackBarItemClickListener mListener;
    private NDSnackBarMessage mMessage;

    /**
     * The tag is set to the message id, as for {@link NDSnackBarView}; the manager finds and
     * removes views by it.
     */
    public static NDSnackBarCustomView create(Context context, NDSnackBarMessage message, NDSnackBarItemClickListener listener) {
        NDSnackBarCustomView view = new NDSnackBarCustomView(context);
        view.setTag(message.getId());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.mMessage = message;
        view.mListener = listener;
        View custom = message.getmCustomView();
        if (custom.getParent() instanceof ViewGroup) {
            ((ViewGroup) custom.getParent()).removeView(custom);
        }
        view.addView(custom);
        view.setOnClickListener(view);
        return view;
    }

    public NDSnackBarCustomView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemForward(mMessage);
        }
    }
}
