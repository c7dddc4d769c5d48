/*
 * Shows a dialog whose content is the share progress layout, inflated when the dialog is first
 * created. Every constructor makes it cancel on a touch outside, and callers only construct and
 * show it.
 */
package com.nd.hy.android.share.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 分享加载进度对话框
 */
public class EleShareCommonProgressDlg extends Dialog {

    public static final String TAG = EleShareCommonProgressDlg.class.getSimpleName();

    // 上下文
    private Context context;

    /**
     * Root of the inflated progress layout; it stays null until onCreate runs, which happens on
     * the first show.
     */
    private View conentView;

    public EleShareCommonProgressDlg(Context context) {
        super(context);
        this.context = context;
        initDialog();
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleShareCommonProgressDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initDialog();
    }

    protected EleShareCommonProgressDlg(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.ele_share_dialog_progress, null);
        setContentView(conentView);
    }

    /**
     * 初始化方法
     */
    public void initDialog() {
        // Called from each constructor, so a touch outside the window cancels the dialog unless a
        // caller changes this afterwards.
        setCanceledOnTouchOutside(true);
    }

}
